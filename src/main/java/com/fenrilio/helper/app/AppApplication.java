/*
 * Keeps the application context in a static field for helpers that take none, and tracks live
 * activities through lifecycle callbacks registered in onCreate. Activities enter the list on
 * create and leave it on destroy. Each create, resume and destroy is reported to the Http
 * singleton, which keeps its loading dialog on the front activity. The finish methods act on that
 * list.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fenrilio.helper.http.Http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the app context for the helpers that take none, and the list of live activities.
 */
public class AppApplication extends Application {
    /**
     * Set in onCreate; getContext() returns null before then.
     */
    private static Context context;
    private final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                Http.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Reported again on resume, so that on returning to an earlier activity Http shows
                // its dialog there.
                Http.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                Http.getInstance().activityDestroyed(activity);
            }
        });
    }

    /**
     * Finishes the live activities of exactly the given classes.
     */
    public void finishActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        // Walks a copy, since finishing may lead to onActivityDestroyed removing entries from the
        // list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matching is by exact class, so a subclass of a listed class is not finished.
            if (list.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
