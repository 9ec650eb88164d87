package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiao.nicevideoplayer.UIUtil;

/**
 * Scales views from the numbers in their tags against a 720 px wide design (see UIUtil).
 */
public class ScaleScreenHelperFactory {
    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public ViewGroup loadViewGroup(ViewGroup root) {
        UIUtil.loadViewGroup(root.getContext(), root);
        return root;
    }

    /**
     * Sets the text size as a "(size)" tag would: screenWidth * size * 1.2 / 720 px.
     */
    public void loadViewSize(View view, int size) {
        if (view instanceof TextView) {
            int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * size * 1.2f / 720);
        }
    }
}
