/*
 * Handles the reply to the api/Special_Notice/saveSpecialNotice post, and parser only checks the
 * code. A "200" code returns a PostSaveSpecialNoticeInfo with msg and code, and anything else
 * returns null. Both paths copy the reply's msg into TOAST, and no field of data is read into the
 * result.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("api/Special_Notice/saveSpecialNotice")
public class PostSaveSpecialNotice extends BaseAsyPost<PostSaveSpecialNotice.PostSaveSpecialNoticeInfo> {

    /**
     * The caller sets these fields, and parser reads none of them.
     */
    public String user_id;
    public String id;
    public String image;
    public String content;
    public String school_id;
    public String baby_id;
    public String teacher_id;
    public String class_id;

    @Override
    protected PostSaveSpecialNoticeInfo parser(JSONObject jsonObject) throws Exception {
        PostSaveSpecialNoticeInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostSaveSpecialNoticeInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            jsonObject.optJSONObject("data");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * parser fills only msg and code.
     */
    public static class PostSaveSpecialNoticeInfo {
        public List<TeacherBean> teacherList = new ArrayList<>();
        public String msg;
        public String code;
    }

    public PostSaveSpecialNotice(AsyCallBack<PostSaveSpecialNoticeInfo> back) {
        super(back);
    }
}
