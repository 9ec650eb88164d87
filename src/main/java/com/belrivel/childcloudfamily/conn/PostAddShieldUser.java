/*
 * Parses the reply to the request sent to the annotated path. Code "200" yields an info object
 * holding code and msg, any other reply yields null, and msg goes into TOAST either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 加入黑名单接口
 */

@HttpInlet("api/user/addShieldUser")
public class PostAddShieldUser extends BaseAsyPost<PostAddShieldUser.PostAddShieldUserInfo>{

    /**
     * Public request fields; nothing in this class reads them.
     */
    public String  user_id,shield_user_id;

    public static class PostAddShieldUserInfo{
        public String code,msg;
    }

    public PostAddShieldUser(AsyCallBack<PostAddShieldUserInfo> back) {
        super(back);
    }

    @Override
    protected PostAddShieldUserInfo parser(JSONObject jobj) throws Exception {
        PostAddShieldUserInfo mBean = null;
        // A missing code reads as an empty string here and so takes the null branch.
        if(jobj.optString("code").equals("200")){
            mBean = new PostAddShieldUserInfo();
            mBean.msg = jobj.optString("msg");
            mBean.code = jobj.optString("code");
            TOAST = jobj.optString("msg");
        } else {
            TOAST = jobj.optString("msg");
        }
        return mBean;
    }
}
