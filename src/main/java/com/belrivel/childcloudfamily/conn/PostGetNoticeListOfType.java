/*
 * Loads one page of notices of a chosen type from "api/notice/getNoticeListOfType". With a string
 * "code" of "200", the parser reads paging numbers from data and turns each element of data.data
 * into a NoticeListBean; other codes return null and set TOAST. It follows the same steps as the
 * class task notice parser, except that task_type is not copied.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.NoticeListBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知列表——消息分类
 */
@HttpInlet("api/notice/getNoticeListOfType")
public class PostGetNoticeListOfType extends BaseAsyPost<PostGetNoticeListOfType.PostGetNoticeListOfTypeInfo> {


    /**
     * Values the caller fills for the request; type_id picks the notice category and page the
     * page.
     */
    public String user_id;
    public String baby_id;
    public String type_id;
    public String page;

    public PostGetNoticeListOfType(AsyCallBack<PostGetNoticeListOfTypeInfo> back) {
        super(back);
    }

    @Override
    protected PostGetNoticeListOfTypeInfo parser(JSONObject o) throws Exception {
        PostGetNoticeListOfTypeInfo info = null;
        // Returns null for any code other than "200", including a missing code, which reads as "".
        if (o.optString("code").equals("200")) {
            info = new PostGetNoticeListOfTypeInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            JSONObject jsonObject_data = o.optJSONObject("data");


            //分页
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");

            //data
            JSONArray jsonArray_data = jsonObject_data.optJSONArray("data");
            // An absent or empty array leaves noticeList empty while the paging values are kept.
            if (jsonArray_data == null || jsonArray_data.length()==0) {

            }else {
                for (int i = 0; i < jsonArray_data.length(); i++) {
                    JSONObject jsonObject_notice = jsonArray_data.optJSONObject(i);
                    //通知列表实体
                    NoticeListBean noticeListBean = new NoticeListBean();
                    noticeListBean.setId(jsonObject_notice.optString("id"));
                    noticeListBean.setHead_img(jsonObject_notice.optString("headimg"));
                    // The "create_time" key feeds setTime and "headimg" feeds setHead_img.
                    noticeListBean.setTime(jsonObject_notice.optString("create_time"));
                    noticeListBean.setName(jsonObject_notice.optString("name"));
                    noticeListBean.setContent(jsonObject_notice.optString("content"));
                    noticeListBean.setIs_read(jsonObject_notice.optString("is_read"));
                    // No task_type is read here, so beans from this parser never have it set.
                    noticeListBean.setInfo_id(jsonObject_notice.optString("info_id"));

                    info.noticeList.add(noticeListBean);
                }
            }

        } else {
            // Only the failure branch writes TOAST.
            TOAST = o.optString("msg");
        }

        return info;
    }



    /**
     * The result holder filled by parser; noticeList starts empty and is never null.
     */
    public static class PostGetNoticeListOfTypeInfo {


        //code和msg
        public String msg;
        public String code;

        //多条通知列表
        public List<NoticeListBean> noticeList = new ArrayList<>();

        //分页数据
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
    }
}
