/*
 * Centered, dimmed dialog offering three choices: cancel, online chat or phone. Subclasses supply
 * the layout and put their actions in the three abstract callbacks. onCreate inflates the layout
 * and wires one shared click listener to the cancel, chat_online and chat_phone views, so the
 * layout must contain all three ids.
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

public abstract class ChatDialog extends AppDialog {
    private int layoutResId;

    public abstract void chatOnLine();

    public abstract void chatTele();

    public abstract void cancel();

    public ChatDialog(Context context, int layoutResId) {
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
        // A dimAmount of 0.3 darkens whatever lies behind the dialog to 30 percent, which is
        // lighter than a full dim.
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel calls its callback before dismissing. The two chat choices dismiss
                    // first and call their callback afterwards, so any new dialog a callback opens
                    // is not stacked over this one.
                    case R.id.cancel: {
                        cancel();
                        dismiss();
                    }
                    break;
                    //在线聊天
                    case R.id.chat_online: {
                        dismiss();
                        chatOnLine();
                    }
                    break;

                    //电话
                    case R.id.chat_phone: {
                        dismiss();
                        chatTele();
                    }
                    break;
                }
            }
        };

        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.chat_phone).setOnClickListener(onClickListener);
        findViewById(R.id.chat_online).setOnClickListener(onClickListener);

    }
}
