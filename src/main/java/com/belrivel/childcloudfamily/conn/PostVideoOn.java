/*
 * Sends the video-on request, which carries a user id and a school id, and turns the JSON reply
 * into a small result object. parser runs on the reply: on success it returns the message, the
 * code and the id found under data, and in every case it stores the reply's msg in TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/video/videoon")
public class PostVideoOn extends BaseAsyPost {

    public String user_id;
    public String school_id;

    public static class PostVideoOnInfo {
        public String msg;
        public String code;
        public String id;
    }

    public PostVideoOn(AsyCallBack back) {
        super(back);
    }

    @Override
    protected PostVideoOnInfo parser(JSONObject jsonObject) throws Exception {
        Log.e("====code", jsonObject.optString("code") + "====");
        // Only the code string "200" counts as success. Any other code, or a missing one, returns
        // null, so callers must treat a null result as failure and read TOAST for the reason.
        if (jsonObject.optString("code").equals("200")) {
            PostVideoOnInfo postVideoOnInfo = new PostVideoOnInfo();
            postVideoOnInfo.msg = jsonObject.optString("msg");
            postVideoOnInfo.code = jsonObject.optString("code");
            JSONObject o = jsonObject.optJSONObject("data");
            postVideoOnInfo.id = o.optString("id");
            TOAST = jsonObject.optString("msg");
            return postVideoOnInfo;
        } else {
            TOAST = jsonObject.optString("msg");
            return null;
        }
    }
}
