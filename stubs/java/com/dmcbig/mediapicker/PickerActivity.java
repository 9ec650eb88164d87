// Stand-in for com.dmcbig.mediapicker.PickerActivity (a media picker library that no registry serves): lists the
// device's pictures and videos from the media store, newest first, leaving out files over max_select_size bytes
// and those in default_list (the caller's picks so far); the user ticks up to max_select_count - select_count of
// them and taps 确定. The ticked files come back with result code 19901026 in the "select_result" Media list.
// select_mode is not read: callers pass only 101 (pictures and videos), which is what this lists.
package com.dmcbig.mediapicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.entity.Media;
import com.yancy.imageselector.PickListActivity;

import java.io.File;
import java.util.ArrayList;

public class PickerActivity extends PickListActivity<Media> {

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
                    items.add(new Media(path, cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getLong(4),
                            cursor.getInt(5), new File(path).getParentFile().getName()));
                }
            }
            cursor.close();
        }

        showList(submitBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
                finish();
            }
        }));
    }

    @Override
    protected String show(Media media, ImageView image) {
        Glide.with(this).load(media.path).into(image);
        return media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "视频 " + media.name : media.name;
    }

    @Override
    protected void toggle(Media media) {
        pickUpTo(media, max, "个");
    }
}
