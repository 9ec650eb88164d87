/*
 * Parses the reply of the add-to-collection call into a small result holding the server's msg and
 * code. parser returns an info only when the reply's code is "200" and null otherwise, and in both
 * cases it puts msg into TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加收藏(聊天中的图片或视频)
 */
@HttpInlet("api/user/addMyCollection")
public class PostAddMyCollection extends BaseAsyPost<PostAddMyCollection.PostAddMyCollectionInfo> {

    public String user_id;
    public String from_user_id;
    public String image;
    public String video;

    public PostAddMyCollection(AsyCallBack<PostAddMyCollectionInfo> back) {
        super(back);
    }

    @Override
    protected PostAddMyCollectionInfo parser(JSONObject o) throws Exception {
        PostAddMyCollectionInfo info = null;
        // Compares as a string. A reply {"code":"200","msg":"ok"} yields an info with code "200".
        // A numeric 200 also matches, because optString turns it into "200".
        if (o.optString("code").equals("200")) {
            info = new PostAddMyCollectionInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
        }
        TOAST = o.optString("msg");
        return info;
    }

    public static class PostAddMyCollectionInfo {

        public String msg;
        public String code;

    }
}
