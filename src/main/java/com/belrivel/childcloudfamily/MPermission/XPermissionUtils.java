package com.belrivel.childcloudfamily.MPermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests with a listener per request code. The activity passes its
 * onRequestPermissionsResult on to this class.
 */
public class XPermissionUtils {
    private static SparseArray<OnPermissionListener> listeners = new SparseArray<>();
    /**
     * The activity of the last request, used when a request comes with a non-activity context.
     */
    private static Activity lastActivity;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Tells the listener at once when everything is already granted (or the system has no
     * runtime permissions); otherwise asks the user.
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        if (context instanceof Activity) {
            lastActivity = (Activity) context;
        }
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        listeners.put(requestCode, listener);
        requestPermissionsAgain(context, denied.toArray(new String[0]), requestCode);
    }

    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        Activity activity = context instanceof Activity ? (Activity) context : lastActivity;
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * "Always denied" means a refused permission for which the system no longer shows its own
     * dialog ("don't ask again").
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
