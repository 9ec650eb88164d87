/*
 * Fetches the video list for a user from the api/Equipment/index path. On a "200" code, parser
 * turns each element of the data array into a VideoBean holding picurl, title and
 * play_address_rtmp. It adds them in reply order. Unlike most sibling requests, TOAST is set only
 * when the code is not "200", and then parser returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.VideoBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/Equipment/index")
public class PostEquipmentIndex extends BaseAsyPost {
    public String user_id;

    public PostEquipmentIndex(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostEquipmentIndexInfo parser(JSONObject jsonObject) throws Exception {
        PostEquipmentIndexInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostEquipmentIndexInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing or empty data array still returns a non-null info, with an empty
            // videoBeanList.
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject video_object = jsonArray.optJSONObject(i);
                    VideoBean bean = new VideoBean();
                    bean.setPicurl(video_object.optString("picurl"));
                    bean.setTitle(video_object.optString("title"));
                    bean.setPlay_address_rtmp(video_object.optString("play_address_rtmp"));
                    info.videoBeanList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostEquipmentIndexInfo {
        public String code;
        public String msg;
        /**
         * Starts as an empty list so that a successful reply with no videos never hands callers a
         * null list.
         */
        public List<VideoBean> videoBeanList = new ArrayList<>();


    }

}
