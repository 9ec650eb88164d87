/*
 * Shows the stored class's videos of type "1" as a two-column grid with pull-to-refresh and
 * paging, and opens LiveDetailActivity for a tapped item. postVideoIndex's success callback fills
 * liveBeanList, clearing it first for a type-0 response and appending otherwise. It also saves the
 * response in currentInfo, so onLoadMore can ask for the next page. onEnd stops both the refresh
 * and load-more indicators after a request.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.LiveAdapter;
import com.belrivel.childcloudfamily.bean.LiveBean;
import com.belrivel.childcloudfamily.conn.PostVideoIndex;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastActivity extends BaseActivity {
    @BoundView(R.id.live_recycleview)
    private XRecyclerView live_recycleview;

    private List<LiveBean> liveBeanList = new ArrayList<>();
    private LiveAdapter liveAdapter;
    /**
     * Null until the first success. Holds current_page and last_page of the latest response for
     * paging.
     */
    private PostVideoIndex.PostVideoIndexInfo currentInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast);
        initView();
    }


    private void initView() {
        setBackTrue();
        setTitleName("实况转播");

        live_recycleview.setLayoutManager(new GridLayoutManager(LiveBroadcastActivity.this,2));
        liveAdapter = new LiveAdapter(this,liveBeanList);
        live_recycleview.setAdapter(liveAdapter);

        postVideoIndex.class_id = BaseApplication.BasePreferences.readClasslId();
        postVideoIndex.page = "1";
        postVideoIndex.type = "1";
        postVideoIndex.execute();

        live_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                postVideoIndex.class_id = BaseApplication.BasePreferences.readClasslId();
                postVideoIndex.page = "1";
                postVideoIndex.type = "1";
                postVideoIndex.execute(context,true,0);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only while one remains: page 1 of 4 asks for "2". At 4 of
                // 4, or with no response yet, nothing is sent and the indicators are stopped here,
                // since no onEnd will follow.
                if (currentInfo != null && currentInfo.current_page < currentInfo.last_page){
                    postVideoIndex.class_id = BaseApplication.BasePreferences.readClasslId();
                    postVideoIndex.type = "1";
                    postVideoIndex.page = (currentInfo.current_page+1)+"";
                    postVideoIndex.execute(true,1);
                }else {
                    live_recycleview.refreshComplete();
                    live_recycleview.loadMoreComplete();
                }
            }
        });

        liveAdapter.setOnItemClickListener(new LiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes liveBeanList, the list the adapter was given, so both must
                // keep the same order.
                startActivity(new Intent(LiveBroadcastActivity.this, LiveDetailActivity.class)
                .putExtra("video_id",liveBeanList.get(position).getId()));
            }
        });

    }

    public PostVideoIndex postVideoIndex = new PostVideoIndex(new AsyCallBack<PostVideoIndex.PostVideoIndexInfo>(){
        @Override
        public void onSuccess(String toast, int type, PostVideoIndex.PostVideoIndexInfo postVideoIndexInfo) throws Exception {
            // The refresh passes 0 and replaces the list, while load-more passes 1 and appends.
            if (type == 0) {
                liveBeanList.clear();
            }
            currentInfo = postVideoIndexInfo;
            liveBeanList.addAll(postVideoIndexInfo.liveList);
            liveAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            live_recycleview.refreshComplete();
            live_recycleview.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });



}
