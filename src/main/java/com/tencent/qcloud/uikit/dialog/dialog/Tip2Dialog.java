/*
 * Centered yes/no confirmation dialog whose wording comes entirely from the dialog_chat_delect_new
 * layout. Cancel and tapping outside only close it, while confirm runs the Call registered through
 * setCall, if any, and then closes it.
 */
package com.tencent.qcloud.uikit.dialog.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qcloud.uikit.R;
import com.xiao.nicevideoplayer.UIUtil;

    /**
     * 确认提示
     *
     */
    public class Tip2Dialog extends BaseDialog {
        /**
         * Stays null until setCall; the confirm listener reads it at click time.
         */
        private Call call;

        public Tip2Dialog(@NonNull Context context) {
            super(context);
            setContentView(R.layout.dialog_chat_delect_new);
            UIUtil.loadViewGroup(this.getContext(), (ViewGroup) this.getWindow().getDecorView());
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Sets the dim behind the window to 0.3 on the scale where 0 is no dimming and 1 is
            // fully dark.
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
            this.setCanceledOnTouchOutside(true);
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown by onSure is printed rather than propagated, so the
                    // dismiss below always runs.
                    try {
                        if (call != null) {
                            call.onSure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        }

        /**
         * Returns this so that creation, setCall and show can be chained in one expression.
         */
        public Tip2Dialog setCall(Call call) {
            try {
                this.call = call;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public interface Call {
            void onSure();
        }
    }
