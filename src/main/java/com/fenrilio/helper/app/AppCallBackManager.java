package com.fenrilio.helper.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide registry of callbacks, one per registering class; activities and fragments share it.
 */
public class AppCallBackManager {
    private static final Map<Class<?>, AppCallBack> CALL_BACKS = new HashMap<>();

    public static void put(Class<?> cls, AppCallBack callBack) {
        CALL_BACKS.put(cls, callBack);
    }

    public static AppCallBack get(Class<?> cls) {
        return CALL_BACKS.get(cls);
    }

    /**
     * Removes the entry only while it is still the given callback, so a newer instance keeps its own.
     */
    public static void remove(Class<?> cls, AppCallBack callBack) {
        if (CALL_BACKS.get(cls) == callBack) {
            CALL_BACKS.remove(cls);
        }
    }
}
