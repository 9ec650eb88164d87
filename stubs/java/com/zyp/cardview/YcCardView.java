// Stand-in for com.zyp.cardview.YcCardView (a shadowed card container that no registry serves): the support
// CardView.
package com.zyp.cardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class YcCardView extends CardView {

    public YcCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
