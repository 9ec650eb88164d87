/*
 * Fetches the app's about details, with type as the only input, and maps the reply's data object
 * into PostUserAboutInfo. A code of "200" yields the filled object and any other code yields null.
 * msg goes into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 关于我们
 */
@HttpInlet("api/user/about")
public class PostUserAbout extends BaseAsyPost<PostUserAbout.PostUserAboutInfo> {

    public String type;

    @Override
    protected PostUserAboutInfo parser(JSONObject t) throws Exception {
        PostUserAboutInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostUserAboutInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            JSONObject jsonObject = t.optJSONObject("data");
            // All six values are read with optString, so android_force_update stays text and a
            // missing key becomes an empty string rather than null.
            info.android_version = jsonObject.optString("android_version");
            info.logo = jsonObject.optString("logo");
            info.name = jsonObject.optString("name");
            info.about = jsonObject.optString("about");
            info.company = jsonObject.optString("company");
            info.android_force_update = jsonObject.optString("android_force_update");

            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostUserAbout(AsyCallBack<PostUserAboutInfo> back) {
        super(back);
    }

    public static class PostUserAboutInfo {
        public String msg;
        public String code;

        public String android_version;
        public String logo;
        public String name;
        public String about;
        public String company;
        public String android_force_update;
    }
}
