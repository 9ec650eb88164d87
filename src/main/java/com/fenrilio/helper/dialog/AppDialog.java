/*
 * After a layout resource is set, scales the whole window's view tree through
 * ScaleScreenHelperFactory. Only setContentView(int) does this; content set as a View is not
 * scaled.
 */
package com.fenrilio.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * A dialog whose content is scaled from its tags.
 */
public abstract class AppDialog extends Dialog {

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    }
}
