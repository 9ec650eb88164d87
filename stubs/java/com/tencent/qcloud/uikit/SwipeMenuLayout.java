// Stand-in for the chat UI kit's swipe-to-delete row com.tencent.qcloud.uikit.SwipeMenuLayout (not served): a
// horizontal row whose content and menu (e.g. a delete button) are both always shown; there is no swipe.
package com.tencent.qcloud.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends LinearLayout {

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The menu is never swiped open, so there is nothing to close.
     */
    public void quickClose() {
    }
}
