/*
 * Parses the api/class_task/otherClassTask reply into a count plus one page of MyRecordWorkBean
 * records. parser builds the result only for a "200" code, and on that path it also copies msg
 * into TOAST. The page sits two levels down, in data.list, which holds its own paging counters and
 * a data array of records. Each record's task_picurl strings become that record's image list.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.MyRecordWorkBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/class_task/otherClassTask")
public class PostOtherClassTask extends BaseAsyPost<PostOtherClassTask.PostOtherClassTaskInfo> {

    public String class_id;
    public String classTask_id;
    public String baby_id;
    public String page;

    @Override
    protected PostOtherClassTaskInfo parser(JSONObject jsonObject) throws Exception {
        PostOtherClassTaskInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostOtherClassTaskInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            //获取data
            JSONObject object_data = jsonObject.optJSONObject("data");
            // count is kept as the raw string, and on success data must be an object, because it
            // is read without a null check.
            info.count = object_data.optString("count");

            JSONObject object_list = object_data.optJSONObject("list");
            // An empty list object serialises to exactly "{}". In that case the paging counters
            // stay 0 and otherRecordList stays empty, while count is still set.
            if (object_list.toString().equals("{}")) {
            } else {
                info.total = object_list.optInt("total");
                info.per_page = object_list.optInt("per_page");
                info.current_page = object_list.optInt("current_page");
                info.last_page = object_list.optInt("last_page");
                JSONArray array = object_list.optJSONArray("data");
                if (array == null || array.length() == 0) {
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        // A fresh list is made for each record before its pictures are added, so
                        // each record starts with none. After the loop, info.imgList is the list
                        // built for the last record; for example, records with 2 and 3 pictures
                        // leave it holding 3.
                        info.imgList = new ArrayList<>();
                        JSONObject object = array.optJSONObject(i);

                        MyRecordWorkBean bean = new MyRecordWorkBean();
                        bean.setComment(object.optString("comment"));
                        bean.setName(object.optString("name"));
                        bean.setContent(object.optString("content"));
                        bean.setCreate_time(object.optString("create_time"));
                        bean.setId(object.optString("id"));
                        bean.setPicurl(object.optString("picurl"));
                        bean.setRelation(object.optString("relation"));
                        bean.setShow_type(object.optString("show_type"));
                        bean.setVideo_url(object.optString("video_url"));
                        // Every record parsed from this reply gets is_mine "1", whatever the
                        // server sent.
                        bean.setIs_mine("1");
                        //获取task_picurl
                        JSONArray task_picurl_array = object.optJSONArray("task_picurl");
                        if (task_picurl_array == null || task_picurl_array.length() == 0) {
                        } else {
                            // Each picture is taken as text, in array order; a missing or empty
                            // task_picurl gives the record an empty list.
                            for (int j = 0; j < task_picurl_array.length(); j++) {
                                info.imgList.add(task_picurl_array.optString(j));
                            }
                        }
                        bean.setImgurl(info.imgList);
                        info.otherRecordList.add(bean);
                    }
                }
            }
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * Both lists start empty, so a "{}" list or a page with no records leaves them non-null.
     */
    public static class PostOtherClassTaskInfo {
        public List<MyRecordWorkBean> otherRecordList = new ArrayList<>();
        public List<String> imgList = new ArrayList<>();
        public String count;
        public String msg;
        public String code;
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    public PostOtherClassTask(AsyCallBack<PostOtherClassTaskInfo> back) {
        super(back);
    }
}
