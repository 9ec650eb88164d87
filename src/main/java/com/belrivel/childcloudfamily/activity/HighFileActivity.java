/*
 * Shows a child's height record in two switchable panes. The chart pane has a WebView that loads a
 * height curve from the server. The history pane is an XRecyclerView filled by
 * PostGetHistoryHeight. Tab clicks swap which pane, indicator image and highlighted label are
 * shown. The day control opens or closes a month/year selector, and each choice reloads the curve
 * with a different type parameter. The request callback fills historyList and the adapter renders
 * it, so the adapter is created in initView before any request can return. Both the curve and the
 * history read the baby id from BaseApplication preferences at call time.
 */
package com.belrivel.childcloudfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.HighHistoryAdapter;
import com.belrivel.childcloudfamily.bean.HighHistoryBean;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.belrivel.childcloudfamily.conn.PostGetHistoryHeight;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class HighFileActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.history_layout)
    private LinearLayout history_layout;
    @BoundView(R.id.zhexian_layout)
    private LinearLayout zhexian_layout;
    @BoundView(value = R.id.shengao_line, isClick = true)
    private TextView shengao_line;
    @BoundView(R.id.webView)
    private WebView webView;
    @BoundView(value = R.id.day_layout, isClick = true)
    private LinearLayout day_layout;
    @BoundView(value = R.id.month_text, isClick = true)
    private TextView month_text;
    @BoundView(value = R.id.year_text, isClick = true)
    private TextView year_text;
    @BoundView(R.id.month_layout)
    private RelativeLayout month_layout;
    @BoundView(R.id.zhezian)
    private ImageView zhezian;
    @BoundView(value = R.id.history_img, isClick = true)
    private ImageView history_img;
    @BoundView(value = R.id.shengaoline_img, isClick = true)
    private ImageView shengaoline_img;
    @BoundView(value = R.id.history, isClick = true)
    private TextView history;
    @BoundView(R.id.high_recycleview)
    private XRecyclerView recyclerView;

    /**
     * The request callback fills this list in place with clear and addAll, and initView hands it
     * to the adapter. notifyDataSetChanged follows each change so the list redraws.
     */
    public List<HighHistoryBean> historyList = new ArrayList<>();
    private HighHistoryAdapter highHistoryAdapter;
    /**
     * Tracks whether the month/year selector is open; each day_layout click flips it.
     */
    private boolean month_visible = false;
    /**
     * Holds the latest history response and is replaced on every successful request.
     */
    private PostGetHistoryHeight.PostGetHistoryHeightInfo currentInfo;

    /**
     * The int given to execute comes back as type in every callback and picks between replacing
     * and appending rows.
     */
    public PostGetHistoryHeight postGetHistoryHeight = new PostGetHistoryHeight(new AsyCallBack<PostGetHistoryHeight.PostGetHistoryHeightInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetHistoryHeight.PostGetHistoryHeightInfo postGetHistoryHeightInfo) throws Exception {
            // Refresh and the history tab both call execute(0), so each of them replaces the rows.
            // A nonzero type would append the new page after the existing entries.
            if (type == 0) {
                historyList.clear();
            }

            currentInfo = postGetHistoryHeightInfo;

            historyList.addAll(postGetHistoryHeightInfo.heightHistoryList);
            highHistoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both the refresh and the load-more indicators so neither keeps spinning after
            // a request ends.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the server message as a toast; historyList keeps its previous rows.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_file);

        initView();
    }

    /**
     * Sets the entry state: chart pane shown, history pane hidden, chart label white, history
     * label orange and the selector closed.
     */
    private void initView() {
        setBackTrue();
        setTitleName("\u8eab\u9ad8\u6863\u6848");

        history_layout.setVisibility(View.INVISIBLE);
        zhexian_layout.setVisibility(View.VISIBLE);
        shengaoline_img.setVisibility(View.VISIBLE);
        history_img.setVisibility(View.INVISIBLE);
        shengao_line.setTextColor(Color.parseColor("#ffffff"));
        history.setTextColor(Color.parseColor("#ff9d00"));
        month_layout.setVisibility(View.INVISIBLE);

        // Loads the type 1 curve right away so the chart pane has content on entry.
        initWeb(1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        highHistoryAdapter = new HighHistoryAdapter(this, historyList);
        recyclerView.setAdapter(highHistoryAdapter);
        // Pull-to-refresh re-requests the whole history.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The baby id is re-read on each refresh so the preferences in effect at that
                // moment are used.
                postGetHistoryHeight.baby_id = BaseApplication.BasePreferences.readBabyId();
                postGetHistoryHeight.execute(0);

            }

            @Override
            public void onLoadMore() {
                // No paging is done: load-more only ends the indicators and sends no request.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Restores the same pane and colour state as initView and reloads the type 1 curve;
            // month_layout and month_visible are left as they are.
            case R.id.shengao_line:
                history_layout.setVisibility(View.INVISIBLE);
                zhexian_layout.setVisibility(View.VISIBLE);
                shengaoline_img.setVisibility(View.VISIBLE);
                history_img.setVisibility(View.INVISIBLE);
                shengao_line.setTextColor(Color.parseColor("#ffffff"));
                history.setTextColor(Color.parseColor("#ff9d00"));
                initWeb(1);
                break;
            case R.id.day_layout:
                // Closing the selector also reverts the chart to type 1. Opening it only shows the
                // choices and loads nothing until month or year is tapped.
                if (month_visible) {
                    initWeb(1);
                    month_layout.setVisibility(View.INVISIBLE);
                    zhezian.setImageResource(R.mipmap.icon_zhexian);
                    month_visible = false;
                } else {
                    month_layout.setVisibility(View.VISIBLE);
                    zhezian.setImageResource(R.mipmap.icon_zhexian_right);
                    month_visible = true;
                }
                break;
            // Month maps to curve type 2 and year to type 3; the selector stays open after either.
            case R.id.month_text:
                initWeb(2);
                break;
            case R.id.year_text:
                initWeb(3);
                break;
            case R.id.history:
                //刷新一下
                Http.getInstance().dismiss();
                // Closes any loading dialog still shown by initWeb before the chart pane is hidden
                // and the history pane is shown.
                history_layout.setVisibility(View.VISIBLE);
                zhexian_layout.setVisibility(View.INVISIBLE);
                shengaoline_img.setVisibility(View.INVISIBLE);
                history_img.setVisibility(View.VISIBLE);
                shengao_line.setTextColor(Color.parseColor("#ff9d00"));
                history.setTextColor(Color.parseColor("#ffffff"));
                postGetHistoryHeight.baby_id = BaseApplication.BasePreferences.readBabyId();
                // Type 0 makes onSuccess clear historyList first, so repeated taps do not
                // duplicate rows.
                postGetHistoryHeight.execute(0);
                break;

        }
    }

    /**
     * Shows the loading dialog, enables JavaScript, DOM storage and file access, then loads the
     * curve URL. The URL is built from SERVER, the stored baby id, the type and the stored user
     * id. For example, class_type 2 produces ...getHeightCurve?baby_id=<id>&type=2&user_id=<uid>.
     * Any value other than 1, 2 or 3 loads no URL.
     */
    private void initWeb(int class_type) {
        Http.getInstance().show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (class_type == 1) {
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getHeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=1&user_id=" + BaseApplication.BasePreferences.readUID());
        } else if (class_type == 2) {
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getHeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=2&user_id=" + BaseApplication.BasePreferences.readUID());
        } else if (class_type == 3) {
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getHeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=3&user_id=" + BaseApplication.BasePreferences.readUID());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("======url", url + "===");
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog that initWeb showed when the load began.
                Http.getInstance().dismiss();

            }
        });
    }

}
