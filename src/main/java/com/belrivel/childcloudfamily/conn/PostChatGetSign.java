/*
 * Requests a chat signature for a user and returns it as the plain data string of a
 * PostChatGetSignInfo. The constructor passes the callback to BaseAsyPost. parser fills the info
 * only when code is "200" and otherwise returns null; msg is copied to TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:获取聊天签名
 */

@HttpInlet("api/Chat_Tx/ChatGetSign")
public class PostChatGetSign extends BaseAsyPost<PostChatGetSign.PostChatGetSignInfo> {
    public String user_id;// String 用户ID


    public PostChatGetSign(AsyCallBack<PostChatGetSignInfo> back) {
        super(back);
    }

    @Override
    protected PostChatGetSignInfo parser(JSONObject o) throws Exception {
        // Logs the raw code at error level before the check, so it is written for failed responses
        // too.
        Log.e("====code",o.optString("code")+"====");
        PostChatGetSignInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostChatGetSignInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            // The signature is read as a string from data itself, not from an object nested inside
            // it.
            info.data = o.optString("data");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostChatGetSignInfo {

        public String msg;
        public String code;// 200
        public String data;
    }

}
