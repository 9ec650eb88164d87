/*
 * Checks a phone number and verification code pair and reports the outcome as a PostCheckCodeInfo.
 * The constructor passes the callback to BaseAsyPost. parser returns an info holding msg and code
 * only when code is "200", otherwise null, and sets TOAST from msg either way.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:验证码校验
 */

@HttpInlet("api/user/checkTelCode")
public class PostCheckCode extends BaseAsyPost<PostCheckCode.PostCheckCodeInfo> {
    public String tel;// String 手机号码
    /**
     * This is the caller's verification code. It is separate from PostCheckCodeInfo.code, which
     * holds the response status.
     */
    public String code;// String 验证码


    public PostCheckCode(AsyCallBack<PostCheckCodeInfo> back) {
        super(back);
    }

    @Override
    protected PostCheckCodeInfo parser(JSONObject o) throws Exception {
        // Runs before the status check, so every response's code is logged.
        Log.e("====code",o.optString("code")+"====");
        PostCheckCodeInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostCheckCodeInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostCheckCodeInfo {

        public String msg;
        public String code;// 200
    }

}
