/*
 * Marks the notice given by notice_id as read for the parent and reads back code and msg. A code
 * of "200" yields an info object and any other code yields null. The reply's msg goes into TOAST
 * either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 家长阅读通知接口
 */
@HttpInlet("api/notice/updateNoticeIsRead")
public class PostUpdateNoticeIsRead extends BaseAsyPost<PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo> {

    public String notice_id;

    @Override
    protected PostUpdateNoticeIsReadInfo parser(JSONObject t) throws Exception {
        PostUpdateNoticeIsReadInfo info = null;

        if (t.optString("code").equals("200")) {
            // No data object is read, so a success carries only code and msg.
            info = new PostUpdateNoticeIsReadInfo();

            info.msg = t.optString("msg");
            info.code = t.optString("code");

            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostUpdateNoticeIsRead(AsyCallBack<PostUpdateNoticeIsReadInfo> back) {
        super(back);
    }

    public static class PostUpdateNoticeIsReadInfo {
        public String msg;
        public String code;

    }
}
