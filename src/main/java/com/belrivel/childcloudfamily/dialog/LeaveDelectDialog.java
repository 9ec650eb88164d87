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
 * Two-button confirmation whose layout carries the message. The layout has @id/queding and
 * usually @id/cancel; either button runs its callback and closes the dialog.
 */
public abstract class LeaveDelectDialog extends AppDialog {
    private int layoutResId;

    public abstract void confirm();

    public abstract void cancel();

    public LeaveDelectDialog(Context context, int layoutResId) {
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
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        // cancel() is the caller's callback, not Dialog.cancel(), so an outside touch could not
        // close the dialog; only the buttons and Back do.
        setCanceledOnTouchOutside(false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.queding) {
                    confirm();
                } else {
                    cancel();
                }
                dismiss();
            }
        };
        findViewById(R.id.queding).setOnClickListener(onClickListener);
        View cancelView = findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
        dismiss();
    }
}
