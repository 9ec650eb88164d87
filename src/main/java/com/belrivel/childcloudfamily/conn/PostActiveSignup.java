/*
 * Signs a baby up for an activity, sending the activity, baby, class and user ids as form fields.
 * The reply yields only msg and code. A result exists only when code is "200", so any other code
 * goes to onFail.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 活动报名
 */
@HttpInlet("api/Active/signup")
public class PostActiveSignup extends BaseAsyPost<PostActiveSignup.PostActiveSignupInfo> {

    public String active_id;
    public String baby_id;
    public String class_id;
    public String user_id;

    public PostActiveSignup(AsyCallBack<PostActiveSignupInfo> back) {
        super(back);
    }

    @Override
    protected PostActiveSignupInfo parser(JSONObject o) throws Exception {
        // The result stays null unless code is "200", and a null result makes the base class call
        // onFail.
        PostActiveSignupInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostActiveSignupInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
        }
        // TOAST is set outside the check, so the server message reaches onSuccess as well as
        // onFail.
        TOAST = o.optString("msg");
        return info;
    }

    public static class PostActiveSignupInfo {

        public String msg;
        public String code;

    }
}
