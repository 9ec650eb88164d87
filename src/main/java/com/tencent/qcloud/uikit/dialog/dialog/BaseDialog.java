/*
 * Base for the app's dialogs: it opens them with the TradeDialog style and, whenever a layout
 * resource is set, passes the window's decor view to UIUtil.loadViewGroup.
 */
package com.tencent.qcloud.uikit.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.R;
import com.xiao.nicevideoplayer.UIUtil;

public abstract class BaseDialog extends Dialog {

        public BaseDialog(@NonNull Context context) {
            super(context, R.style.TradeDialog);
        }

        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);

            // Must follow super.setContentView, so that the newly inflated layout is already
            // inside the decor view when it is walked.
            UIUtil.loadViewGroup(this.getContext(), (ViewGroup) this.getWindow().getDecorView());

        }
}
