// Stand-in for com.yancy.imageselector.ImageConfig (an image picker library that no registry serves): what
// ImageSelector.open shows and returns.
package com.yancy.imageselector;

import android.graphics.Color;

import java.io.Serializable;

public class ImageConfig implements Serializable {

    ImageLoader loader;
    int titleTextColor = Color.WHITE;
    int titleSubmitTextColor = Color.WHITE;
    boolean multiSelect = true;
    boolean crop;
    String filePath;
    int requestCode;

    public static class Builder {
        private ImageConfig config = new ImageConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            config.multiSelect = false;
            return this;
        }

        /** The picked picture is cut to its centre square, saved under filePath, and that file is returned. */
        public Builder crop() {
            config.crop = true;
            return this;
        }

        /** Folder under external storage (or the cache folder without one) for cropped pictures. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
