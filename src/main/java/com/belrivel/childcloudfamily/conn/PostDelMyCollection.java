/*
 * Deletes one saved collection entry and reports success as a non-null PostDelMyCollectionInfo.
 * The constructor passes the callback to BaseAsyPost. parser returns an info holding msg and code
 * when code is "200", null otherwise, and sets TOAST from msg either way.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 功能描述:删除收藏
 */

@HttpInlet("api/user/delMyCollection")
public class PostDelMyCollection extends BaseAsyPost<PostDelMyCollection.PostDelMyCollectionInfo> {
    /**
     * Holds the collection entry's own ID, not a user or item ID.
     */
    public String id;// String 收藏ID


    public PostDelMyCollection(AsyCallBack<PostDelMyCollectionInfo> back) {
        super(back);
    }

    @Override
    protected PostDelMyCollectionInfo parser(JSONObject o) throws Exception {
        PostDelMyCollectionInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostDelMyCollectionInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            TOAST = o.optString("msg");
        } else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostDelMyCollectionInfo {

        public String msg;
        public String code;// 200

    }
}
