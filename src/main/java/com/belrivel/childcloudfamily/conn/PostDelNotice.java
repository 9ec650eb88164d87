/*
 * Deletes one notice and reports success as a non-null PostDelNoticeInfo. The constructor passes
 * the callback to BaseAsyPost. parser fills code and message for code "200", returns null
 * otherwise, and copies msg to TOAST in both branches.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/notice/delNotice")
public class PostDelNotice extends BaseAsyPost<PostDelNotice.PostDelNoticeInfo> {
    public String notice_id;// String 通知ID


    public PostDelNotice(AsyCallBack<PostDelNoticeInfo> back) {
        super(back);
    }

    @Override
    protected PostDelNoticeInfo parser(JSONObject o) throws Exception {
        PostDelNoticeInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelNoticeInfo();
            info.code = o.optString("code");
            // msg is stored in the field named message.
            info.message = o.optString("msg");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }


    public static class PostDelNoticeInfo {

        public String code;
        public String message;
    }
}
