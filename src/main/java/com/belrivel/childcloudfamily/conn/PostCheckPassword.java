/*
 * Checks a user's login password, with success signalled by a non-null PostCheckPasswordInfo. The
 * constructor passes the callback to BaseAsyPost. parser builds the info, holding only msg and
 * code, when code is "200" and returns null otherwise. msg goes to TOAST on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:验证登录密码
 */

@HttpInlet("api/user/checkPassword")
public class PostCheckPassword extends BaseAsyPost<PostCheckPassword.PostCheckPasswordInfo> {
    public String password;// String 密码
    public String user_id;// String 用户id

    public PostCheckPassword(AsyCallBack<PostCheckPasswordInfo> back) {
        super(back);
    }

    @Override
    protected PostCheckPasswordInfo parser(JSONObject o) throws Exception {
        // A null return is the failure signal, because the info carries nothing beyond msg and
        // code.
        PostCheckPasswordInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostCheckPasswordInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            o.optJSONObject("data");

            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostCheckPasswordInfo {

        public String msg;
        public String code;// 200
    }

}
