/*
 * Requests creation of an IM account for a user and reports the result as a
 * PostCreateTxIMAccountInfo. The constructor passes the callback to BaseAsyPost. parser fills the
 * info only for code "200", else returns null, and copies msg to TOAST on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/open_tx_im/createTxIMAccount ")
public class PostCreateTxIMAccount extends BaseAsyPost<PostCreateTxIMAccount.PostCreateTxIMAccountInfo> {

    public String user_id;// String

    public PostCreateTxIMAccount(AsyCallBack<PostCreateTxIMAccountInfo> back) {
        super(back);
    }

    @Override
    protected PostCreateTxIMAccountInfo parser(JSONObject o) throws Exception {
        PostCreateTxIMAccountInfo info = null;

        if (o.optString("code").equals("200")) {
            info = new PostCreateTxIMAccountInfo();
            info.code = o.optString("code");
            // The response key is msg, but it is stored in the field named message.
            info.message = o.optString("msg");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }


    public static class PostCreateTxIMAccountInfo {

        /**
         * Holds the response status, "200" whenever an info is returned.
         */
        public String code;
        public String message;
    }
}
