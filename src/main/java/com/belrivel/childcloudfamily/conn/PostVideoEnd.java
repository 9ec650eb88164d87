/*
 * Tells the server that a live broadcast has stopped, for the given user_id and broadcast id, and
 * reads back code and msg. The code is written to the log at error level before it is checked. A
 * code of "200" yields an info object and any other code yields null. msg goes into TOAST either
 * way.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 直播停止
 */
@HttpInlet("api/video/videoend")
public class PostVideoEnd extends BaseAsyPost<PostVideoEnd.PostVideoEndInfo> {

    public String user_id;

    public String id;

    @Override
    protected PostVideoEndInfo parser(JSONObject t) throws Exception {
        PostVideoEndInfo info = null;

        Log.e("====code", t.optString("code") + "====");
        if (t.optString("code").equals("200")) {
            info = new PostVideoEndInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostVideoEnd(AsyCallBack<PostVideoEndInfo> back) {
        super(back);
    }

    public static class PostVideoEndInfo {
        public String msg;
        public String code;
        public String id;
    }
}
