/*
 * Handles the reply to the api/vacate/saveVacate post. A "200" code gives a PostSaveVacateInfo
 * holding msg and code, and other codes give null. On both paths the reply's msg goes into TOAST,
 * and nothing from data enters the result.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/vacate/saveVacate")
public class PostSaveVacate extends BaseAsyPost<PostSaveVacate.PostSaveVacateInfo> {

    /**
     * The caller fills these fields, including start_time and end_time as plain strings, and
     * parser never reads them.
     */
    public String user_id;
    public String id;
    public String baby_id;
    public String school_id;
    public String class_id;
    public String teacher_id;
    public String type_id;
    public String start_time;
    public String end_time;
    public String content;
    public String image;

    @Override
    protected PostSaveVacateInfo parser(JSONObject jsonObject) throws Exception {
        PostSaveVacateInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostSaveVacateInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            jsonObject.optJSONObject("data");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    public static class PostSaveVacateInfo {
        public String msg;
        public String code;
    }

    public PostSaveVacate(AsyCallBack<PostSaveVacateInfo> back) {
        super(back);
    }
}
