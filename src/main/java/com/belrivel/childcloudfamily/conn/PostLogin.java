/*
 * Logs in with tel and password and returns the account record from data as strings: id, baby_id,
 * school_id, class_id, is_family_manager, nickname and headimg. On success msg is copied into
 * message and into TOAST. Any other code puts msg in TOAST and returns null, so a null result
 * means the server did not answer with code "200".
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/login")
public class PostLogin extends BaseAsyPost<PostLogin.PostLoginInfo>{

    public String tel;
    public String password;

    public PostLogin(AsyCallBack<PostLoginInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostLoginInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostLoginInfo info = new PostLoginInfo();
            info.code = o.optString("code");
            info.message = o.optString("msg");
            JSONObject jsonObject = o.optJSONObject("data");

            // Missing keys become empty strings, not null. data itself must exist, or this line
            // throws.
            info.id = jsonObject.optString("id");
            info.baby_id = jsonObject.optString("baby_id");
            info.school_id = jsonObject.optString("school_id");
            info.class_id = jsonObject.optString("class_id");
            info.is_family_manager = jsonObject.optString("is_family_manager");
            info.nickname = jsonObject.optString("nickname");
            info.headimg = jsonObject.optString("headimg");

            TOAST=o.optString("msg");
            return info;
        }else{
            TOAST= o.optString("msg");
            return null;
        }
    }

    public static class PostLoginInfo {

        public String code;

        public String message;

        public String id;
        public String baby_id;
        public String school_id;
        public String class_id;
        /**
         * This is the string exactly as the server sent it, not parsed into a boolean, so compare
         * it as text.
         */
        public String is_family_manager;
        public String nickname;
        public String headimg;
    }
}
