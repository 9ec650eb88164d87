package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Uploads a user head image to the api/user/editUserHeadImg path and reads back the stored image
 * reference. On a "200" code, parser copies msg, code and data.headimg into a
 * PostEditUserHeadingInfo. On any other code it returns null. TOAST is set to the reply's msg on
 * both paths.
 */
@HttpInlet("api/user/editUserHeadImg")
public class PostEditUserHeading extends BaseAsyPost {
    public String user_id;
    public String headimg;

    public PostEditUserHeading(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditUserHeadingInfo parser(JSONObject jsonObject) throws Exception {
        PostEditUserHeadingInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditUserHeadingInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.headimg = jsonObject_data.optString("headimg");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditUserHeadingInfo {
        public String code;
        public String msg;
        public String headimg;

    }

    @Override
    protected String fieldKey(String key, int position) {//如果是array格式的数据时使用此方法
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("[").append(position).append("]");
        return sb.toString();
    }

}
