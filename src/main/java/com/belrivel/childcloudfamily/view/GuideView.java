package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

/**
 * The first-launch guide pages; paging and the end button come from Guide.
 */
public class GuideView extends Guide {
    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
