// Stand-in for com.yancy.imageselector.utils.FileUtils (an image picker library that no registry serves).
package com.yancy.imageselector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Makes the folder filePath under external storage and returns it. */
    public static File createFile(String filePath) {
        File dir = new File(Environment.getExternalStorageDirectory(), filePath);
        dir.mkdirs();
        return dir;
    }

    /** A new, not yet written picture file in filePath under external storage, or in the cache folder without one. */
    public static File createTmpFile(Context context, String filePath) {
        File dir = Utils.existSDCard() ? createFile(filePath) : context.getCacheDir();
        return new File(dir, Utils.getImageName());
    }
}
