/*
 * Submits a class task answer with the video as a File, to the same api path as
 * PostSubmitClassTask, and reads back code and msg. A code of "200" gives an info object and
 * anything else gives null. msg goes into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 提交老师任务（视频）
 */
@HttpInlet("api/Class_task/submitClassTask")
public class PostSubmitClassTaskVideo extends BaseAsyPost<PostSubmitClassTaskVideo.PostSubmitClassTaskInfo> {

    public String user_id;

    public String baby_id;

    public String classTask_id;

    public String task_status_id;

    public String task_type;

    public String content;

    public String class_id;

    public String show_type;

    /**
     * This is the only field that is a File rather than a String. Its type is what sets this
     * request apart from PostSubmitClassTask.
     */
    public File video;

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
        return info;
    }

    public PostSubmitClassTaskVideo(AsyCallBack<PostSubmitClassTaskInfo> back) {
        super(back);
    }

    /**
     * Declared again here rather than reused from PostSubmitClassTask, so the two result types are
     * distinct classes with the same fields.
     */
    public static class PostSubmitClassTaskInfo {
        public String msg;
        public String code;
    }
}
