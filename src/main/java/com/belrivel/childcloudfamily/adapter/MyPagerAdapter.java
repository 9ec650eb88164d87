/*
 * Feeds a ViewPager with banner images that appear to repeat without end. The page count is huge
 * whenever there is at least one image, and each requested position is folded back onto the image
 * list with a modulo. Every page is a fresh ImageView, added to the container when created and
 * removed when destroyed. Tapping a page starts ActivityDetailActivity with the matching activeIds
 * entry as the "active_id" extra.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.ActivityDetailActivity;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;

/**
 * Home banner pages that repeat without end; a tap opens the banner's school activity.
 */
public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<String> imageUrls;
    /**
     * Paired with imageUrls by index, so it needs at least as many entries, or a tap throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> activeIds;
    private Context context;

    public MyPagerAdapter(ArrayList<String> imageUrls, ArrayList<String> activeIds, Context context) {
        this.imageUrls = imageUrls;
        this.activeIds = activeIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returning 0 when there are no images means instantiateItem, whose modulo would divide by
        // zero, is never called.
        return imageUrls.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, position 7 gives 7 % 3 = 1, which is the second image and its activity
        // id.
        final int index = position % imageUrls.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideLoader.getInstance().get(imageUrls.get(index), imageView, R.mipmap.icon_zhanwei_food);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityDetailActivity.class)
                        .putExtra("active_id", activeIds.get(index)));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
