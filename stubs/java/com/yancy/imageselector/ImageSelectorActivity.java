// Stand-in for com.yancy.imageselector.ImageSelectorActivity (an image picker library that no registry serves):
// lists the device's pictures from the media store, newest first; the user ticks one (or, in multi mode, several)
// and taps 确定, which with nothing ticked cancels. The paths come back as RESULT_OK in the "select_result" string
// list; with crop on, the path of the cropped copy instead.
package com.yancy.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yancy.imageselector.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSelectorActivity extends PickListActivity<String> {

    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra("config");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0));
            }
            cursor.close();
        }

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setPadding(24, 24, 24, 24);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(config.titleTextColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView submit = new TextView(this);
        submit.setText("确定");
        submit.setTextColor(config.titleSubmitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked.isEmpty()) {
                    finish();
                    return;
                }
                if (config.crop && picked.size() == 1) {
                    picked.set(0, crop(picked.get(0)));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
                finish();
            }
        });
        bar.addView(submit);

        showList(bar);
    }

    @Override
    protected String show(String path, ImageView image) {
        config.loader.displayImage(this, path, image);
        return new File(path).getName();
    }

    @Override
    protected void toggle(String path) {
        if (picked.contains(path)) {
            picked.remove(path);
        } else {
            if (!config.multiSelect) {
                picked.clear();
            }
            picked.add(path);
        }
    }

    /** Saves the centre square of the picture under config.filePath; the original path if it cannot be read or saved. */
    private String crop(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File file = FileUtils.createTmpFile(this, config.filePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
