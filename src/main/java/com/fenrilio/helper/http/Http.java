package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.fenrilio.helper.dialog.BaseDialog;

/**
 * The one loading dialog of the app, shown over the foreground activity that AppApplication reports.
 * show() and dismiss() may be called repeatedly and from any thread.
 */
public class Http {
    private static final Http INSTANCE = new Http();
    private Class<? extends Dialog> dialogClass;
    private Activity activity;
    private Activity owner;
    private Dialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    /**
     * The dialog class to show, built with the activity as its only constructor argument.
     */
    public void setDialogClass(Class<? extends Dialog> cls) {
        dialogClass = cls;
    }

    /**
     * The activity now in front (on create and on resume).
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog goes with its activity.
     */
    public void activityDestroyed(Activity destroyed) {
        if (destroyed == owner) {
            dismissNow();
        }
        if (destroyed == activity) {
            activity = null;
        }
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing() && owner == activity) {
                    return;
                }
                dismissNow();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                owner = activity;
                dialog = create(activity);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private void dismissNow() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window may already be gone with its activity
            }
        }
        dialog = null;
        owner = null;
    }

    private Dialog create(Activity activity) {
        if (dialogClass != null) {
            try {
                return dialogClass.getConstructor(Context.class).newInstance(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Dialog plain = new BaseDialog(activity);
        plain.setContentView(new ProgressBar(activity));
        return plain;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
