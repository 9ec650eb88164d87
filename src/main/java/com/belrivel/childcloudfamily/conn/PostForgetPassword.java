/*
 * Requests a password reset for a telephone number through the api/user/forgetPassword path.
 * parser logs the reply code first. On "200" it returns msg, code and data. Otherwise it returns
 * null, and TOAST takes msg on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/forgetPassword")
public class PostForgetPassword extends BaseAsyPost {
    public String tel;


    public PostForgetPassword(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostForgetPasswordInfo parser(JSONObject jsonObject) throws Exception {
        PostForgetPasswordInfo info = null;
        // Logs every reply code at error level under the tag "====code" before the check. For
        // example, a code of 500 logs "500====".
        Log.e("====code", jsonObject.optString("code") + "====");
        if (jsonObject.optString("code").equals("200")) {
            info = new PostForgetPasswordInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            // data is read as a string. If the server sends an object or number there, optString
            // gives its JSON text, and a missing key gives "".
            info.data = jsonObject.optString("data");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostForgetPasswordInfo {
        public String code;
        public String msg;
        public String data;

    }

}
