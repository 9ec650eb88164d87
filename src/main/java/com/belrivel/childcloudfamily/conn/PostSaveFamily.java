/*
 * Handles the reply to the api/Baby/saveFamily post; parser reads nothing from its data. A "200"
 * code returns a PostSaveFamilyInfo holding msg and code, and any other code returns null. On both
 * paths the reply's msg is stored in TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/Baby/saveFamily")
public class PostSaveFamily extends BaseAsyPost<PostSaveFamily.PostSaveFamilyInfo> {


    /**
     * The caller sets these fields, and parser never reads them.
     */
    public String baby_id;
    public String user_id;
    public String parent_name;
    public String tel;
    public String relation_id;
    public String school_id;
    public String class_id;

    @Override
    protected PostSaveFamilyInfo parser(JSONObject jsonObject) throws Exception {
        PostSaveFamilyInfo info = null;

        if (jsonObject.optString("code").equals("200")) {
            info = new PostSaveFamilyInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    public static class PostSaveFamilyInfo {
        public String msg;
        public String code;
    }

    public PostSaveFamily(AsyCallBack<PostSaveFamilyInfo> back) {
        super(back);
    }
}
