// Stand-in for com.wx.wheelview.widget.WheelView (a wheel picker that no registry serves): a ListView showing
// wheelSize rows at a time. Tapping a row selects it (drawn in selectedTextColor); getCurrentPosition() reports
// it, and the first row is selected until the user taps another.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common
    }

    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        /** Only a holo skin draws a border; the Common skin draws none. */
        public int holoBorderColor;
    }

    private ArrayWheelAdapter<T> adapter;
    private int wheelSize = 3;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        // Common, the only skin, is the plain list this view already is.
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setLoop(boolean loop) {
        // The list always stops at its first and last row (callers pass false).
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
        setItemChecked(0, true);
    }

    public void setStyle(WheelViewStyle style) {
        adapter.setStyle(style);
    }

    public int getCurrentPosition() {
        return getCheckedItemPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(wheelSize * ArrayWheelAdapter.rowHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
