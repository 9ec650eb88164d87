/*
 * Shows a paged, pull-to-refresh list of other submissions for one work item, named by the
 * "baby_id" and "work_id" intent extras, and plays a submission's video when it is tapped.
 * PostOtherSignClassTask fills myRecordWorkBeanList, which the adapter renders directly. Type 0
 * replaces the list and type 1 appends another page, while currentInfo keeps the last response's
 * paging for load-more.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.OtherWorkAdapter;
import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.belrivel.childcloudfamily.conn.PostOtherSignClassTask;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OtherWorkDetailActivity extends BaseActivity {
    @BoundView(R.id.other_work_recyclewview)
    private XRecyclerView other_work_recyclewview;
    private OtherWorkAdapter otherWorkAdapter;
    /**
     * Passed to OtherWorkAdapter as is, so callbacks only change it and call notifyDataSetChanged.
     */
    private List<DakaWorkBean> myRecordWorkBeanList = new ArrayList<>();
    private PostOtherSignClassTask.PostOtherSignClassTaskInfo currentInfo;
    public PostOtherSignClassTask postOtherSignClassTask = new PostOtherSignClassTask(new AsyCallBack<PostOtherSignClassTask.PostOtherSignClassTaskInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostOtherSignClassTask.PostOtherSignClassTaskInfo postOtherSignClassTaskInfo) throws Exception {
            if (type == 0) {
                myRecordWorkBeanList.clear();
            }
            // Kept so onLoadMore can request current_page + 1 until last_page is reached.
            currentInfo = postOtherSignClassTaskInfo;
            myRecordWorkBeanList.addAll(postOtherSignClassTaskInfo.dakaWorkBeanList);
            otherWorkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Called after both success and failure, so both spinners stop either way.
            other_work_recyclewview.refreshComplete();
            other_work_recyclewview.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_work_detail);
        initView();
    }


    private void initView() {
        setBackTrue();
        setTitleName("作业详情");
        other_work_recyclewview.setLayoutManager(new LinearLayoutManager(this));
        otherWorkAdapter = new OtherWorkAdapter(this, myRecordWorkBeanList);
        other_work_recyclewview.setAdapter(otherWorkAdapter);
        // The first page is requested at startup with the same ids later refreshes use; paging
        // here starts at "1".
        postOtherSignClassTask.baby_id = getIntent().getStringExtra("baby_id");
        postOtherSignClassTask.classTask_id = getIntent().getStringExtra("work_id");
        postOtherSignClassTask.page = "1";
        postOtherSignClassTask.execute();
        other_work_recyclewview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postOtherSignClassTask.baby_id = getIntent().getStringExtra("baby_id");
                postOtherSignClassTask.classTask_id = getIntent().getStringExtra("work_id");
                postOtherSignClassTask.page = "1";
                // Type 0 makes the success callback clear the list before adding page 1 again.
                postOtherSignClassTask.execute(0);
            }

            @Override
            public void onLoadMore() {
                // Example: with current_page 1 and last_page 3, page "2" is sent with type 1 to
                // append. On the last page nothing is sent, so the spinners are stopped here,
                // since no request will end them.
                if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                    postOtherSignClassTask.baby_id = getIntent().getStringExtra("baby_id");
                    postOtherSignClassTask.classTask_id = getIntent().getStringExtra("work_id");
                    postOtherSignClassTask.page = (currentInfo.current_page + 1) + "";
                    postOtherSignClassTask.execute(1);
                } else {
                    other_work_recyclewview.refreshComplete();
                    other_work_recyclewview.loadMoreComplete();
                }
            }
        });
        otherWorkAdapter.setOnItemVideoClickListener(new OtherWorkAdapter.OnItemVideoClickListener() {
            @Override
            public void onItemVideoClick(View view, int position) {

                // Positions index the accumulated list shown by the adapter, not just the last loaded page
                Intent intent = new Intent(OtherWorkDetailActivity.this, PlayWorkVideoActivity.class);
                // The player receives the video URL as "path" and the cover image URL as "image".
                intent.putExtra("path",myRecordWorkBeanList.get(position).getVideo_url());
                intent.putExtra("image",myRecordWorkBeanList.get(position).getCover_url());
                startActivity(intent);
            }
        });
    }
}
