/*
 * Centered confirmation dialog that asks whether to remove a given number of members. Either
 * button runs its callback, cancel or confirm, and then the dialog always dismisses. The count is
 * supplied by the caller and only appears in the message text.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.dialog.AppDialog;

public abstract class DelectMemberDialog extends AppDialog {
    private int layoutResId;
    private int count;

    public abstract void confirm();

    public abstract void cancel();

    public DelectMemberDialog(Context context, int layoutResId, int count) {
        super(context, R.style.TradeDialog);
        this.layoutResId = layoutResId;
        this.count = count;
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
        setCanceledOnTouchOutside(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other clicked view would skip both callbacks but still dismiss, because
                // dismiss sits after the switch.
                switch (v.getId()) {
                    case R.id.cancel: {
                        cancel();
                    }
                    break;
                    case R.id.queding: {
                        confirm();
                    }
                    break;
                }
                dismiss();
            }
        };

        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.queding).setOnClickListener(onClickListener);

        TextView count_text=findViewById(R.id.count);
        // The count is placed inside the question text, so a count of 3 asks whether to remove 3
        // members.
        count_text.setText("确定是否移除"+count+"名成员吗？");

    }
}
