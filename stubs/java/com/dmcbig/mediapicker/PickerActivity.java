// Stand-in for com.dmcbig.mediapicker.PickerActivity (a media picker library that no registry serves): lists the
// device's pictures and videos from the media store, newest first, leaving out files over max_select_size bytes
// and those in default_list (the caller's picks so far); the user ticks up to max_select_count - select_count of
// them and taps 确定. The ticked files come back with result code 19901026 in the "select_result" Media list.
// select_mode is not read: callers pass only 101 (pictures and videos), which is what this lists.
package com.dmcbig.mediapicker;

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
import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;

public class PickerActivity extends Activity {

    private ArrayList<Media> medias = new ArrayList<>();
    private ArrayList<Media> picked = new ArrayList<>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra("max_select_count", 9) - intent.getIntExtra("select_count", 0);
        ArrayList<String> held = new ArrayList<>();
        ArrayList<Media> defaults = intent.getParcelableArrayListExtra("default_list");
        if (defaults != null) {
            for (Media media : defaults) {
                held.add(media.path);
            }
        }
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID},
                "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                        + MediaStore.Files.FileColumns.SIZE + "<=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                        String.valueOf(intent.getLongExtra("max_select_size", Long.MAX_VALUE))},
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!held.contains(path)) {
                    medias.add(new Media(path, cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getLong(4),
                            cursor.getInt(5), new File(path).getParentFile().getName()));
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
                setResult(19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
                finish();
            }
        });

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(PickerActivity.this);
                    ImageView image = new ImageView(PickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int side = (int) (64 * getResources().getDisplayMetrics().density);
                    row.addView(image, new LinearLayout.LayoutParams(side, side));
                    row.addView(getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, row, false),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                Media media = medias.get(position);
                Glide.with(PickerActivity.this).load(media.path).into((ImageView) row.getChildAt(0));
                CheckedTextView name = (CheckedTextView) row.getChildAt(1);
                name.setText(media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "视频 " + media.name : media.name);
                name.setChecked(picked.contains(media));
                return row;
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Media media = medias.get(position);
                if (picked.contains(media)) {
                    picked.remove(media);
                } else if (picked.size() < max) {
                    picked.add(media);
                } else {
                    Toast.makeText(PickerActivity.this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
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
