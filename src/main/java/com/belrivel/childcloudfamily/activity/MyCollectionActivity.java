/*
 * Shows the signed-in user's collected items in a paged pull-to-refresh list and opens a detail
 * screen for a tapped item. initView binds the adapter to collectionList, requests page 1, and
 * wires refresh to reload page 1 and load-more to fetch the next page while current_page is below
 * last_page. The postMyCollection callback is the only place the list is filled: it replaces the
 * list when its type is 0 and appends otherwise, keeps the latest page info in currentInfo, and
 * stops both indicators in onEnd. postMyCollection is a field initializer, so it exists before
 * onCreate calls initView.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.CollectionAdapter;
import com.belrivel.childcloudfamily.bean.CollectionBean;
import com.belrivel.childcloudfamily.conn.PostMyCollection;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    @BoundView(R.id.collection_recycleview)
    private XRecyclerView recyclerView;

    /**
     * Passed to the adapter, then only changed in place with clear and addAll followed by
     * notifyDataSetChanged.
     */
    public List<CollectionBean> collectionList = new ArrayList<>();
    private CollectionAdapter collectionAdapter;
    /**
     * Null until the first successful response, and onLoadMore asks for no page while it is null.
     */
    private PostMyCollection.PostMyCollectionInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        // Registers a CallBack so other code that looks it up can reload page 1, the same
        // lookup-and-cast pattern NoticeDetailActivity uses for NoticeFragment.
        setAppCallBack(new CallBack());
        initView();
    }

    public class CallBack implements AppCallBack {

        /**
         * Resets to page 1 and passes 0, the type onSuccess treats as a replacement, so the old
         * list is cleared.
         */
        public void onRefresh() {
            postMyCollection.user_id = BaseApplication.BasePreferences.readUID();
            postMyCollection.page = "1";
            postMyCollection.execute(true, 0);
        }
    }

    private void initView() {
        setBackTrue();
        setTitleName("我的收藏");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        collectionAdapter = new CollectionAdapter(this, collectionList);
        recyclerView.setAdapter(collectionAdapter);

        // The user id is read again before every request.
        postMyCollection.user_id = BaseApplication.BasePreferences.readUID();
        postMyCollection.page = "1";
        postMyCollection.execute(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postMyCollection.user_id = BaseApplication.BasePreferences.readUID();
                postMyCollection.page = "1";
                postMyCollection.execute(true, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: with current_page 2 and last_page 3 this requests page "3"; once
                // current_page reaches 3, or before any data has arrived, no request is made.
                if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                    postMyCollection.user_id = BaseApplication.BasePreferences.readUID();
                    postMyCollection.page = (currentInfo.current_page + 1) + "";
                    postMyCollection.execute(true, 1);
                } else {
                    // No request runs here, so onEnd will not fire, and both indicators must be
                    // stopped directly.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }

            }
        });

        collectionAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A non-empty img_url takes the image branch with class "1" and img_url; otherwise
                // class "2" carries cover_url and video_url instead.
                if (!TextUtils.isEmpty(collectionList.get(position).getImg_url())) {
                    startActivity(new Intent(MyCollectionActivity.this, CollectionDetailActivity.class)
                            .putExtra("id", collectionList.get(position).getId())
                            .putExtra("name", collectionList.get(position).getName())
                            .putExtra("img_url", collectionList.get(position).getImg_url())
                            .putExtra("type", collectionList.get(position).getType())
                            .putExtra("create_time", collectionList.get(position).getCreate_time())
                            .putExtra("class", "1"));
                } else {
                    startActivity(new Intent(MyCollectionActivity.this, CollectionDetailActivity.class)
                            .putExtra("id", collectionList.get(position).getId())
                            .putExtra("name", collectionList.get(position).getName())
                            .putExtra("cover_url", collectionList.get(position).getCover_url())
                            .putExtra("video_url", collectionList.get(position).getVideo_url())
                            .putExtra("type", collectionList.get(position).getType())
                            .putExtra("create_time", collectionList.get(position).getCreate_time())
                            .putExtra("class", "2"));
                }
            }
        });
    }

    public PostMyCollection postMyCollection = new PostMyCollection(new AsyCallBack<PostMyCollection.PostMyCollectionInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostMyCollection.PostMyCollectionInfo Info) throws Exception {
            // Type 0 is a refresh or first page and replaces the list; other types append the next
            // page.
            if (type == 0) {
                collectionList.clear();
            }

            // Kept so onLoadMore can compare current_page with last_page.
            currentInfo = Info;
            collectionList.addAll(Info.collectionList);

            collectionAdapter.notifyDataSetChanged();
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
