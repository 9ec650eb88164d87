/*
 * Removes a user from another user's shield list, with success shown by a non-null
 * PostDelShieldUserInfo. The constructor passes the callback to BaseAsyPost. parser returns msg
 * and code only for code "200", else null, and puts msg into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:删除屏蔽
 */

@HttpInlet("api/user/delShieldUser")
public class PostDelShieldUser extends BaseAsyPost<PostDelShieldUser.PostDelShieldUserInfo> {
    public String user_id;// String 用户ID
    /**
     * The user to unshield, paired with user_id as the owner of the shield list.
     */
    public String shield_user_id;// String 被屏蔽用户id


    public PostDelShieldUser(AsyCallBack<PostDelShieldUserInfo> back) {
        super(back);
    }

    @Override
    protected PostDelShieldUserInfo parser(JSONObject o) throws Exception {
        PostDelShieldUserInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelShieldUserInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostDelShieldUserInfo {

        public String msg;
        public String code;// 200
    }

}
