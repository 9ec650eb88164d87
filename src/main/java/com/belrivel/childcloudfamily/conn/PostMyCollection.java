/*
 * Turns the reply to the api/user/myCollection post into a PostMyCollectionInfo that holds one
 * page of collection entries and its paging counters. parser builds the result only when the
 * reply's code reads "200". Any other code returns null and copies the reply's msg into the
 * inherited TOAST field. The callback given to the constructor is typed to the same Info class
 * that parser returns.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.CollectionBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/user/myCollection")
public class PostMyCollection extends BaseAsyPost<PostMyCollection.PostMyCollectionInfo> {

    /**
     * The caller sets these fields, and parser never reads them.
     */
    public String user_id;
    public String page;

    @Override
    protected PostMyCollectionInfo parser(JSONObject jsonObject) throws Exception {
        PostMyCollectionInfo info = null;
        // optString turns a numeric code into text, so both "200" and 200 pass, while a missing
        // code gives "" and takes the else branch.
        if (jsonObject.optString("code").equals("200")) {
            info = new PostMyCollectionInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            // On success data must be an object, because its fields are read without a null check;
            // optInt gives 0 for a missing or non-numeric counter.
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            JSONArray array = jsonObject_data.optJSONArray("data");
            // A null or empty inner data array leaves collectionList empty, but info is still
            // returned with its counters.
            if (array == null || array.length() == 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be an object, and any absent key becomes "" on the
                    // CollectionBean.
                    JSONObject object = array.optJSONObject(i);

                    CollectionBean bean = new CollectionBean();
                    bean.setName(object.optString("name"));
                    bean.setCover_url(object.optString("cover_url"));
                    bean.setCreate_time(object.optString("create_time"));
                    bean.setImg_url(object.optString("img_url"));
                    bean.setType(object.optString("type"));
                    bean.setVideo_url(object.optString("video_url"));
                    bean.setId(object.optString("id"));
                    info.collectionList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    public static class PostMyCollectionInfo {
        public List<CollectionBean> collectionList = new ArrayList<>();
        public String msg;
        public String code;
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    public PostMyCollection(AsyCallBack<PostMyCollectionInfo> back) {
        super(back);
    }
}
