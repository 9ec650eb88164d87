/*
 * Fetches a baby's teacher list from the special-notice endpoint and returns TeacherBean items. It
 * parses the response the same way as the leave-flow teacher lookup. Code "200" maps the cid, id
 * and name of each data element into a bean with checked set to false, and an absent or empty
 * array gives an empty list. Any other code returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查寻班主任
 */

@HttpInlet("api/Special_Notice/getTeacherList")
public class PostGetTeacherList extends BaseAsyPost<PostGetTeacherList.PostGetTeacherListInfo>{

    public String baby_id;

    public PostGetTeacherList(AsyCallBack<PostGetTeacherListInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetTeacherListInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostGetTeacherListInfo info = new PostGetTeacherListInfo();
            info.msg=o.optString("msg");
            info.code=o.optString("code");
            JSONArray array=o.optJSONArray("data");
           if(array!=null&&array.length()!=0){
               for(int i=0;i<array.length();i++){
                   JSONObject teacher_object=array.optJSONObject(i);
                   TeacherBean bean=new TeacherBean();
                   bean.setCid(teacher_object.optString("cid"));
                   bean.setId(teacher_object.optString("id"));
                   bean.setName(teacher_object.optString("name"));
                   bean.setChecked(false);
                   info.teacherList.add(bean);
               }

           }
            // TOAST holds msg after every parse, whether it succeeds or not.
            TOAST=o.optString("msg");
            return info;
        }else{
            TOAST= o.optString("msg");
            return null;
        }
    }

    public static class PostGetTeacherListInfo {
        public List<TeacherBean> teacherList=new ArrayList<>();
        public String msg;
        public String code;

    }
}
