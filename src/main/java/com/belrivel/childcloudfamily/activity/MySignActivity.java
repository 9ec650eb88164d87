/*
 * Lists the activities the current baby has signed up for, reusing the school activity layout and
 * SchoolActivityAdapter, and opens the activity detail screen for a tapped entry. One unpaged
 * request keyed by the stored baby id fills mySignList. Pull-to-refresh and the registered
 * CallBack repeat it with type 0 so the result replaces the list. Load-more fetches nothing and
 * only ends the indicators. The request object is a field initializer, so it is ready before
 * initView runs.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.SchoolActivityAdapter;
import com.belrivel.childcloudfamily.bean.ActivityBean;
import com.belrivel.childcloudfamily.conn.PostActiveMySignUp;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MySignActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.back)
    private ImageView back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.activity_recyclewview)
    private XRecyclerView recyclerView;

    /**
     * Passed to the adapter and only changed in place, followed by notifyDataSetChanged.
     */
    public List<ActivityBean> mySignList = new ArrayList<>();
    private SchoolActivityAdapter schoolActivityAdapter;
    @BoundView(R.id.icon_activity)
    private ImageView icon_activity;
    PostActiveMySignUp.PostActiveMySignUpInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_activity);

        initView();
    }

    private void initView() {
        tv_title_name.setText("我的报名");
        // The shared layout's activity icon is hidden on this screen.
        icon_activity.setVisibility(View.INVISIBLE);

        // Lets code elsewhere that looks up this callback reload the list.
        setAppCallBack(new CallBack());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        schoolActivityAdapter = new SchoolActivityAdapter(this, mySignList, 1);
        recyclerView.setAdapter(schoolActivityAdapter);

        // The baby id is read again before each request, and no page is sent, so one call returns
        // the whole list.
        postActiveMySignUp.baby_id = BaseApplication.BasePreferences.readBabyId();
        postActiveMySignUp.execute();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postActiveMySignUp.baby_id = BaseApplication.BasePreferences.readBabyId();
                postActiveMySignUp.execute(0);
            }

            @Override
            public void onLoadMore() {
                // There is no paging here and no request runs, so onEnd will not fire and both
                // indicators are stopped directly.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });

        schoolActivityAdapter.setOnItemClickListener(new SchoolActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen gets the activity id and its status from the tapped entry.
                startActivity(new Intent(MySignActivity.this, ActivityDetailActivity.class)
                        .putExtra("active_id", mySignList.get(position).getId())
                        .putExtra("status", mySignList.get(position).getStatus()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();

                break;

            default:
                break;
        }
    }

    public class CallBack implements AppCallBack {

        public void onRefresh() {
            postActiveMySignUp.baby_id = BaseApplication.BasePreferences.readBabyId();
            postActiveMySignUp.execute(0);
        }
    }

    public PostActiveMySignUp postActiveMySignUp = new PostActiveMySignUp(new AsyCallBack<PostActiveMySignUp.PostActiveMySignUpInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostActiveMySignUp.PostActiveMySignUpInfo Info) throws Exception {
            // Type 0 comes from refresh and replaces the list; other types append.
            if (type == 0) {
                mySignList.clear();
            }

            currentInfo = Info;
            mySignList.addAll(Info.mySignList);

            schoolActivityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both indicators whichever one started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

}
