/*
 * Hides one class task, which can be a notice or homework, for a baby by posting classTask_id and
 * baby_id. The reply carries no data. On code "200" only msg and code are kept. msg goes into
 * TOAST on both paths, and any other code returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 描述：设置隐藏通知或作业
 */

@HttpInlet("api/class_task/hideOnHome")
public class PostHideOnHome extends BaseAsyPost<PostHideOnHome.PostHideOnHomeInfo>{

    public String classTask_id;
    public String baby_id;

    public PostHideOnHome(AsyCallBack<PostHideOnHomeInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostHideOnHomeInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostHideOnHomeInfo info = new PostHideOnHomeInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            TOAST = o.optString("msg");
            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }
    }

    public static class PostHideOnHomeInfo {
        public String msg;
        public String code;
    }

}
