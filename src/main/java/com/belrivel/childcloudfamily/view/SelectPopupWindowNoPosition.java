/*
 * Reuses the viewer as it is and only hides the counter that the parent creates; the parent still
 * updates the counter's text on every swipe.
 */
package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The picture viewer without the "n/total" label.
 */
public class SelectPopupWindowNoPosition extends SelectPopupWindow {
    public SelectPopupWindowNoPosition(Context context, List<String> urls, int index) {
        super(context, urls, index);
        position_text.setVisibility(View.GONE);
    }
}
