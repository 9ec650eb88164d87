/*
 * Shows a paged list of school activities in an XRecyclerView, loaded through one shared
 * PostActiveIndex request whose baby_id, school_id and page fields are set just before each
 * execute. The request callback clears the shared activityList when type is 0 and otherwise
 * appends, then notifies the adapter, which was built over that same list. currentInfo keeps the
 * last received page info so load-more can ask for the next page or stop. Pull-to-refresh and the
 * app-level CallBack both reload page 1 with type 0.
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
import com.belrivel.childcloudfamily.conn.PostActiveIndex;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :全校活动集合
 */
public class SchoolActivityActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.activity_recyclewview)
    private XRecyclerView recyclerView;
    @BoundView(isClick = true, value = R.id.icon_activity)
    private ImageView icon_activity;
    @BoundView(isClick = true, value = R.id.back)
    private ImageView back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    private SchoolActivityAdapter schoolActivityAdapter;
    public List<ActivityBean> activityList = new ArrayList<>();
    private PostActiveIndex.PostActiveIndexInfo currentInfo;

    /**
     * A type of 0 (refresh) replaces the contents while type 1 (load more) appends. For example,
     * two pages of 10 items each give 20 rows after one load-more.
     */
    public PostActiveIndex postActiveIndex = new PostActiveIndex(new AsyCallBack<PostActiveIndex.PostActiveIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostActiveIndex.PostActiveIndexInfo info) throws Exception {

            if (type == 0) {
                activityList.clear();
            }

            // Kept so onLoadMore can compare current_page with last_page before asking for another
            // page.
            currentInfo = info;

            activityList.addAll(info.activityBeanList);

            schoolActivityAdapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

            // Both the refresh header and the load-more footer are stopped here, because the
            // callback does not know which gesture started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

            UtilToast.show(toast);

        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_activity);
        initView();
    }

    private void initView() {

        tv_title_name.setText("校园活动");

        setAppCallBack(new CallBack());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds activityList itself. The callback changes this list in place, so
        // assigning a new list to activityList would leave the adapter showing stale data.
        schoolActivityAdapter = new SchoolActivityAdapter(this, activityList, 0);
        recyclerView.setAdapter(schoolActivityAdapter);

        // Ids are read from preferences on every request, so a changed baby or school is used on
        // the next load.
        postActiveIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
        postActiveIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
        postActiveIndex.page = "1";
        postActiveIndex.execute();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                postActiveIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postActiveIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
                postActiveIndex.page = "1";
                postActiveIndex.execute(0);

            }

            @Override
            public void onLoadMore() {

                // No page loaded yet (e.g. the first request failed): nothing to page from
                if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {

                    postActiveIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postActiveIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
                    // With current_page 2 and last_page 5, this asks for page "3" with type 1, so
                    // the rows are appended to the list.
                    postActiveIndex.page = (currentInfo.current_page + 1) + "";
                    postActiveIndex.execute(1);

                } else {

                    // When there is no further page, the footer still has to be told to finish or
                    // it would keep showing its loading state.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();

                }

            }
        });

        schoolActivityAdapter.setOnItemClickListener(new SchoolActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(SchoolActivityActivity.this, ActivityDetailActivity.class)
                        .putExtra("active_id", activityList.get(position).getId())
                        .putExtra("status", activityList.get(position).getStatus()));
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only back and icon_activity are bound with isClick = true, so these two ids are the only
        // clicks handled.
        switch (view.getId()) {
            case R.id.back:

                finish();

                break;

            case R.id.icon_activity:

                startActivity(new Intent(SchoolActivityActivity.this, MySignActivity.class));

                break;

        }
    }

    /**
     * Registered through setAppCallBack in initView. Its onRefresh reloads page 1 with type 0,
     * which replaces the list just as pull-to-refresh does.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh() {
            postActiveIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
            postActiveIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
            postActiveIndex.page = "1";
            postActiveIndex.execute(0);
        }
    }
}
