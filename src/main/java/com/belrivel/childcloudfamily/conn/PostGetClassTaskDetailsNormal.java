/*
 * Calls the same task-details endpoint as the check-in variant but reads the response as a single
 * task with at most one submitted record. The parser returns null unless the string "code" is
 * "200". On success it copies the task fields and pictures from data.classTaskInfo, then builds
 * one MyRecordWorkBean from data.classTaskSubmitInfo if that object has an "id". TOAST receives
 * the server message on both branches.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.MyRecordWorkBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业详情
 */
@HttpInlet("api/Class_Task/getClassTaskDetails")
public class PostGetClassTaskDetailsNormal extends BaseAsyPost<PostGetClassTaskDetailsNormal.PostGetClassTaskDetailsNormalInfo> {

    /**
     * Values the caller fills for the request; unlike the check-in variant there is no page, since
     * at most one submission is read.
     */
    public String user_id;
    public String baby_id;
    public String classTask_id;


    public PostGetClassTaskDetailsNormal(AsyCallBack<PostGetClassTaskDetailsNormalInfo> back) {
        super(back);
    }

    /**
     * Returns null for any code other than "200", so callers must check for null.
     */
    @Override
    protected PostGetClassTaskDetailsNormalInfo parser(JSONObject o) throws Exception {
        PostGetClassTaskDetailsNormalInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostGetClassTaskDetailsNormalInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            JSONObject jsonObject_data = o.optJSONObject("data");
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
            // Unlike the check-in variant, id, is_sign and sign_num are not read from
            // classTaskInfo.
            info.task_status_id = jsonObject_classTaskInfo.optString("task_status_id");

            // Missing or empty pictures leave task_picurl as its initial empty list.
            JSONArray jsonArray_task_picurl = jsonObject_classTaskInfo.optJSONArray("task_picurl");
            if (jsonArray_task_picurl==null || jsonArray_task_picurl.length()==0) {

            }else {
                for (int i = 0; i < jsonArray_task_picurl.length(); i++) {

                    //解析作业图片
                    info.task_picurl.add(jsonArray_task_picurl.optString(i));

                }
            }


            //解析记录作业数据
            JSONObject jsonObject_classTaskSubmitInfo = jsonObject_data.optJSONObject("classTaskSubmitInfo");
            // The presence of an "id" key decides whether a submission exists. Without it,
            // myRecordWorkBeanList stays empty, so the list holds either 0 or 1 record.
            if (jsonObject_classTaskSubmitInfo.has("id") == false){

            }else {
                MyRecordWorkBean myRecordWorkBean = new MyRecordWorkBean();
                myRecordWorkBean.setComment(jsonObject_classTaskSubmitInfo.optString("comments"));
                myRecordWorkBean.setName(jsonObject_classTaskSubmitInfo.optString("name"));
                myRecordWorkBean.setContent(jsonObject_classTaskSubmitInfo.optString("content"));
                myRecordWorkBean.setCreate_time(jsonObject_classTaskSubmitInfo.optString("create_time"));
                myRecordWorkBean.setId(jsonObject_classTaskSubmitInfo.optString("id"));
                myRecordWorkBean.setPicurl(jsonObject_classTaskSubmitInfo.optString("picurl"));
                myRecordWorkBean.setRelation(jsonObject_classTaskSubmitInfo.optString("relation"));
                myRecordWorkBean.setShow_type(jsonObject_classTaskSubmitInfo.optString("show_type"));
                myRecordWorkBean.setVideo_url(jsonObject_classTaskSubmitInfo.optString("video_url"));
                myRecordWorkBean.setCover_url(jsonObject_classTaskSubmitInfo.optString("cover_url"));
                myRecordWorkBean.setCan_del(jsonObject_classTaskSubmitInfo.optString("can_del"));
                // The record is always marked with the string "0" for is_mine, whatever the
                // response says.
                myRecordWorkBean.setIs_mine(""+0);

                // The submission's pictures are read from its own "task_picurl" key.
                JSONArray jsonArray_img = jsonObject_classTaskSubmitInfo.optJSONArray("task_picurl");
                if (jsonArray_img == null || jsonArray_img.length()==0) {

                }else {
                    for (int j = 0; j < jsonArray_img.length(); j++) {
                        // These are added to info.imgList itself, which starts empty per Info
                        // object, so it ends up holding exactly this one submission's pictures.
                        info.imgList.add(jsonArray_img.optString(j));
                    }
                }
                // The bean and info.imgList share the same list object, so changing one shows in
                // the other.
                myRecordWorkBean.setImgurl(info.imgList);
                info.myRecordWorkBeanList.add(myRecordWorkBean);
            }

            // The message is stored in TOAST on success as well as on failure.
            TOAST = o.optString("msg");

        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }


    /**
     * The result holder built by parser. Lists start empty, so a missing submission or missing
     * pictures show up as empty lists, not nulls.
     */
    public static class PostGetClassTaskDetailsNormalInfo {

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
                public String task_status_id;

                //作业详情图片数据
                public List<String> imgList = new ArrayList<>();

                //记录作业数据
        public List<MyRecordWorkBean> myRecordWorkBeanList = new ArrayList<>();

    }
}
