/*
 * Posts to the same api/user/editPassword path as PostEditPassword, with the same two fields, and
 * parses the reply the same way. A "200" code yields an info object with msg and code, any other
 * code yields null, and TOAST always takes msg.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/editPassword")
public class PostEditPassword1 extends BaseAsyPost {
    public String user_id;
    public String password;

    public PostEditPassword1(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditPassword1Info parser(JSONObject jsonObject) throws Exception {
        PostEditPassword1Info info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditPassword1Info();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditPassword1Info {
        public String code;
        public String msg;

    }

}
