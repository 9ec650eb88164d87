/*
 * Fetches one class task (endpoint "api/Class_Task/getClassTaskDetails") together with a page of
 * check-in submissions for it. The parser only builds a PostGetClassTaskDetailsDakaInfo when the
 * top-level "code" is the string "200"; otherwise it returns null and only sets TOAST. On success
 * it reads, in order: the task fields from data.classTaskInfo, that task's picture list, then the
 * paging numbers and one DakaWorkBean per entry of data.classTaskSubmitInfo.data. The nested Info
 * class is both the parse target and the caller's result.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取班级打卡作业详情(任务详情)
 */
@HttpInlet("api/Class_Task/getClassTaskDetails")
public class PostGetClassTaskDetailsDaka extends BaseAsyPost<PostGetClassTaskDetailsDaka.PostGetClassTaskDetailsDakaInfo> {

    /**
     * Values the caller fills for the request; page selects which page of submissions comes back.
     */
    public String user_id;
    public String baby_id;
    public String page;
    public String classTask_id;


    public PostGetClassTaskDetailsDaka(AsyCallBack<PostGetClassTaskDetailsDakaInfo> back) {
        super(back);
    }

    /**
     * Any code other than "200", including a missing one, which optString turns into "", leads to
     * null being returned, so callers must check the result before use.
     */
    @Override
    protected PostGetClassTaskDetailsDakaInfo parser(JSONObject o) throws Exception {
        PostGetClassTaskDetailsDakaInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostGetClassTaskDetailsDakaInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            JSONObject jsonObject_data = o.optJSONObject("data");
            // Task-level fields sit one level down in classTaskInfo, not directly in data.
            JSONObject jsonObject_classTaskInfo = jsonObject_data.optJSONObject("classTaskInfo");

            //解析classTaskInfo内的数据
            info.name = jsonObject_classTaskInfo.optString("name");
            info.headimg = jsonObject_classTaskInfo.optString("headimg");
            info.task_type = jsonObject_classTaskInfo.optString("task_type");
            info.timelimit = jsonObject_classTaskInfo.optString("timelimit");
            info.content = jsonObject_classTaskInfo.optString("content");
            info.create_time = jsonObject_classTaskInfo.optString("create_time");
            info.submit_type = jsonObject_classTaskInfo.optString("submit_type");
            info.is_home_show = jsonObject_classTaskInfo.optString("is_home_show");
            info.id = jsonObject_classTaskInfo.optString("id");
            info.is_sign = jsonObject_classTaskInfo.optString("is_sign");
            info.sign_num = jsonObject_classTaskInfo.optString("sign_num");
            info.task_status_id = jsonObject_classTaskInfo.optString("task_status_id");

            // A missing or empty picture array leaves info.task_picurl as the empty list it was
            // created with.
            JSONArray jsonArray_task_picurl = jsonObject_classTaskInfo.optJSONArray("task_picurl");
            if (jsonArray_task_picurl==null || jsonArray_task_picurl.length()==0) {

            }else {
                for (int i = 0; i < jsonArray_task_picurl.length(); i++) {

                    //解析作业图片
                    info.task_picurl.add(jsonArray_task_picurl.optString(i));

                }
            }


            //解析打卡作业分页数据
            JSONObject jsonObject_classTaskSubmitInfo = jsonObject_data.optJSONObject("classTaskSubmitInfo");
            // An empty submission object, serialised as "{}", skips all paging and submission
            // parsing, so total, per_page, current_page and last_page stay 0 and dakaWorkBeanList
            // stays empty.
            if (jsonObject_classTaskSubmitInfo.toString().equals("{}")){

            }else {
                //得到分页数据
                 info.total = jsonObject_classTaskSubmitInfo.optInt("total");
                 info.per_page = jsonObject_classTaskSubmitInfo.optInt("per_page");
                 info.current_page = jsonObject_classTaskSubmitInfo.optInt("current_page");
                 info.last_page = jsonObject_classTaskSubmitInfo.optInt("last_page");

                JSONArray jsonArray_daka_work = jsonObject_classTaskSubmitInfo.optJSONArray("data");
                if (jsonArray_daka_work==null || jsonArray_daka_work.length()==0) {

                }else {
                    for (int i = 0; i < jsonArray_daka_work.length(); i++) {
                        // A fresh list is made for each submission so that every bean gets only
                        // its own images. For example, with two submissions holding 2 and 0
                        // pictures, the first bean gets a 2-item list and the second an empty one.
                        // When the loop ends, info.imgList points at the last submission's list,
                        // not at all images.
                        info.imgList = new ArrayList<String>();

                        JSONObject jsonObject_daka_work = jsonArray_daka_work.optJSONObject(i);

                        //解析打卡作业数据
                        DakaWorkBean dakaWorkBean = new DakaWorkBean();
                        dakaWorkBean.setComment(jsonObject_daka_work.optString("comments"));
                        dakaWorkBean.setName(jsonObject_daka_work.optString("name"));
                        dakaWorkBean.setContent(jsonObject_daka_work.optString("content"));
                        dakaWorkBean.setCreate_time(jsonObject_daka_work.optString("create_time"));
                        dakaWorkBean.setId(jsonObject_daka_work.optString("id"));
                        dakaWorkBean.setPicurl(jsonObject_daka_work.optString("picurl"));
                        dakaWorkBean.setRelation(jsonObject_daka_work.optString("relation"));
                        dakaWorkBean.setShow_type(jsonObject_daka_work.optString("show_type"));
                        dakaWorkBean.setVideo_url(jsonObject_daka_work.optString("video_url"));
                        dakaWorkBean.setCover_url(jsonObject_daka_work.optString("cover_url"));
                        dakaWorkBean.setId(jsonObject_daka_work.optString("id"));
                        dakaWorkBean.setSign_day(jsonObject_daka_work.optString("sign_day"));
                        dakaWorkBean.setCan_del(jsonObject_daka_work.optString("can_del"));

                        // Each submission carries its pictures under the same key, "task_picurl",
                        // that the task itself uses.
                        JSONArray jsonArray_img = jsonObject_daka_work.optJSONArray("task_picurl");
                        if (jsonArray_img == null || jsonArray_img.length()==0) {

                        }else {
                            for (int j = 0; j < jsonArray_img.length(); j++) {
                                info.imgList.add(jsonArray_img.optString(j));
                            }
                        }
                        // The bean keeps a reference to the list just filled, not a copy.
                        dakaWorkBean.setImgurl(info.imgList);
                        info.dakaWorkBeanList.add(dakaWorkBean);
                    }
                }
            }

            // TOAST is set on both branches, so the server message is available whether or not
            // parsing succeeded.
            TOAST = o.optString("msg");

        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }

    /**
     * A result holder filled only by parser; every list starts empty, so an absent section leaves
     * it empty rather than null.
     */
    public static class PostGetClassTaskDetailsDakaInfo {

        public String msg;
        public String code;

        //作业图片
        public List<String> task_picurl = new ArrayList<>();


        //任务详情信息
        public String name;
        public String headimg;
        public String task_type;
        public String timelimit;
        public String content;
        public String create_time;
        public String submit_type;
        public String is_home_show;
        public String id;
        public String is_sign;
        public String sign_num;
        public String task_status_id;

        //打卡作业数据
        public List<DakaWorkBean>  dakaWorkBeanList = new ArrayList<>();

        //打卡作业分页数据
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;

        //打卡作业图片
        public List<String> imgList = new ArrayList<>();

    }
}
