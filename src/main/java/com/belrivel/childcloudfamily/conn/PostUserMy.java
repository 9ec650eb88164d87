/*
 * Loads the user's own page: profile details from data.userinfo and app update details from
 * data.version. Both are copied into one flat PostUserMyInfo. A code of "200" yields the object
 * and other codes yield null. msg goes into TOAST either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的
 */
@HttpInlet("api/user/my")
public class PostUserMy extends BaseAsyPost<PostUserMy.PostUserMyInfo> {

    public String user_id;

    /**
     * This is the version value sent with the request. It is separate from the version field of
     * the result, which is read back from the reply's version object.
     */
    public String version;

    public String type;

    @Override
    protected PostUserMyInfo parser(JSONObject t) throws Exception {
        PostUserMyInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostUserMyInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            JSONObject jsonObject = t.optJSONObject("data");
            // The profile values and the update values sit in two separate objects nested inside
            // data, and they are read one after the other.
            JSONObject jsonObject_userinfo = jsonObject.optJSONObject("userinfo");
            info.headimg = jsonObject_userinfo.optString("headimg");
            info.name = jsonObject_userinfo.optString("name");
            info.tel = jsonObject_userinfo.optString("tel");
            info.baby_num = jsonObject_userinfo.optString("baby_num");
            info.nickname = jsonObject_userinfo.optString("nickname");

            JSONObject jsonObject_version = jsonObject.optJSONObject("version");
            // The update flags are kept as the strings received, so any check on them is a text
            // comparison.
            info.is_force_update = jsonObject_version.optString("is_force_update");
            info.update_url = jsonObject_version.optString("update_url");
            info.is_update = jsonObject_version.optString("is_update");
            info.version = jsonObject_version.optString("version");

            // Each explanation line is appended in reply order. A missing or empty update_explain
            // leaves the list empty.
            JSONArray array = jsonObject_version.optJSONArray("update_explain");
            if (array != null && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    info.update_explain.add(array.optString(i));
                }
            }
            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostUserMy(AsyCallBack<PostUserMyInfo> back) {
        super(back);
    }

    public static class PostUserMyInfo {
        public String msg;
        public String code;

        /**
         * userinfo
         */
        public String headimg;
        public String name;
        public String tel;
        public String baby_num;
        public String nickname;

        /**
         * version
         */
        public String is_force_update;
        public String update_url;
        public String is_update;
        public String version;
        /**
         * Preset to an empty list so it is non-null even when the reply has no explanation lines.
         */
        public List<String> update_explain = new ArrayList<>();
    }
}
