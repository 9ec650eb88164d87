/*
 * Deletes one special notice and reports success as a non-null PostDelSpecialNoticeInfo. The
 * constructor passes the callback to BaseAsyPost. parser fills code and message only when code is
 * "200", returns null otherwise, and copies msg to TOAST on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/Special_Notice/delSpecialNotice")
public class PostDelSpecialNotice extends BaseAsyPost<PostDelSpecialNotice.PostDelSpecialNoticeInfo> {
    public String notice_id;// String 通知ID


    public PostDelSpecialNotice(AsyCallBack<PostDelSpecialNoticeInfo> back) {
        super(back);
    }

    @Override
    protected PostDelSpecialNoticeInfo parser(JSONObject o) throws Exception {
        PostDelSpecialNoticeInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelSpecialNoticeInfo();
            info.code = o.optString("code");
            // msg is kept under the field name message.
            info.message = o.optString("msg");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostDelSpecialNoticeInfo {

        public String code;
        public String message;
    }
}
