/*
 * Parses the api/class_task/otherSignClassTask reply into one page of DakaWorkBean entries and its
 * paging counters. Only a "200" code builds a PostOtherSignClassTaskInfo; other codes return null
 * and put the reply's msg in TOAST. The page object is data itself, holding total, per_page,
 * current_page and last_page plus a nested data array. Each entry's task_picurl strings become
 * that entry's image list.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/class_task/otherSignClassTask")
public class PostOtherSignClassTask extends BaseAsyPost<PostOtherSignClassTask.PostOtherSignClassTaskInfo> {

    public String classTask_id;
    public String baby_id;
    public String page;

    @Override
    protected PostOtherSignClassTaskInfo parser(JSONObject jsonObject) throws Exception {
        PostOtherSignClassTaskInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostOtherSignClassTaskInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            //获取data对象
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // On success data must be an object, and any missing counter reads as 0.
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            // For an empty data object, serialised as "{}", every counter is 0 and
            // dakaWorkBeanList stays empty.
            if (jsonObject_data.toString().equals("{}")) {
            } else {
                info.total = jsonObject_data.optInt("total");
                info.per_page = jsonObject_data.optInt("per_page");
                info.current_page = jsonObject_data.optInt("current_page");
                info.last_page = jsonObject_data.optInt("last_page");
                JSONArray daka_work_array = jsonObject_data.optJSONArray("data");
                if (daka_work_array == null || daka_work_array.length() == 0) {
                } else {
                    for (int i = 0; i < daka_work_array.length(); i++) {
                        // Each entry gets a new list before its pictures are added, so no entry
                        // starts with another's images. After the loop imgList is the last entry's
                        // list; for example, entries with 1 and 4 pictures leave it holding 4.
                        info.imgList = new ArrayList<>();
                        JSONObject daka_object = daka_work_array.optJSONObject(i);

                        DakaWorkBean bean = new DakaWorkBean();
                        bean.setComment(daka_object.optString("comment"));
                        bean.setName(daka_object.optString("name"));
                        bean.setContent(daka_object.optString("content"));
                        bean.setCreate_time(daka_object.optString("create_time"));
                        bean.setPicurl(daka_object.optString("picurl"));
                        bean.setVideo_url(daka_object.optString("video_url"));
                        bean.setCover_url(daka_object.optString("cover_url"));
                        // Entries carry cover_url and sign_day, but no id is read from the reply.
                        bean.setSign_day(daka_object.optString("sign_day"));
                        //获取图片
                        JSONArray img_array = daka_object.optJSONArray("task_picurl");
                        if (img_array == null || img_array.length() == 0) {
                        } else {
                            for (int j = 0; j < img_array.length(); j++) {
                                info.imgList.add(img_array.optString(j));
                            }
                        }
                        bean.setImgurl(info.imgList);
                        info.dakaWorkBeanList.add(bean);
                    }
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    public static class PostOtherSignClassTaskInfo {
        public List<DakaWorkBean> dakaWorkBeanList = new ArrayList<>();
        /**
         * This field has no initializer, so it stays null when data is "{}" or has no entries;
         * only dakaWorkBeanList is always non-null.
         */
        public List<String> imgList;
        public String msg;
        public String code;
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    public PostOtherSignClassTask(AsyCallBack<PostOtherSignClassTaskInfo> back) {
        super(back);
    }
}
