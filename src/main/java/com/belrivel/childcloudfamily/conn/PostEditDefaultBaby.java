/*
 * Asks the api/baby/editDefaultBaby path to make the given baby the user's default and reads back
 * the new selection. When the reply code is "200", parser fills msg and code, plus baby_id,
 * class_id and is_family_manager from the data object. Otherwise it returns null. TOAST gets the
 * reply's msg either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/baby/editDefaultBaby")
public class PostEditDefaultBaby extends BaseAsyPost {
    public String user_id;
    public String baby_id;

    public PostEditDefaultBaby(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditDefaultBabyInfo parser(JSONObject jsonObject) throws Exception {
        PostEditDefaultBabyInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditDefaultBabyInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.baby_id = jsonObject_data.optString("baby_id");
            info.class_id = jsonObject_data.optString("class_id");
            info.is_family_manager = jsonObject_data.optString("is_family_manager");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    /**
     * All three data values are kept as strings, as optString returns them. A key missing from
     * data becomes "".
     */
    public static class PostEditDefaultBabyInfo {
        public String code;
        public String msg;
        public String baby_id;
        public String class_id;
        public String is_family_manager;

    }

}
