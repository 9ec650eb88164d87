/*
 * Application object that stores itself in a static field when created, so any code can reach it
 * through getInstance(), and gives the shared HTTP helper the app's own dialog class. The nested
 * store keeps every value in one private SharedPreferences file named "childcloudfamily" and goes
 * through four small get/put helpers. Each saver writes with apply(), which queues the disk write,
 * while later reads in the same process already see the new value.
 */
package com.belrivel.childcloudfamily;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivel.childcloudfamily.dialog.ShowDialog;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;

public class BaseApplication extends AppApplication {

    /**
     * Assigned as the first step of onCreate; reads made before the Application is created return
     * null.
     */
    public static BaseApplication INSTANCE;

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so that anything the parent's onCreate sets off can already
        // reach getInstance().
        INSTANCE = this;
        super.onCreate();
        // Done once at startup, so every request made through the shared Http instance uses this
        // app's dialog class.
        Http.getInstance().setDialogClass(ShowDialog.class);
    }

    /**
     * The login state and the current baby, kept in SharedPreferences. Strings read "" and flags
     * false until saved.
     */
    public static class BasePreferences {

        /**
         * Looked up on every call through the Application context; Android caches the instance per
         * file name, so repeated calls do not reopen the file.
         */
        private static SharedPreferences preferences() {
            return getContext().getSharedPreferences("childcloudfamily", Context.MODE_PRIVATE);
        }

        private static void put(String key, String value) {
            preferences().edit().putString(key, value).apply();
        }

        private static String get(String key) {
            // A missing key reads as "", never null, so callers can test the result with
            // isEmpty().
            return preferences().getString(key, "");
        }

        private static void put(String key, boolean value) {
            preferences().edit().putBoolean(key, value).apply();
        }

        private static boolean is(String key) {
            return preferences().getBoolean(key, false);
        }

        public static void saveUID(String uid) {
            put("uid", uid);
        }

        public static String readUID() {
            return get("uid");
        }

        public static void saveBabyId(String babyId) {
            put("baby_id", babyId);
        }

        public static String readBabyId() {
            return get("baby_id");
        }

        public static void saveClasslId(String classId) {
            put("class_id", classId);
        }

        public static String readClasslId() {
            return get("class_id");
        }

        public static void saveSchoolId(String schoolId) {
            put("school_id", schoolId);
        }

        public static String readSchoolId() {
            return get("school_id");
        }

        public static void savePhone(String phone) {
            put("phone", phone);
        }

        /**
         * Stored as a String under "is_family_manager", so it must be read as a string; calling
         * getBoolean on this key throws ClassCastException.
         */
        public static void saveManager(String manager) {
            put("is_family_manager", manager);
        }

        public static void saveHeadImg(String headImg) {
            put("headimg", headImg);
        }

        public static void saveRelation(String relation) {
            put("relation", relation);
        }

        /**
         * True only after setIsLogin(true); logout in AccountActivity sets it back to false.
         */
        public static boolean getIsLogin() {
            return is("is_login");
        }

        public static void setIsLogin(boolean isLogin) {
            put("is_login", isLogin);
        }

        public static boolean readIsGuide() {
            return is("is_guide");
        }

        public static void saveIsGuide(boolean isGuide) {
            put("is_guide", isGuide);
        }

        public static boolean getHaveAgree() {
            return is("have_agree");
        }

        public static void setHaveAgree(boolean haveAgree) {
            put("have_agree", haveAgree);
        }

        public static void saveIsIM(boolean isIM) {
            put("is_im", isIM);
        }

        /**
         * Written by BaseActivity: true while one of the app's screens is resumed.
         */
        public static void saveIsForeground(boolean isForeground) {
            put("is_foreground", isForeground);
        }

        public static boolean readIsForeground() {
            return is("is_foreground");
        }
    }
}
