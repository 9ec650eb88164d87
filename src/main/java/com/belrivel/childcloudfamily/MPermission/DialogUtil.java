/*
 * Shows an alert that asks the user to turn on the named permissions in settings. The cancel
 * button only closes the alert, and the confirm button opens the system's details page for this
 * package.
 */
package com.belrivel.childcloudfamily.MPermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the app's settings page when a permission is refused for good.
 */
public class DialogUtil {
    public static void showPermissionManagerDialog(final Context context, String permissionNames) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在设置中开启" + permissionNames + "权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI built from getPackageName() opens the settings screen
                        // on this app instead of the list of all apps.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                }).show();
    }
}
