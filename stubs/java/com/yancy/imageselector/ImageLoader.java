// Stand-in for com.yancy.imageselector.ImageLoader (an image picker library that no registry serves): shows a
// picture file in the picker's rows. It travels to the picker inside ImageConfig, hence Serializable.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
