/*
 * Shows a centred update notice. It fills in the version line and the joined change list, then
 * wires the buttons according to the force flag. When the update is forced, the cancel button is
 * hidden, Back does nothing and confirm leaves the dialog open. When it is not forced, every
 * button and Back runs its callback and then closes the dialog.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.dialog.AppDialog;

import java.util.List;

/**
 * New-version notice with the version and what changed. A forced update ("1") has no cancel
 * button, cannot be closed and stays open after confirm.
 */
public abstract class UpdateDialog extends AppDialog {
    private int layoutResId;
    private List<String> updateExplain;
    private String version;
    private boolean force;

    public abstract void confirm();

    public abstract void cancel();

    public UpdateDialog(Context context, int layoutResId, List<String> updateExplain, String version, String isForceUpdate) {
        super(context, R.style.TradeDialog);
        this.layoutResId = layoutResId;
        this.updateExplain = updateExplain;
        this.version = version;
        // Null-safe: only the exact string "1" marks a forced update, and null or any other value
        // means optional.
        this.force = "1".equals(isForceUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutResId must contain version, update_explain, queding and cancel, because all four
        // are used below without a null check.
        setContentView(layoutResId);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        setCancelable(false);

        ((TextView) findViewById(R.id.version)).setText("发现新版本 V" + version);
        ((TextView) findViewById(R.id.update_explain)).setText(TextUtils.join("\n", updateExplain));

        findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                // A forced update keeps the dialog open after confirm, so the user cannot get past
                // it.
                if (!force) {
                    dismiss();
                }
            }
        });
        View cancelView = findViewById(R.id.cancel);
        // Hiding the button is what keeps a forced update from being declined, together with the
        // Back handling below.
        if (force) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back handling. When forced, Back does nothing; otherwise it behaves
        // like the cancel button.
        if (!force) {
            cancel();
            dismiss();
        }
    }
}
