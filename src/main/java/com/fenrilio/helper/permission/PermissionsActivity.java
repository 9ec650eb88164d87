/*
 * StartActivity calls back at once when every permission is already held. Otherwise it stores the
 * callback in a static field and launches this activity, which requests the permissions in
 * onCreate. The result finishes the activity and clears the stored callback. The callback runs
 * only if all requested permissions are now granted; on denial it is dropped without a call.
 */
package com.fenrilio.helper.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenrilio.helper.app.AppApplication;

/**
 * Asks for permissions from a transparent activity of its own and calls back once all are granted.
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * One pending callback at a time; a second request made before the first result replaces it.
     */
    private static PermissionsCallBack pending;

    public interface PermissionsCallBack {
        void onSuccess();
    }

    public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
        Context context = AppApplication.getContext();
        if (granted(context, permissions)) {
            callBack.onSuccess();
            return;
        }
        pending = callBack;
        // NEW_TASK is needed because the start uses the application context, not an activity.
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // finish first, so what the callback shows is not covered by this activity
        finish();
        PermissionsCallBack callBack = pending;
        pending = null;
        // grantResults is empty when the request was interrupted, which counts as not granted.
        if (callBack != null && grantResults.length > 0 && granted(this, permissions)) {
            callBack.onSuccess();
        }
    }
}
