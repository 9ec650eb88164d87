package com.belrivel.childcloudfamily.utils;

import java.io.File;

/**
 * Facts about a picked media file.
 */
public class ImageUtils {

    /**
     * The extension in lower case without the dot, e.g. "mp4"; empty when there is none.
     */
    public static String getFileType(String path) {
        String name = getImageName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getImageName(String path) {
        return new File(path).getName();
    }

    /**
     * Last-modified time in epoch milliseconds.
     */
    public static String getFileTime(String path) {
        return String.valueOf(new File(path).lastModified());
    }
}
