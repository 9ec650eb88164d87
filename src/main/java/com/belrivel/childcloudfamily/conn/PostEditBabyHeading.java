/*
 * Sends a new baby head image to the api/baby/editbabyheadimg path and turns the JSON reply into a
 * PostEditBabyHeadingInfo. parser accepts a reply only when its code reads "200". In that case it
 * copies msg, code and data.picurl. Any other code makes it return null. Both branches put the
 * reply's msg into the inherited TOAST field.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/baby/editbabyheadimg")
public class PostEditBabyHeading extends BaseAsyPost {
    public String baby_id;
    public String image;

    public PostEditBabyHeading(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEditBabyHeadingInfo parser(JSONObject jsonObject) throws Exception {
        PostEditBabyHeadingInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEditBabyHeadingInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.picurl = jsonObject_data.optString("picurl");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEditBabyHeadingInfo {
        public String code;
        public String msg;
        public String picurl;

    }

    @Override
    protected String fieldKey(String key, int position) {//如果是array格式的数据时使用此方法
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("[").append(position).append("]");
        return sb.toString();
    }

}
