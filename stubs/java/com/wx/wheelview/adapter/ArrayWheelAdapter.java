// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter (part of a wheel picker that no registry serves): one
// centred text row per item; a row shows selectedTextColor while the WheelView has it selected.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> data = new ArrayList<>();
    private WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public static int rowHeight(Context context) {
        return (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setStyle(WheelView.WheelViewStyle style) {
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight(context)));
        }
        // The ListView marks its selected row activated.
        row.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_activated}, {}},
                new int[]{style.selectedTextColor, style.textColor}));
        row.setText(String.valueOf(data.get(position)));
        return row;
    }
}
