/*
 * Submits the offline form of a class task, identified only by user_id, baby_id and classTask_id,
 * and reads back code and msg. A code of "200" yields an info object and any other code yields
 * null. msg goes into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交老师任务(线下)
 */
@HttpInlet("api/class_task/submitClassTaskOffLine")
public class PostSubmitClassTaskOffLine extends BaseAsyPost<PostSubmitClassTaskOffLine.PostSubmitClassTaskOffLineInfo> {

    public String user_id;

    public String baby_id;

    public String classTask_id;

    @Override
    protected PostSubmitClassTaskOffLineInfo parser(JSONObject t) throws Exception {
        PostSubmitClassTaskOffLineInfo info = null;

        // The code is compared as a string. optString turns a numeric 200 in the JSON into "200",
        // so that form matches too.
        if (t.optString("code").equals("200")) {
            info = new PostSubmitClassTaskOffLineInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostSubmitClassTaskOffLine(AsyCallBack<PostSubmitClassTaskOffLineInfo> back) {
        super(back);
    }

    public static class PostSubmitClassTaskOffLineInfo {
        public String msg;
        public String code;
    }
}
