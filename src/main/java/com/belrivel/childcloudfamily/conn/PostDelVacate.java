/*
 * Deletes one leave request and reports success as a non-null PostDelVacateInfo. The constructor
 * passes the callback to BaseAsyPost. parser fills code and message for code "200" and returns
 * null otherwise, with msg copied to TOAST in both branches.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/Vacate/delVacate")
public class PostDelVacate extends BaseAsyPost<PostDelVacate.PostDelVacateInfo> {
    public String vacate_id;// 请假ID


    public PostDelVacate(AsyCallBack<PostDelVacateInfo> back) {
        super(back);
    }

    @Override
    protected PostDelVacateInfo parser(JSONObject o) throws Exception {
        PostDelVacateInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelVacateInfo();
            info.code = o.optString("code");
            // msg is stored in message.
            info.message = o.optString("msg");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }


    public static class PostDelVacateInfo {

        public String code;
        public String message;
    }
}
