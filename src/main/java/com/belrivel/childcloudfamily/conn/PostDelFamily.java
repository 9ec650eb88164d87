/*
 * Removes a family member from a baby's family list, with success shown by a non-null
 * PostDelFamilyInfo. The constructor passes the callback to BaseAsyPost. parser fills code and
 * message for code "200" and returns null otherwise, and msg reaches TOAST on both paths.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/baby/delFamily")
public class PostDelFamily extends BaseAsyPost<PostDelFamily.PostDelFamilyInfo> {

    public String user_id;// String 用户ID
    /**
     * The member to remove, as distinct from user_id, the acting user.
     */
    public String del_user_id;// String 待删除成员ID
    public String baby_id;// String 宝宝ID

    public PostDelFamily(AsyCallBack<PostDelFamilyInfo> back) {
        super(back);
    }

    @Override
    protected PostDelFamilyInfo parser(JSONObject o) throws Exception {
        PostDelFamilyInfo info = null;

        if (o.optString("code").equals("200")) {
            info = new PostDelFamilyInfo();
            info.code = o.optString("code");
            // msg from the response is stored under the field name message.
            info.message = o.optString("msg");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }


    public static class PostDelFamilyInfo {

        public String code;
        public String message;
    }
}
