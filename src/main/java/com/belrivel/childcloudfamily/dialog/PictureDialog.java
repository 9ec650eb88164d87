/*
 * Bottom sheet with three buttons: camera, album and cancel. A single click handler closes the
 * sheet and then calls onCamera or onAlbum for the first two. Cancel only closes it.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.childcloudfamily.R;

/**
 * Bottom sheet to take a photo or pick one from the album.
 */
public abstract class PictureDialog extends BaseDialog implements View.OnClickListener {

    public abstract void onAlbum();

    public abstract void onCamera();

    public PictureDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_picture);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the sheet to full width with the height of its content, so it sits as a strip
        // along the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.picture_camera).setOnClickListener(this);
        findViewById(R.id.picture_album).setOnClickListener(this);
        findViewById(R.id.picture_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for all three buttons before the switch. The cancel button matches no case, so it
        // only closes the sheet.
        dismiss();
        switch (v.getId()) {
            case R.id.picture_camera:
                onCamera();
                break;
            case R.id.picture_album:
                onAlbum();
                break;
        }
    }
}
