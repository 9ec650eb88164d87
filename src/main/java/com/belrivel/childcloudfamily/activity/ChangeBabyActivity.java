/*
 * Lists the user's babies, checks the one whose id matches the stored baby id, and makes a tapped
 * baby the default. Loading runs through postUserMyBaby when the screen opens and on
 * pull-to-refresh; load-more has nothing to fetch. A successful postEditDefaultBaby stores the new
 * baby id, class id and manager flag, asks the callback registered for ManageFragmentTwo to
 * refresh, and closes the screen.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ChangebabyAdapter;
import com.belrivel.childcloudfamily.bean.BabyBean;
import com.belrivel.childcloudfamily.conn.PostEditDefaultBaby;
import com.belrivel.childcloudfamily.conn.PostUserMyBaby;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ChangeBabyActivity extends BaseActivity {
    @BoundView(R.id.change_baby_recycleview)
    private XRecyclerView change_baby_recycleview;
    private ChangebabyAdapter changebabyAdapter;
    /**
     * Passed to the adapter and read by position in the click handler to get the baby id.
     */
    public List<BabyBean> changeBabyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_baby);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("切换宝贝");
        change_baby_recycleview.setLayoutManager(new LinearLayoutManager(this));
        changebabyAdapter = new ChangebabyAdapter(this, changeBabyList);
        change_baby_recycleview.setAdapter(changebabyAdapter);
        // user_id is read from preferences again before each request.
        postUserMyBaby.user_id = BaseApplication.BasePreferences.readUID();
        postUserMyBaby.execute();
        change_baby_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postUserMyBaby.user_id = BaseApplication.BasePreferences.readUID();
                postUserMyBaby.execute(0);
            }

            @Override
            public void onLoadMore() {
                // There is no paging, so both indicators are stopped right away.
                change_baby_recycleview.refreshComplete();
                change_baby_recycleview.loadMoreComplete();
            }
        });

        changebabyAdapter.setOnItemClickListener(new ChangebabyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is checked at once, before the request answers; onFail only shows the
                // toast.
                changebabyAdapter.updateCheck(position);
                postEditDefaultBaby.baby_id = changeBabyList.get(position).getBaby_id();
                postEditDefaultBaby.user_id = BaseApplication.BasePreferences.readUID();
                postEditDefaultBaby.execute();
            }
        });
    }



    public PostUserMyBaby postUserMyBaby = new PostUserMyBaby(new AsyCallBack<PostUserMyBaby.PostUserMyBabyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUserMyBaby.PostUserMyBabyInfo postUserMyBabyInfo) throws Exception {
            // Type 0 replaces the list; other types append to it.
            if (type == 0){
                changeBabyList.clear();
            }
            changeBabyList.addAll(postUserMyBabyInfo.babyBeanList);
            changebabyAdapter.notifyDataSetChanged();
            Log.e("=========bbay",BaseApplication.BasePreferences.readBabyId()+"======");
            // Indexes i come from this response only, so they match positions in changeBabyList
            // only when the list was just cleared. updateCheck runs once for each matching baby,
            // and not at all if none match.
            for (int i = 0; i < postUserMyBabyInfo.babyBeanList.size(); i++) {
                if (postUserMyBabyInfo.babyBeanList.get(i).getBaby_id().equals(BaseApplication.BasePreferences.readBabyId())){
                    changebabyAdapter.updateCheck(i);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both the pull-to-refresh and load-more indicators once the request ends.
            change_baby_recycleview.refreshComplete();
            change_baby_recycleview.loadMoreComplete();
        }
    });

    public PostEditDefaultBaby postEditDefaultBaby = new PostEditDefaultBaby(new AsyCallBack<PostEditDefaultBaby.PostEditDefaultBabyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostEditDefaultBaby.PostEditDefaultBabyInfo postEditDefaultBabyInfo) throws Exception {
            // The new default is saved before the refresh callback runs, so that refresh already
            // sees it.
            BaseApplication.BasePreferences.saveBabyId(postEditDefaultBabyInfo.baby_id);
            BaseApplication.BasePreferences.saveClasslId(postEditDefaultBabyInfo.class_id);
            BaseApplication.BasePreferences.saveManager(postEditDefaultBabyInfo.is_family_manager);
            UtilToast.show(toast);

            try {
                // Looks up the callback registered for ManageFragmentTwo; if the lookup, the cast
                // or the call fails, the error is printed and finish still runs.
                ManageFragmentTwo.CallBack callBack = (ManageFragmentTwo.CallBack) getAppCallBack(ManageFragmentTwo.class);
                callBack.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen closes only on success; a failed change keeps it open and shows a toast.
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
