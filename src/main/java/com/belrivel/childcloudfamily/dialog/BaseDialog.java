/*
 * Dialog that uses the BaseDialog style and runs screen scaling over its views each time a layout
 * resource is set.
 */
package com.belrivel.childcloudfamily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Scaling has to run after super.setContentView, because the layout's views only exist in
        // the decor view once the layout has been inflated.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    }
}
