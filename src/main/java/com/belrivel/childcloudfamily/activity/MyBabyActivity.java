/*
 * Lists the current user's babies in a pull-to-refresh list. PostUserMyBaby is sent with the UID
 * read from preferences when the screen opens and again on every pull-down refresh, which uses
 * type 0 so the list is cleared before the new items are appended. The list has no paging, so
 * load-more only ends the indicators. onEnd stops both indicators after each request. Tapping a
 * row opens BabyInformationActivity with that row's baby_id.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.MybabyAdapter;
import com.belrivel.childcloudfamily.bean.BabyBean;
import com.belrivel.childcloudfamily.conn.PostUserMyBaby;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyBabyActivity extends BaseActivity {

    @BoundView(R.id.baby_recycleview)
    private XRecyclerView baby_recycleview;
    private MybabyAdapter mybabyAdapter;
    private PostUserMyBaby.PostUserMyBabyInfo currentInfo;
    /**
     * This list object is passed to the adapter and is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<BabyBean> babyBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baby);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("我的宝宝");

        baby_recycleview.setLayoutManager(new LinearLayoutManager(this));
        mybabyAdapter = new MybabyAdapter(this, babyBeanList);
        baby_recycleview.setAdapter(mybabyAdapter);

        postUserMyBaby.user_id = BaseApplication.BasePreferences.readUID();
        postUserMyBaby.execute();

        baby_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The UID is read again on each refresh, so the request follows whatever user id
                // is saved at that moment.
                postUserMyBaby.user_id = BaseApplication.BasePreferences.readUID();
                postUserMyBaby.execute(0);
            }

            @Override
            public void onLoadMore() {
                // No further pages are requested; both indicators are ended straight away so the
                // list does not stay in a loading state.
                baby_recycleview.refreshComplete();
                baby_recycleview.loadMoreComplete();
            }
        });

        mybabyAdapter.setOnItemClickListener(new MybabyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // The row position indexes babyBeanList directly to get the baby_id passed as the
                // extra.
                startActivity(new Intent(MyBabyActivity.this, BabyInformationActivity.class).
                        putExtra("baby_id", babyBeanList.get(Position).getBaby_id()));
            }
        });
    }

    public PostUserMyBaby postUserMyBaby = new PostUserMyBaby(new AsyCallBack<PostUserMyBaby.PostUserMyBabyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUserMyBaby.PostUserMyBabyInfo postUserMyBabyInfo) throws Exception {
            // Type 0, sent by pull-to-refresh, replaces the list; any other type value appends the
            // returned babies to the current ones.
            if (type == 0) {
                babyBeanList.clear();
            }
            currentInfo = postUserMyBabyInfo;
            babyBeanList.addAll(postUserMyBabyInfo.babyBeanList);
            mybabyAdapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after each request, so both the refresh and the load-more indicators are
            // stopped whichever gesture started it.
            baby_recycleview.refreshComplete();
            baby_recycleview.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

}
