/*
 * startCamera stores the target ImageView and a new file path in fields, then starts the camera
 * app with a Uri for that path as its output. onActivityResult checks the request code and, only
 * on success, passes the stored view and path to resultPhotoPath. A cancelled shot leads to no
 * call.
 */
package com.fenrilio.helper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;

/**
 * Activity base that takes a picture with the camera app and hands back the file path.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {
    /**
     * Request code that onActivityResult uses to recognise the camera's result.
     */
    private static final int REQUEST_CAMERA = 7301;
    private ImageView cameraView;
    private String cameraPath;

    /**
     * Called with the view given to startCamera and the path of the picture taken.
     */
    protected abstract void resultPhotoPath(ImageView imageView, String path);

    public Uri getUri(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, the camera app gets a content Uri from FileProvider instead of a
            // file Uri; the authority must match a provider declared in the manifest.
            return FileProvider.getUriForFile(this, getPackageName() + ".dmc", new File(path));
        }
        return Uri.fromFile(new File(path));
    }

    public void startCamera(ImageView imageView) {
        // Falls back to the internal cache when the external cache directory is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraView = imageView;
        // The current time in milliseconds gives each shot its own file name.
        cameraPath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(cameraPath));
        // These grants let the camera app write the picture through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            resultPhotoPath(cameraView, cameraPath);
        }
    }
}
