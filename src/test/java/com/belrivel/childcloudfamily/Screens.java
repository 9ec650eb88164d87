package com.belrivel.childcloudfamily;

import android.app.Dialog;
import android.os.Looper;

import android.widget.EditText;

import com.belrivel.childcloudfamily.activity.LoginActivity;
import com.belrivel.childcloudfamily.activity.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in, started once per JVM, and waiting for the main thread to show a result.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the backend stand-in (once per JVM) and lays its seed data anew. */
    public static void server() {
        BackendServer.start();
        Store.load();
    }

    /** Logs in on the login screen as a user does; returns the main screen that it opens. */
    public static NavigationActivity login(String tel, String password) throws Exception {
        server();
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(tel);
        ((EditText) login.findViewById(R.id.login_pw)).setText(password);
        login.findViewById(R.id.tv_agreement).performClick();
        login.findViewById(R.id.login_id).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return Robolectric.buildActivity(NavigationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The newest shown dialog that holds the view: a late loading dialog may lie above it. */
    public static Dialog dialogWith(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = d.findViewById(viewId) != null ? d : found;
        }
        return found;
    }
}
