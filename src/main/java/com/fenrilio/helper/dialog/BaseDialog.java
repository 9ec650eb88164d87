package com.fenrilio.helper.dialog;

import android.content.Context;

/**
 * A scaled dialog on a floating, untitled, transparent framework theme.
 */
public class BaseDialog extends AppDialog {

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
    }
}
