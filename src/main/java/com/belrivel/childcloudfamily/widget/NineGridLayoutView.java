/*
 * setUrlList turns up to nine urls into ImageViews; onMeasure and onLayout then size and place
 * them using only the child count, through cellSize. Measuring gives each child an exact square
 * and sets the view's height from the number of rows. Layout puts child i at column i%3 and row
 * i/3. A click reports the child's index together with the full stored list, which may hold more
 * than nine entries.
 */
package com.belrivel.childcloudfamily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.List;

/**
 * Up to nine pictures: one picture shows large, more show in a three-column grid. A tap reports
 * the picture's index and the whole url list.
 */
public class NineGridLayoutView extends ViewGroup {
    /**
     * Gap in pixels between columns and between rows.
     */
    private static final int SPACING = 10;

    public interface OnItemImageClickListener {
        void onItemImageClick(int index, List<String> urls);
    }

    /**
     * Kept whole rather than cut to nine, so a click reports the caller's full list.
     */
    private List<String> urls;
    private OnItemImageClickListener listener;

    public NineGridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemImageClickListener(OnItemImageClickListener listener) {
        this.listener = listener;
    }

    public void setUrlList(final List<String> urls) {
        this.urls = urls;
        // Old pictures are removed first, so calling this again replaces the grid instead of
        // adding to it.
        removeAllViews();
        for (int i = 0; i < Math.min(9, urls.size()); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideLoader.getInstance().get(urls.get(i), imageView, R.mipmap.icon_zhanwei_food);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemImageClick(index, NineGridLayoutView.this.urls);
                    }
                }
            });
            addView(imageView);
        }
        // The set of children has changed, so the height has to be measured again.
        requestLayout();
    }

    /**
     * Side of one picture: two thirds of the width when alone, a third of it in the grid.
     */
    private int cellSize(int width) {
        // Example with a width of 330: a single picture gets 220; two or more get (330-20)/3 = 103
        // each.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * SPACING) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        // Rounds up: 4 pictures need 2 rows and 9 need 3.
        int rows = (count + 2) / 3;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // With a width of 330 and 5 pictures: 2 rows, so 2*103 + 10 = 216; no pictures give a
        // height of 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * SPACING);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // In a grid with a cell of 103, child 4 goes to column 1, row 1, at left 113 and top
            // 113.
            int left = (i % 3) * (cell + SPACING);
            int top = (i / 3) * (cell + SPACING);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
