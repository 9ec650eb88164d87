/*
 * Fetches one page of recorded videos for a class, filtered by type, and maps the reply into
 * PostVideoIndexInfo. On a "200" code it copies the paging counters from the data object. It then
 * turns each entry of the nested data array into a LiveBean with name, cover, create time,
 * duration and id. Any other code returns null and sets TOAST to msg.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.LiveBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史视屏
 */
@HttpInlet("api/video/index")
public class PostVideoIndex extends BaseAsyPost<PostVideoIndex.PostVideoIndexInfo> {

    public String class_id;

    public String page;

    public String type;

    @Override
    protected PostVideoIndexInfo parser(JSONObject t) throws Exception {
        PostVideoIndexInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostVideoIndexInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            JSONObject jsonObject_data = t.optJSONObject("data");
            // Each counter reads as 0 when absent, since optInt falls back to 0.
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");

            JSONArray array = jsonObject_data.optJSONArray("data");

            // An absent or empty list leaves liveList empty. Entries keep the order they have in
            // the reply.
            if (array != null && array.length() != 0) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject live_object = array.optJSONObject(i);
                    LiveBean liveBean = new LiveBean();

                    liveBean.setName(live_object.optString("name"));
                    liveBean.setCover(live_object.optString("cover"));
                    liveBean.setCreate_time(live_object.optString("create_time"));
                    liveBean.setDuration(live_object.optString("duration"));
                    liveBean.setId(live_object.optString("id"));

                    info.liveList.add(liveBean);
                }
            }
        } else {
            TOAST = t.optString("msg");
        }


        return info;
    }

    public PostVideoIndex(AsyCallBack<PostVideoIndexInfo> back) {
        super(back);
    }

    public static class PostVideoIndexInfo {

        public String msg;
        public String code;
        public int last_page;
        public int current_page;
        public int total;
        public int per_page;
        /**
         * Preset so an empty page still gives an empty, non-null list.
         */
        public List<LiveBean> liveList = new ArrayList<>();

    }
}
