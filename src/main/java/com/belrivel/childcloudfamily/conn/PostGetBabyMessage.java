/*
 * Fetches the baby's details as seen by a given user from the api/Baby/getBabyMessage path. On a
 * "200" code, parser copies baby_name, picurl, babybirthday, sex, class_name and relation straight
 * from the data object, along with msg and code. Any other code returns null. TOAST takes msg on
 * both paths.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/Baby/getBabyMessage")
public class PostGetBabyMessage extends BaseAsyPost {
    public String user_id;
    public String baby_id;

    public PostGetBabyMessage(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetBabyMessageInfo parser(JSONObject jsonObject) throws Exception {
        PostGetBabyMessageInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostGetBabyMessageInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // These fields are flat in data, unlike PostGetBabyInfo, which nests them under
            // baby_info.
            info.baby_name = jsonObject_data.optString("baby_name");
            info.picurl = jsonObject_data.optString("picurl");
            info.babybirthday = jsonObject_data.optString("babybirthday");
            info.sex = jsonObject_data.optString("sex");
            info.class_name = jsonObject_data.optString("class_name");
            info.relation = jsonObject_data.optString("relation");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostGetBabyMessageInfo {
        public String code;
        public String msg;
        public String baby_name;
        public String picurl;
        public String sex;
        public String class_name;
        public String babybirthday;
        public String relation;

    }

}
