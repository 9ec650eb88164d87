package com.belrivel.childcloudfamily.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local pictures or videos to the server's upload endpoint, one request per file, on a
 * background thread.
 */
public class PictureUpload {
    private static PictureUpload instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PictureUpload getInstance(Context context) {
        if (instance == null) {
            instance = new PictureUpload();
        }
        return instance;
    }

    /**
     * Uploads paths (mediaType 0 pictures, 1 video) and hands the URLs to the listener on the main
     * thread, with type passed back as given. When nothing could be uploaded the listener is not
     * called: the progress dialog is closed and "上传失败" is shown.
     */
    public void setDatas(final int type, List<String> paths, final UploadListener listener, final int mediaType) {
        final List<String> files = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> success = new ArrayList<>();
                final List<String> failure = new ArrayList<>();
                for (String path : files) {
                    String url = upload(path, mediaType);
                    if (url == null) {
                        failure.add(path);
                    } else {
                        success.add(url);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success.isEmpty()) {
                            Http.getInstance().dismiss();
                            UtilToast.show("上传失败");
                        } else {
                            listener.onUploadComplete(type, success, failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The URL the server gives the stored file, or null when the upload failed.
     */
    private String upload(String path, int mediaType) {
        File file = new File(path);
        MediaType contentType = MediaType.parse(mediaType == 1 ? "video/mp4" : "image/jpeg");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(contentType, file))
                .build();
        Request request = new Request.Builder().url(BaseAsyPost.SERVER + "api/upload/file").post(body).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if ("200".equals(json.optString("code"))) {
                return json.getJSONObject("data").getString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
