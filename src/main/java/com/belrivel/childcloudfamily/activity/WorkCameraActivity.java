/*
 * Capture screen for homework media. Each button hands off to the system camera app through
 * capture(), which names a target file under the app's external files directory and passes its URI
 * as the output location. onActivityResult checks that the capture succeeded and actually wrote to
 * that file, then returns the path to the caller. For a video it also saves a first-frame picture.
 * The file field links the two steps, so only the latest capture's file is checked.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.utils.PictureUtil;
import com.fenrilio.helper.bound.BoundView;

import java.io.File;

/**
 * Takes a homework photo or records a video with the system camera. Results: 101 with the photo in
 * "path"; 102 with the video in "url" and its first-frame picture in "path"; 103 when no camera is
 * available.
 */
public class WorkCameraActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;

    @BoundView(isClick = true, value = R.id.take_photo)
    private TextView take_photo;
    @BoundView(isClick = true, value = R.id.take_video)
    private TextView take_video;

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_camera);
        setBackTrue();
        setTitleName("拍摄");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo://拍照
                capture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", TAKE_PHOTO);
                break;
            case R.id.take_video://录像
                capture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", TAKE_VIDEO);
                break;
            default:
                break;
        }
    }

    private void capture(String action, String suffix, int requestCode) {
        Intent intent = new Intent(action);
        // If no installed app handles the action, the screen closes at once with result 103.
        // Starting the intent anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            setResult(103);
            finish();
            return;
        }
        // The millisecond timestamp keeps file names distinct from one capture to the next.
        file = new File(getExternalFilesDir(null), "work_" + System.currentTimeMillis() + suffix);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".dmc", file) : Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A cancelled or empty capture keeps this screen open, so the user can try again or go back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || file == null || file.length() == 0) {
            return;
        }
        String path = file.getAbsolutePath();
        if (requestCode == TAKE_PHOTO) {
            setResult(101, new Intent().putExtra("path", path));
            finish();
        } else if (requestCode == TAKE_VIDEO) {
            // The thumbnail is null when the video cannot be decoded; in that case "path" is sent
            // as an empty string.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            String thumbnail = bitmap == null ? "" : PictureUtil.saveBitmap(this, bitmap);
            setResult(102, new Intent().putExtra("url", path).putExtra("path", thumbnail));
            finish();
        }
    }
}
