/*
 * Submits a class task answer and reads back only code and msg. A code string of "200" yields an
 * info object, and any other code yields null. In both cases the reply's msg goes into TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交老师任务
 */
@HttpInlet("api/Class_task/submitClassTask")
public class PostSubmitClassTask extends BaseAsyPost<PostSubmitClassTask.PostSubmitClassTaskInfo> {

    public String user_id;

    public String baby_id;

    public String classTask_id;

    public String task_status_id;

    public String task_type;

    public String content;

    public String class_id;

    public String show_type;

    /**
     * Here video and image are plain strings. PostSubmitClassTaskVideo posts to the same path but
     * declares video as a File.
     */
    public String video;

    public String image;

    @Override
    protected PostSubmitClassTaskInfo parser(JSONObject t) throws Exception {
        PostSubmitClassTaskInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostSubmitClassTaskInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        // Null tells the callback's receiver that the code was not "200"; the reason is left in
        // TOAST.
        return info;
    }

    public PostSubmitClassTask(AsyCallBack<PostSubmitClassTaskInfo> back) {
        super(back);
    }

    public static class PostSubmitClassTaskInfo {
        public String msg;
        public String code;
    }
}
