/*
 * Builds a full-screen black popup that holds a ViewPager with a page counter over its bottom
 * centre. The adapter creates one ImageView per url as the pager needs it and loads the url into
 * it through GlideLoader. The counter is written twice: once in the constructor and again by the
 * page-change listener on each swipe. The popup is focusable, and every page's click handler
 * closes it.
 */
package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.List;

/**
 * Full-screen picture viewer: swipe through the urls starting at index, with "n/total" at the
 * bottom. A tap on a picture closes it.
 */
public class SelectPopupWindow extends PopupWindow {
    /**
     * Protected so that a subclass can hide or restyle the counter once this constructor has
     * finished.
     */
    protected TextView position_text;

    public SelectPopupWindow(final Context context, final List<String> urls, int index) {
        // Full window width and height, so the pictures cover the screen.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout layout = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        layout.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        position_text = new TextView(context);
        position_text.setTextColor(Color.WHITE);
        position_text.setTextSize(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // This margin is in raw pixels and is not scaled for screen density.
        params.bottomMargin = 60;
        layout.addView(position_text, params);

        // Pages are created in instantiateItem and removed in destroyItem, so the pager only holds
        // the pages it keeps around the current one.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check matches each page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideLoader.getInstance().get(urls.get(position), imageView, R.mipmap.icon_zhanwei_food);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the third of five pictures (position 2) reads
                // "3/5".
                position_text.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(index);
        // The listener only hears about a change of page, so with index 0 it would not fire; that
        // is why the label is also set here directly.
        position_text.setText((index + 1) + "/" + urls.size());

        setContentView(layout);
        // Focusable lets the popup take key events, so the back key dismisses it.
        setFocusable(true);
        // Also fills the space around FIT_CENTER pictures with black.
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }
}
