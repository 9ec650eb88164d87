/*
 * Shows a centred, dimmed, one-button notice from the layout the caller passes. Its abstract
 * confirm lets each caller decide what happens after the member is added.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.dialog.AppDialog;

/**
 * "Member added" notice with one button, @id/queding, which runs confirm and closes it.
 */
public abstract class AddMemberSuccessDialog extends AppDialog {
    private int layoutResId;

    public abstract void confirm();

    public AddMemberSuccessDialog(Context context, int layoutResId) {
        super(context, R.style.TradeDialog);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Darkens what lies behind the dialog to 30%. The layout comes from the caller, but the
        // window styling is the same for every use.
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        // Back and an outside touch no longer close the dialog, so the button is the only way out
        // and confirm always runs on close.
        setCancelable(false);

        findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before the callback, so a confirm that opens another screen or
                // dialog does not have this one left on top.
                dismiss();
                confirm();
            }
        });
    }
}
