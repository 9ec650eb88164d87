/*
 * Loads the details of one video plus a list of other videos. On code "200", data.info supplies
 * the selected video's content, name, cover, duration, video_url and create_time. data.list.data
 * supplies the list, and each of its elements becomes a LiveBean. data, info and list are all read
 * without null checks, so the server must send all three; only the inner array may be absent or
 * empty. Any other code puts msg in TOAST and returns null.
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
 * 描述：直播间
 */

@HttpInlet("api/Video/getVideoDetails")
public class PostGetVideoDetails extends BaseAsyPost<PostGetVideoDetails.PostGetVideoDetailsInfo> {

    public String video_id;

    public PostGetVideoDetails(AsyCallBack<PostGetVideoDetailsInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetVideoDetailsInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostGetVideoDetailsInfo info = new PostGetVideoDetailsInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            JSONObject jsonObject_data = o.optJSONObject("data");
            // The video's own fields are read from data.info, not from the top level of the
            // response.
            JSONObject info_object = jsonObject_data.optJSONObject("info");
            info.content = info_object.optString("content");
            info.name = info_object.optString("name");
            info.cover = info_object.optString("cover");
            info.duration = info_object.optString("duration");
            info.video_url = info_object.optString("video_url");
            info.create_time = info_object.optString("create_time");
            JSONObject list_object = jsonObject_data.optJSONObject("list");
            // The array sits one level down, under list.data, as in {"list":{"data":[...]}}.
            JSONArray array=list_object.optJSONArray("data");
            if(array!=null&&array.length()!=0){
                for(int i=0;i<array.length();i++){
                    JSONObject live_object=array.optJSONObject(i);
                    LiveBean bean=new LiveBean();
                    bean.setName(live_object.optString("name"));
                    bean.setCover(live_object.optString("cover"));
                    bean.setCreate_time(live_object.optString("create_time"));
                    bean.setDuration(live_object.optString("duration"));
                    bean.setId(live_object.optString("id"));
                    info.liveBeanList.add(bean);
                }

            }

            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }
    }

    public static class PostGetVideoDetailsInfo {
        public String content;
        public String name;
        public String cover;
        public String duration;
        public String video_url;
        public String create_time;
        /**
         * This list stays empty when list.data is absent or empty, and info is still returned.
         */
        public List<LiveBean> liveBeanList=new ArrayList<>();
        public String msg;
        public String code;

    }
}
