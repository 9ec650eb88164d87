package com.belrivel.childcloudfamily.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.belrivel.childcloudfamily.BaseApplication;

/**
 * Press Back twice within two seconds to leave the app; the first press only shows a hint.
 */
public class BackUtil {
    private static Activity activity;
    private static long lastPress;

    /**
     * A press on another screen starts counting afresh.
     */
    public BackUtil(Activity activity) {
        if (BackUtil.activity != activity) {
            lastPress = 0;
        }
        BackUtil.activity = activity;
    }

    public static void back() {
        long now = SystemClock.elapsedRealtime();
        if (lastPress != 0 && now - lastPress < 2000) {
            lastPress = 0;
            activity.finish();
            BaseApplication.getInstance().finishAllActivity();
        } else {
            lastPress = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
