package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get verification code" button; its screen runs the countdown.
 */
public class AppGetVerification extends TextView {

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
