/*
 * A ViewPager whose pages are views inflated from layout resources and kept for the pager's
 * lifetime; the adapter attaches and detaches those same views as pages come and go. Layouts must
 * be added before setOnEndListener, since it only searches the pages that exist when it is called.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide pager: one page per layout, and a view on the pages that ends the guide.
 */
public class Guide extends ViewPager {
    private final List<View> pages = new ArrayList<>();

    public interface OnEndListener {
        void onEnd();
    }

    public Guide(Context context) {
        super(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutIds) {
        for (int layoutId : layoutIds) {
            // Inflated against the pager for its layout params but not attached; instantiateItem
            // attaches it.
            pages.add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
        // A new adapter is set on every call, so a second call appends pages and re-sets the pager
        // with all pages so far.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, since instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Clicking the view of that id, on whichever page holds it, calls onEnd().
     */
    public void setOnEndListener(int viewId, final OnEndListener listener) {
        for (View page : pages) {
            View view = page.findViewById(viewId);
            // Every page holding that id gets the listener, so an end button repeated on several
            // pages works on each.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEnd();
                    }
                });
            }
        }
    }
}
