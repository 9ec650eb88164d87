package com.belrivel.childcloudfamily.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.activity.LoginActivity;

/**
 * Told when the account has logged in on another device (the login state is already cleared).
 * It shows the notice over whatever is on screen, then closes the app's screens and opens login.
 */
public class ForceOfflineReceiver extends BroadcastReceiver {
    private static final String MESSAGE = "您的账号已在其他设备登录，请重新登录";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Context app = context.getApplicationContext();
        try {
            AlertDialog dialog = new AlertDialog.Builder(app)
                    .setTitle("下线通知")
                    .setMessage(MESSAGE)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toLogin(app);
                        }
                    }).create();
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        } catch (Exception e) {
            // No permission to draw over other apps: say it briefly and go to login directly.
            Toast.makeText(app, MESSAGE, Toast.LENGTH_LONG).show();
            toLogin(app);
        }
    }

    private void toLogin(Context context) {
        BaseApplication.getInstance().finishAllActivity();
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
