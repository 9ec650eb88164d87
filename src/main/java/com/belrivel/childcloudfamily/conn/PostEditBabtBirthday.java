/*
 * Changes a baby's birthday and returns the birthday value from the response in a
 * PostEditBabtBirthdayInfo. The constructor passes the callback to BaseAsyPost. parser builds the
 * info only for code "200", reading birthday from data, and returns null otherwise. TOAST gets msg
 * on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:修改生日
 */

@HttpInlet("api/baby/editbabybirthday")
public class PostEditBabtBirthday extends BaseAsyPost<PostEditBabtBirthday.PostEditBabtBirthdayInfo> {
    public String birthday;// String 宝宝生日
    public String baby_id;// String 宝宝id


    public PostEditBabtBirthday(AsyCallBack<PostEditBabtBirthdayInfo> back) {
        super(back);
    }

    @Override
    protected PostEditBabtBirthdayInfo parser(JSONObject o) throws Exception {
        // Logs the raw code at error level before the status check, so failures are logged too.
        Log.e("====code",o.optString("code")+"====");
        PostEditBabtBirthdayInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostEditBabtBirthdayInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            // On success data is read without a null check, so it has to be present. A missing
            // birthday key inside it gives an empty string.
            final JSONObject item = o.optJSONObject("data");
            info.birthday = item.optString("birthday");

            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostEditBabtBirthdayInfo {

        public String msg;
        public String code;
        public String birthday;
    }

}
