/*
 * Deletes a class task or a task submission for a baby, and reports success as a non-null
 * PostDelClassTaskInfo. The constructor passes the callback to BaseAsyPost. parser returns an info
 * with msg and code for code "200" and null otherwise, setting TOAST from msg in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/class_task/delClassTask")
public class PostDelClassTask extends BaseAsyPost<PostDelClassTask.PostDelClassTaskInfo> {
    public String classTask_id;// String 任务ID
    public String baby_id;// String 宝宝ID
    public String task_type;// 任务类型
    /**
     * Caller-set submission ID, kept apart from classTask_id so both values are available.
     */
    public String classTaskSubmit_id;// 任务提交ID


    public PostDelClassTask(AsyCallBack<PostDelClassTaskInfo> back) {
        super(back);
    }

    @Override
    protected PostDelClassTaskInfo parser(JSONObject o) throws Exception {
        // No data is parsed; a non-null result just means the code was "200".
        PostDelClassTaskInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelClassTaskInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostDelClassTaskInfo {


        public String msg;
        public String code;// 200
    }

}
