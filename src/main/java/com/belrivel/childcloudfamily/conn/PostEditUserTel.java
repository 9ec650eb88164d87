/*
 * Sends a new telephone number to the api/user/editUserTel path. parser returns msg and code only
 * for a "200" reply and null otherwise. TOAST gets msg either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/editUserTel")
public class PostEditUserTel extends BaseAsyPost {
    public String user_id;
    public String tel;

    public PostEditUserTel(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditUserTelInfo parser(JSONObject jsonObject) throws Exception {
        PostEditUserTelInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditUserTelInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditUserTelInfo {
        public String code;
        public String msg;

    }

}
