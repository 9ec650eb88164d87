/*
 * Shows a paged list of class tasks for the baby and class ids stored in preferences.
 * PostGetClassTaskList supplies each page: type 0 marks a full reload from page 1 and type 1 marks
 * a further page. The last response, kept in currentInfo, decides whether more pages can be
 * loaded. Tapping a task opens one of two detail screens, chosen by its task type.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ClassWorkAdapter;
import com.belrivel.childcloudfamily.bean.ClassWorkBean;
import com.belrivel.childcloudfamily.conn.PostGetClassTaskList;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业
 */

public class ClassWorkActivity extends BaseActivity {

    @BoundView(R.id.work_recycleview)
    private XRecyclerView work_recycleview;
    private List<ClassWorkBean> classWorkList = new ArrayList<>();
    private ClassWorkAdapter classWorkAdapter;
    /**
     * Last successful page response. Its current_page and last_page decide whether load-more sends
     * a request; it is null until the first page arrives.
     */
    private PostGetClassTaskList.PostGetClassTaskListInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_work);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("班级作业");
        setAppCallBack(new CallBack());
        work_recycleview.setLayoutManager(new LinearLayoutManager(this));
        classWorkAdapter = new ClassWorkAdapter(this, classWorkList);
        work_recycleview.setAdapter(classWorkAdapter);
        // The first request asks for page 1. The list starts empty, so this page always appears
        // alone.
        postGetClassTaskList.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetClassTaskList.class_id = BaseApplication.BasePreferences.readClasslId();
        postGetClassTaskList.page = "1";
        postGetClassTaskList.execute();

        work_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh asks for page 1 again with type 0, which onSuccess treats as
                // replace.
                postGetClassTaskList.baby_id = BaseApplication.BasePreferences.readBabyId();
                postGetClassTaskList.class_id = BaseApplication.BasePreferences.readClasslId();
                postGetClassTaskList.page = "1";
                postGetClassTaskList.execute(0);
            }

            @Override
            public void onLoadMore() {
                // Load more only while pages remain. With current_page 2 and last_page 3 it asks
                // for page "3" with type 1, which appends. At current_page 3 of 3, or before any
                // response, nothing is sent and the indicators are stopped directly so they do not
                // keep spinning.
                if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                    postGetClassTaskList.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetClassTaskList.class_id = BaseApplication.BasePreferences.readClasslId();
                    postGetClassTaskList.page = (currentInfo.current_page + 1) + "";
                    postGetClassTaskList.execute(1);
                } else {
                    work_recycleview.refreshComplete();
                    work_recycleview.loadMoreComplete();

                }
            }
        });

        classWorkAdapter.setOnItemClickListener(new ClassWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Task type "1" opens the Daka detail screen and any other value opens the normal
                // detail screen; both receive the task id as "id".
                if(classWorkList.get(position).getTask_type().equals("1")){
                    startActivity(new Intent(ClassWorkActivity.this, DakaWorkDetailActivity.class).putExtra("id", classWorkList.get(position).getId()));

                }else{
                    startActivity(new Intent(ClassWorkActivity.this, NormalWorkDetailActivity.class).putExtra("id", classWorkList.get(position).getId()));
                }
            }
        });
    }


    public PostGetClassTaskList postGetClassTaskList = new PostGetClassTaskList(new AsyCallBack<PostGetClassTaskList.PostGetClassTaskListInfo>() {
        @Override
        public void onSuccess(String message, int type, PostGetClassTaskList.PostGetClassTaskListInfo postGetClassTaskListInfo) throws Exception {
            // A refresh clears the rows before adding, and a further page is added below the
            // existing ones. currentInfo is updated on every success, so the next load-more counts
            // from this page.
            if (type == 0) {
                classWorkList.clear();
            }
            currentInfo = postGetClassTaskListInfo;
            classWorkList.addAll(postGetClassTaskListInfo.workList);
            classWorkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String message, int type) throws Exception {
            // onEnd follows success, timeout and failure alike, so both loading indicators are
            // stopped here in every case.
            work_recycleview.refreshComplete();
            work_recycleview.loadMoreComplete();
        }

        @Override
        public void onFail(String message, int type) throws Exception {
            // The message is shown and the rows loaded so far stay.
            UtilToast.show(message);
        }
    });


    public class CallBack implements AppCallBack {
        /**
         * Does the same as pull to refresh, so another screen can reload this list through
         * getAppCallBack(ClassWorkActivity.class).
         */
        public void onRefresh() {
            postGetClassTaskList.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetClassTaskList.class_id = BaseApplication.BasePreferences.readClasslId();
            postGetClassTaskList.page = "1";
            postGetClassTaskList.execute(0);
        }
    }

}
