// Stand-in for com.lidong.photopicker.PhotoPickerActivity (a photo picker library that no registry serves): lists
// the device's photos from the media store, newest first, leaving out those the caller holds; the user ticks up to
// max_total - select of them (one without MULTI) and taps 确定. The ticked paths come back as RESULT_OK in the
// "select_result" string list.
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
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

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> picked = new ArrayList<>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getSerializableExtra("select_model") == SelectModel.MULTI
                ? intent.getIntExtra("max_total", 9) - intent.getIntExtra("select", 0) : 1;
        ArrayList<String> held = intent.getStringArrayListExtra("selected_paths");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (held == null || !held.contains(cursor.getString(0))) {
                    paths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }

        TextView submit = new TextView(this);
        submit.setText("确定");
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundColor(Color.DKGRAY);
        submit.setPadding(24, 24, 24, 24);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
                finish();
            }
        });

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(PhotoPickerActivity.this);
                    ImageView image = new ImageView(PhotoPickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int side = (int) (64 * getResources().getDisplayMetrics().density);
                    row.addView(image, new LinearLayout.LayoutParams(side, side));
                    row.addView(getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, row, false),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                Glide.with(PhotoPickerActivity.this).load(paths.get(position)).into((ImageView) row.getChildAt(0));
                CheckedTextView name = (CheckedTextView) row.getChildAt(1);
                name.setText(new File(paths.get(position)).getName());
                name.setChecked(picked.contains(paths.get(position)));
                return row;
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() < max) {
                    picked.add(path);
                } else {
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(submit);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
