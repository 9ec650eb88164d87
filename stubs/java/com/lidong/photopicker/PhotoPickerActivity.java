// Stand-in for com.lidong.photopicker.PhotoPickerActivity (a photo picker library that no registry serves): lists
// the device's photos from the media store, newest first, leaving out those the caller holds; the user ticks up to
// max_total - select of them (one without MULTI) and taps 确定. The ticked paths come back as RESULT_OK in the
// "select_result" string list.
package com.lidong.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.PickListActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends PickListActivity<String> {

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
                    items.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        showList(submitBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
                finish();
            }
        }));
    }

    @Override
    protected String show(String path, ImageView image) {
        Glide.with(this).load(path).into(image);
        return new File(path).getName();
    }

    @Override
    protected void toggle(String path) {
        pickUpTo(path, max, "张");
    }
}
