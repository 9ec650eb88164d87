// Part of the picker stand-ins (com.yancy.imageselector, com.lidong.photopicker, com.dmcbig.mediapicker; no registry
// serves them): the list screen they share. A bar above a list of the items, each row a thumbnail and a tick; a tap
// ticks or unticks the row through toggle.
package com.yancy.imageselector;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PickListActivity<T> extends Activity {

    protected final ArrayList<T> items = new ArrayList<>();
    protected final ArrayList<T> picked = new ArrayList<>();

    /** Shows the item's picture in image and returns the row's text. */
    protected abstract String show(T item, ImageView image);

    /** Ticks or unticks the item. */
    protected abstract void toggle(T item);

    /** Ticks up to max items; one more gives a toast that names the unit. */
    protected void pickUpTo(T item, int max, String unit) {
        if (picked.contains(item)) {
            picked.remove(item);
        } else if (picked.size() < max) {
            picked.add(item);
        } else {
            Toast.makeText(this, "最多选择" + max + unit, Toast.LENGTH_SHORT).show();
        }
    }

    /** A 确定 bar that runs submit. */
    protected TextView submitBar(View.OnClickListener submit) {
        TextView bar = new TextView(this);
        bar.setText("确定");
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setPadding(24, 24, 24, 24);
        bar.setOnClickListener(submit);
        return bar;
    }

    /** Shows the bar above the list of items. */
    protected void showList(View bar) {
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(PickListActivity.this);
                    ImageView image = new ImageView(PickListActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int side = (int) (64 * getResources().getDisplayMetrics().density);
                    row.addView(image, new LinearLayout.LayoutParams(side, side));
                    row.addView(getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, row, false),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                CheckedTextView name = (CheckedTextView) row.getChildAt(1);
                name.setText(show(items.get(position), (ImageView) row.getChildAt(0)));
                name.setChecked(picked.contains(items.get(position)));
                return row;
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(items.get(position));
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
