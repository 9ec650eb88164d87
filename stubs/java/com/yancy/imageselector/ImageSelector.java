// Stand-in for com.yancy.imageselector.ImageSelector (an image picker library that no registry serves): opens
// ImageSelectorActivity for a result; the picked paths come back in the "select_result" string list.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("config", config),
                config.requestCode);
    }
}
