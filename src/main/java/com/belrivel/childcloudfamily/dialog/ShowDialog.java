/*
 * Dialog that shows the net_loading drawable as an animated GIF, using Glide to load it into the
 * show_iv image view.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrivel.childcloudfamily.R;

public class ShowDialog extends com.fenrilio.helper.dialog.BaseDialog {
    public ShowDialog(Context context) {
        super(context);
        // The layout is set and the image loaded in the constructor, so the content is ready
        // before show is called.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_show);
        ImageView iv = findViewById(R.id.show_iv);
        // asGif makes Glide decode the drawable as an animation. The SOURCE strategy caches the
        // original data on disk rather than resized copies.
        Glide.with(getContext())
                .load(R.drawable.net_loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }
}
