package com.belrivel.childcloudfamily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small helpers used by several screens: tab fragments, overlay permission, store check, IM ids,
 * picture rotation, leave time checks and file deletion.
 */
public class Util {

    /**
     * Replaces whatever the container shows with the given fragment. The commit runs at once so
     * the new fragment's callback is registered before the caller asks it to refresh.
     */
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    /**
     * Opens the system page for drawing over other apps when that is not allowed yet; the
     * forced-offline notice needs it.
     */
    public static void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * True when the app store that the update dialog opens is installed.
     */
    public static boolean isMobile_spExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * IM accounts are "baobeiyun" plus the user id; this gives the user id back.
     */
    public static String getId(String imAccount) {
        if (imAccount != null && imAccount.startsWith("baobeiyun")) {
            return imAccount.substring("baobeiyun".length());
        }
        return imAccount;
    }

    /**
     * Rotation stored in the picture's EXIF data: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The bitmap turned by degree; the same bitmap when there is nothing to turn.
     */
    public static Bitmap toturn(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A leave time label such as "2019-03-05 08时30分" as epoch milliseconds, for comparing start
     * and end. An unreadable label gives "0".
     */
    public static String getTime(String label) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH时mm分").parse(label).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static void deletefile(String path) {
        new File(path).delete();
    }

    /**
     * Removes a downloaded copy; a file that is already gone is left alone.
     */
    public static void deleteLocal(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
