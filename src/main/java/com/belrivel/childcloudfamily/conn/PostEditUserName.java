/*
 * Sends a new user name to the api/user/editUserName path. A "200" reply yields an info object
 * with msg, code and the name echoed back in data.name. Any other code gives null. TOAST takes the
 * reply's msg in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/user/editUserName")
public class PostEditUserName extends BaseAsyPost {
    public String user_id;
    public String name;

    public PostEditUserName(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditUserNameInfo parser(JSONObject jsonObject) throws Exception {
        PostEditUserNameInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditUserNameInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.name = jsonObject_data.optString("name");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditUserNameInfo {
        public String code;
        public String msg;
        public String name;

    }

}
