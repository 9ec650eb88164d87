package com.fenrilio.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrilio.helper.app.AppApplication;

public class UtilApp {

    /**
     * The versionName of the app's manifest, "" when it cannot be read.
     */
    public static String versionName() {
        try {
            Context context = AppApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getContext().startActivity(intent);
    }
}
