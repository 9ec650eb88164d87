/*
 * Loads one page of a class's tasks and notices from "api/Class_Task/getClassTaskList". When the
 * string "code" is "200", the parser reads paging numbers from data and builds a ClassWorkBean for
 * each entry of data.data; otherwise it returns null and stores the message in TOAST. Image URLs
 * pass through a per-item list kept on the Info object before being handed to each bean.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.ClassWorkBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知列表———班级详情
 */
@HttpInlet("api/Class_Task/getClassTaskList")
public class PostGetClassTaskList extends BaseAsyPost<PostGetClassTaskList.PostGetClassTaskListInfo> {

    /**
     * Values the caller fills for the request: the class, the child and the page number.
     */
    public String class_id;
    public String baby_id;
    public String page;
    public PostGetClassTaskList(AsyCallBack<PostGetClassTaskListInfo> back) {
        super(back);
    }

    @Override
    protected PostGetClassTaskListInfo parser(JSONObject o) throws Exception {
        PostGetClassTaskListInfo info = null;
        // Only the failure branch writes TOAST; a successful parse leaves it untouched.
        if (o.optString("code").equals("200")) {
            info = new PostGetClassTaskListInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            JSONObject jsonObject_data = o.optJSONObject("data");
            //分页内容解析
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            JSONArray jsonArray_data = jsonObject_data.optJSONArray("data");
            if (jsonArray_data == null || jsonArray_data.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray_data.length(); i++) {

                    // A new list per item keeps one item's image URLs from leaking into the next
                    // bean.
                    info.task_picurl_urlList = new ArrayList<String>();

                    //解析通知/作业中数据
                    JSONObject jsonObject_classWork = jsonArray_data.optJSONObject(i);
                    ClassWorkBean classWorkBean = new ClassWorkBean();
                    classWorkBean.setStatus(jsonObject_classWork.optString("status"));
                    classWorkBean.setContent(jsonObject_classWork.optString("content"));
                    classWorkBean.setCreate_time(jsonObject_classWork.optString("create_time"));
                    classWorkBean.setHeadimg(jsonObject_classWork.optString("headimg"));
                    classWorkBean.setId(jsonObject_classWork.optString("id"));
                    classWorkBean.setSign_num(jsonObject_classWork.optString("sign_num"));
                    classWorkBean.setTimelimit(jsonObject_classWork.optString("timelimit"));
                    classWorkBean.setComplete_time(jsonObject_classWork.optString("complete_time"));
                    classWorkBean.setName(jsonObject_classWork.optString("name"));
                    classWorkBean.setTask_type(jsonObject_classWork.optString("task_type"));
                    JSONArray jsonArray_task = jsonObject_classWork.optJSONArray("task_picurl");
                    // For an item with no images, setTask_picurl is never called, so the bean
                    // keeps whatever value it was constructed with.
                    if (jsonArray_task==null || jsonArray_task.length()==0) {

                    }else {

                        for (int k =0;k<jsonArray_task.length();k++) {
                            //赋值给列表数据实体
                            info.task_picurl_urlList.add(jsonArray_task.optString(k));
                            // This runs once per URL but always passes the same list object, so
                            // the end result is the full list. For example, with 3 URLs the setter
                            // is called 3 times and the bean ends holding a 3-item list.
                            classWorkBean.setTask_picurl(info.task_picurl_urlList);
                        }
                    }

                    info.workList.add(classWorkBean);

                }
            }

        } else {
            TOAST = o.optString("msg");
        }

        return info;
    }


    /**
     * The result holder filled by parser; workList starts empty, so an empty page yields an empty
     * list.
     */
    public static class PostGetClassTaskListInfo {

        //code、msg
        public String msg;
        public String code;

        //通知/作业数据
        public List<ClassWorkBean> workList = new ArrayList<>();

        //中转存储task_picurl
        public List<String> task_picurl_urlList;

        //分页数据
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }
}
