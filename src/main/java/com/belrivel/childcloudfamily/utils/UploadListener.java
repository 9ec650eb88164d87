package com.belrivel.childcloudfamily.utils;

import java.util.List;

/**
 * Told on the main thread when PictureUpload has finished: the URLs of the stored files and the
 * local paths that could not be uploaded.
 */
public interface UploadListener {
    void onUploadComplete(int type, List<String> success, List<String> failure);
}
