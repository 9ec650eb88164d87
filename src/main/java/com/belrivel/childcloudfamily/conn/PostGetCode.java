/*
 * Requests a verification code for a phone number through "api/user/getCode". The parser returns a
 * PostGetCodeInfo only when the string "code" is "200", and sets TOAST from "msg" in every case.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取验证码
 */
@HttpInlet("api/user/getCode")
public class PostGetCode extends BaseAsyPost<PostGetCode.PostGetCodeInfo> {

    //传参
    public String type;
    public String tel;

    public PostGetCode(AsyCallBack<PostGetCodeInfo> back) {
        super(back);
    }

    @Override
    protected PostGetCodeInfo parser(JSONObject o) throws Exception {

        PostGetCodeInfo info = null;

        if (o.optString("code").equals("200")) {
            info = new PostGetCodeInfo();

            info.msg = o.optString("msg");
            info.code = o.optString("code");

            JSONObject jsonObject_data = o.optJSONObject("data");

            // This is the "code" inside data, stored as tele_code, not the top-level status code
            // kept in info.code.
            info.tele_code = jsonObject_data.optString("code");

            TOAST = o.optString("msg");

        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }


    /**
     * Holds the status pair and the code the server returned; it is null-returned instead when the
     * status is not "200".
     */
    public static class PostGetCodeInfo {

        public String msg;
        public String code;
        public String tele_code;

    }
}
