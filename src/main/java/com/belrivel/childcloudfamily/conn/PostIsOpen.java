/*
 * Asks whether chat is open for a user and returns the string in data.type. On code "200" it keeps
 * code, msg (stored as message) and type, and also puts msg in TOAST. data must be present,
 * because it is read without a null check. Any other code returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/open_tx_im/isOpen")
public class PostIsOpen extends BaseAsyPost<PostIsOpen.PostIsOpenInfo>{

    public String user_id;


    public PostIsOpen(AsyCallBack<PostIsOpenInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostIsOpenInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostIsOpenInfo info = new PostIsOpenInfo();
            info.code = o.optString("code");
            info.message = o.optString("msg");
            JSONObject jsonObject = o.optJSONObject("data");
            info.type = jsonObject.optString("type");
            TOAST=o.optString("msg");
            return info;
        }else{
            TOAST= o.optString("msg");
            return null;
        }
    }

    public static class PostIsOpenInfo {

        public String code;

        public String message;

        /**
         * Holds the raw string from data.type; if the key is absent it is an empty string.
         */
        public String type;
    }
}
