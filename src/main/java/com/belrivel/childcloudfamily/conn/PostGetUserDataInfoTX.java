/*
 * Fetches chat profile data for a user and maps each data element into a TXUserDataBean from the
 * Tencent UI kit. On code "200", msg and code are copied, and each element supplies Name, headimg
 * and TxId. Any other code leaves msg in TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.tencent.qcloud.uikit.bean.TXUserDataBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/Chat_Tx/getUserData")
public class PostGetUserDataInfoTX extends BaseAsyPost<PostGetUserDataInfoTX.PostGetUserDataInfoInfo>{

    public String user_id;

    public PostGetUserDataInfoTX(AsyCallBack<PostGetUserDataInfoInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetUserDataInfoInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostGetUserDataInfoInfo info = new PostGetUserDataInfoInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            JSONArray jsonArray = o.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject user_object = jsonArray.optJSONObject(i);
                    TXUserDataBean bean=new TXUserDataBean();
                    // JSON keys are case-sensitive. This response uses a capitalised Name and
                    // TxId, while headimg stays lower-case. A key mismatch gives an empty string
                    // rather than an error.
                    bean.setName(user_object.optString("Name"));
                    bean.setHeadimg(user_object.optString("headimg"));
                    bean.setTxId(user_object.optString("TxId"));
                    info.mArrayList.add(bean);
                }
            }
            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }

    }

    public static class PostGetUserDataInfoInfo {
        public String msg;
        public String code;
        /**
         * The field is declared as ArrayList rather than List, so it can be passed directly
         * wherever a concrete ArrayList is required.
         */
        public ArrayList<TXUserDataBean> mArrayList = new ArrayList<>();

    }
}
