/*
 * Sends a form POST for each subclass and delivers the parsed result on the Android main thread.
 * execute turns the subclass's public instance fields into a form or multipart body by reflection.
 * It posts the body to SERVER plus the path in the subclass's @HttpInlet, then passes the response
 * JSON to the subclass's parser. A non-null parser result goes to onSuccess, and a null result or
 * any error goes to onFail. onEnd always follows, and then the shared loading indicator is
 * dismissed if it was shown.
 */
package com.belrivel.childcloudfamily.conn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of every request. The public fields of a subclass are its form fields; the request goes to
 * SERVER + the @HttpInlet path, the answer is handed to parser, and the callback hears the result on
 * the main thread.
 */
public abstract class BaseAsyPost<T> {

    public static String SERVER = System.getProperty("childcloudfamily.server", "http://203.0.113.10:88/");

    /**
     * One client is shared by all requests. Connect, read and write timeouts are 15, 30 and 60
     * seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Subclasses set this inside parser, and execute passes it to the callback. It is declared
     * here, so body() never sends it as a form field.
     */
    public String TOAST;

    private AsyCallBack<T> callBack;

    public BaseAsyPost(AsyCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * Runs on OkHttp's background thread, not the main thread. Returning null routes the call to
     * onFail, and throwing produces the parse-failure message.
     */
    protected abstract T parser(JSONObject jsonObject) throws Exception;

    /**
     * The form name of element position of a list or array field; the plain key by default.
     */
    protected String fieldKey(String key, int position) {
        // By default every element gets the same key. For example, ids = ["3","5"] is sent as
        // ids=3 and ids=5, and an override can return a different name for each position.
        return key;
    }

    public void execute() {
        execute(true, 0);
    }

    public void execute(boolean isShow) {
        execute(isShow, 0);
    }

    public void execute(int type) {
        execute(true, type);
    }

    public void execute(Context context, boolean isShow, int type) {
        // Only isShow and type are passed on to the two-argument execute.
        execute(isShow, type);
    }

    public void execute(final boolean isShow, final int type) {
        RequestBody body;
        try {
            // The body is built before show(), so a reflection failure throws before the indicator
            // appears and no dismiss is left pending.
            body = body();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (isShow) {
            Http.getInstance().show();
        }
        Request request = new Request.Builder()
                .url(SERVER + getClass().getAnnotation(HttpInlet.class).value().trim())
                .post(body)
                .build();
        // Runs asynchronously; both outcomes reach the callback only through finish, which
        // switches to the main thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no result, so the callback receives onFail with the
                // fixed network-failure text.
                finish(isShow, type, null, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                T t = null;
                String toast;
                try {
                    // A body that is not JSON throws here, leaving t null so the parse-failure
                    // text is used.
                    t = parser(new JSONObject(response.body().string()));
                    // TOAST is read after parser, so the message set during this parse is the one
                    // delivered. If parser does not set it, any value left from a previous run on
                    // this object is sent.
                    toast = TOAST;
                } catch (IOException e) {
                    // An IOException while reading the body gets the same text as a transport
                    // failure.
                    toast = "网络连接失败";
                } catch (Exception e) {
                    e.printStackTrace();
                    toast = "数据解析失败";
                }
                finish(isShow, type, t, toast);
            }
        });
    }

    private void finish(final boolean isShow, final int type, final T t, final String toast) {
        // The request object itself is passed to the callback, so the handler can read the fields
        // this call was sent with.
        final Object stateObj = this;
        // Posting to the main looper lets the callback handlers touch UI whichever thread finish
        // runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each callback step has its own try, so an exception in onSuccess or onFail
                // cannot skip onEnd or the dismiss.
                try {
                    if (t != null) {
                        callBack.onSuccess(toast, type, stateObj, t);
                    } else {
                        callBack.onFail(toast, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    callBack.onEnd(toast, type, stateObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismiss is called only when execute called show, which keeps the two calls
                // paired.
                if (isShow) {
                    Http.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * The public instance fields of the subclass as they are now; nulls are left out, a File makes
     * the body multipart.
     */
    private RequestBody body() throws IllegalAccessException {
        FormBody.Builder form = new FormBody.Builder();
        // Both builders are filled together, because whether any File field exists is known only
        // after every field has been read.
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean multipart = false;
        // getFields returns the public fields, including inherited ones, so fields declared on an
        // intermediate superclass are sent too.
        for (Field field : getClass().getFields()) {
            // Static fields are skipped, as are fields declared on this class such as TOAST, so
            // only request data is sent.
            if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == BaseAsyPost.class) {
                continue;
            }
            Object value = field.get(this);
            if (value instanceof List) {
                // Turning a List into an array lets one loop handle both collections and plain
                // values.
                value = ((List<?>) value).toArray();
            }
            boolean array = value != null && value.getClass().isArray();
            // A null or non-array value gives a count of 1, and a null item is then skipped. An
            // empty list or array gives 0, so the field is left out entirely.
            int count = array ? Array.getLength(value) : 1;
            for (int i = 0; i < count; i++) {
                Object item = array ? Array.get(value, i) : value;
                String key = array ? fieldKey(field.getName(), i) : field.getName();
                if (item instanceof File) {
                    multipart = true;
                    // Each File becomes a part named by its file name and sent as
                    // application/octet-stream.
                    parts.addFormDataPart(key, ((File) item).getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), (File) item));
                } else if (item != null) {
                    // Other values are sent as String.valueOf(item); for example, page = "2" is
                    // sent as page=2.
                    form.add(key, String.valueOf(item));
                    parts.addFormDataPart(key, String.valueOf(item));
                }
            }
        }
        // One File anywhere makes the whole request multipart, with text fields sent as plain
        // parts. Otherwise a URL-encoded form is sent.
        return multipart ? parts.build() : form.build();
    }
}
