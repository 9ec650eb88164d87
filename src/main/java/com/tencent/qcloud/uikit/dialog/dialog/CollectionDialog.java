/*
 * Centered confirm dialog asking whether to save an image or a video to the collection. The
 * constructor builds the whole view and wires both buttons, and callers then chain setCall to
 * register the action. Cancel only closes the dialog, while confirm runs Call.onSure, if one is
 * set, and then closes it.
 */
package com.tencent.qcloud.uikit.dialog.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qcloud.uikit.R;
import com.xiao.nicevideoplayer.UIUtil;

    /**
     * 收藏
     *
     */
    public class CollectionDialog extends BaseDialog {
        /**
         * Read when confirm is tapped, not at construction, so setCall may come after the
         * constructor; while null, confirm just dismisses.
         */
        private Call call;

        private String from ;

        public CollectionDialog(@NonNull Context context, String from) {
            super(context);
            setContentView(R.layout.dialog_collection);
            this.from =from;
            // BaseDialog.setContentView has already made this call, so the decor view is processed
            // a second time here.
            UIUtil.loadViewGroup(this.getContext(), (ViewGroup) this.getWindow().getDecorView());
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
            this.setCanceledOnTouchOutside(true);
            TextView collection = findViewById(R.id.collection);

            // from must not be null; "image" selects the image prompt and every other value
            // selects the video prompt.
            if (from.equals("image")) {
                collection.setText("是否收藏该图片？");
            }else {
                collection.setText("是否收藏该视频？");
            }



            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception from onSure is printed and swallowed, so the dialog still
                    // closes.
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

        public CollectionDialog setCall(Call call) {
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
