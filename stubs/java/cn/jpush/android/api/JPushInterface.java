// Stand-in for the push SDK's cn.jpush.android.api.JPushInterface (the Android client is not served): keeps the
// alias and tags the app sets and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static String alias;
    public static Set<String> tags = new HashSet<>();

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<>(tags);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
