package com.belrivel.childcloudfamily.utils;

/**
 * Helper of the push message receiver.
 */
public class ExampleUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
