/*
 * Sends a user id and a new password to the api/user/editPassword path. parser returns a
 * PostEditPasswordInfo holding msg and code only when the code is "200", and null otherwise. The
 * reply's msg goes into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/editPassword")
public class PostEditPassword extends BaseAsyPost {
    public String user_id;
    public String password;

    public PostEditPassword(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditPasswordInfo parser(JSONObject jsonObject) throws Exception {
        PostEditPasswordInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditPasswordInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditPasswordInfo {
        public String code;
        public String msg;

    }

}
