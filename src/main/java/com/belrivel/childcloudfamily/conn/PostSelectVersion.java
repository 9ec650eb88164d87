/*
 * Parses the api/user/selectVersion reply into update details. With a "200" code, parser reads
 * is_force_update, update_url, is_update and version from the data object as strings, and collects
 * the update_explain array as lines of text. Any other code returns null. On both paths the
 * reply's msg goes into TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/user/selectVersion")
public class PostSelectVersion extends BaseAsyPost<PostSelectVersion.PostSelectVersionInfo> {
    /**
     * The caller sets version and type, and parser does not read them.
     */
    public String version;
    public String type;

    @Override
    protected PostSelectVersionInfo parser(JSONObject jsonObject) throws Exception {

        PostSelectVersionInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostSelectVersionInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            // On success data must be an object, because its fields are read without a null check.
            JSONObject object = jsonObject.optJSONObject("data");
            info.is_force_update = object.optString("is_force_update");
            info.update_url = object.optString("update_url");
            info.is_update = object.optString("is_update");
            info.version = object.optString("version");
            // An absent or empty update_explain leaves the list empty. Each element is taken as
            // text, so a number 3 becomes "3".
            JSONArray array = object.optJSONArray("update_explain");
            if (array == null || array.length() == 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    info.update_explain.add(array.optString(i));
                }
            }
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * parser sets only the update fields, msg and code, and the list is created up front so it is
     * never null.
     */
    public static class PostSelectVersionInfo {
        public String is_force_update;
        public String update_url;
        public List<String> update_explain = new ArrayList<>();
        public String is_update;
        public String version;
        public String tel;
        public String headimg;
        public String nickname;
        public String name;
        public String baby_num;
        public String msg;
        public String code;
    }

    public PostSelectVersion(AsyCallBack<PostSelectVersionInfo> back) {
        super(back);
    }
}
