/*
 * Shows a baby's weight record under two tabs: a curve page loaded from the server into a WebView,
 * and a history list filled by PostGetHistoryWeight. The curve tab is selected at start. initWeb
 * loads the page with type 1, 2 or 3, chosen by the day_layout toggle, month_text and year_text.
 * The history tab and pull-to-refresh request the list for the stored baby id, and the reply fills
 * historyList, which the adapter shows. The shared Http loading indicator is shown by initWeb and
 * hidden when the page finishes or the history tab opens.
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
import com.belrivel.childcloudfamily.adapter.WeightHistoryAdapter;
import com.belrivel.childcloudfamily.bean.WeightHistoryBean;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.belrivel.childcloudfamily.conn.PostGetHistoryWeight;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class WeightFileActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(isClick = true,value = R.id.weight_line)
    private TextView weight_line;
    @BoundView(isClick = true,value = R.id.history)
    private TextView history;
    /**
     * onClick has no case for weightline_img or history_img; they mark the selected tab and are
     * swapped along with it.
     */
    @BoundView(isClick = true,value = R.id.weightline_img)
    private ImageView weightline_img;
    @BoundView(isClick = true,value = R.id.history_img)
    private ImageView history_img;
    @BoundView(isClick = true,value = R.id.day_layout)
    private LinearLayout day_layout;
    @BoundView(value = R.id.month_layout)
    private RelativeLayout month_layout;
    @BoundView(value = R.id.history_layout)
    private LinearLayout history_layout;
    @BoundView(value = R.id.zhexian_layout)
    private LinearLayout zhexian_layout;
    @BoundView(value = R.id.weight_recycleview)
    private XRecyclerView recyclerView;
    @BoundView(isClick = true,value = R.id.year_text)
    private TextView year_text;
    @BoundView(isClick = true,value = R.id.month_text)
    private TextView month_text;
    @BoundView(value = R.id.zhezian)
    private ImageView zhezian;

    private WeightHistoryAdapter weightHistoryAdapter;
    /**
     * Shared with weightHistoryAdapter, so it is changed in place and the adapter notified, never
     * replaced.
     */
    public List<WeightHistoryBean> historyList = new ArrayList<>();

    private PostGetHistoryWeight.PostGetHistoryWeightInfo currentInfo;

    @BoundView(value = R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_file);
        initView();
    }

    /**
     * True while month_layout is shown; day_layout toggles it.
     */
    private boolean month_visible = false;

    private void initView(){
        setBackTrue();
        setTitleName("体重档案");
        // The same view state as the weight_line branch of onClick, so the curve tab starts
        // selected with the range row hidden.
        history_layout.setVisibility(View.INVISIBLE);
        zhexian_layout.setVisibility(View.VISIBLE);
        weightline_img.setVisibility(View.VISIBLE);
        history_img.setVisibility(View.INVISIBLE);
        weight_line.setTextColor(Color.parseColor("#ffffff"));
        history.setTextColor(Color.parseColor("#ff9d00"));
        month_layout.setVisibility(View.INVISIBLE);

        // Loads the type 1 curve, the one the day_layout toggle returns to.
        initWeb(1);

        recyclerView.setLayoutManager(new LinearLayoutManager(WeightFileActivity.this));
        weightHistoryAdapter = new WeightHistoryAdapter(WeightFileActivity.this,historyList);
        recyclerView.setAdapter(weightHistoryAdapter);
        // Pulling down re-requests the whole history; there is no paging, so load-more only stops
        // both indicators.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postGetHistoryWeight.baby_id = BaseApplication.BasePreferences.readBabyId();
                postGetHistoryWeight.execute(0);
            }

            @Override
            public void onLoadMore() {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });

    }





    public PostGetHistoryWeight postGetHistoryWeight = new PostGetHistoryWeight(new AsyCallBack<PostGetHistoryWeight.PostGetHistoryWeightInfo>() {


        @Override
        public void onSuccess(String toast, int type, PostGetHistoryWeight.PostGetHistoryWeightInfo postGetHistoryWeightInfo) throws Exception {
            // A reply with type 0 replaces the list; any other type is appended after the current
            // entries.
            if (type == 0){
                historyList.clear();
            }
            currentInfo = postGetHistoryWeightInfo;
            historyList.addAll(postGetHistoryWeightInfo.weightHistoryList);
            weightHistoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops the pull-to-refresh and load-more indicators once a request ends, so neither
            // keeps spinning after a reply.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure historyList stays as it was, and only the server's message is shown.
            UtilToast.show(toast);
        }
    });



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weight_line:
                history_layout.setVisibility(View.INVISIBLE);
                zhexian_layout.setVisibility(View.VISIBLE);
                weightline_img.setVisibility(View.VISIBLE);
                history_img.setVisibility(View.INVISIBLE);
                weight_line.setTextColor(Color.parseColor("#ffffff"));
                history.setTextColor(Color.parseColor("#ff9d00"));
                initWeb(1);
                break;
            case R.id.history:
                // Hides the indicator initWeb showed, because the user can leave the curve tab
                // before onPageFinished would hide it.
                Http.getInstance().dismiss();
                history_layout.setVisibility(View.VISIBLE);
                zhexian_layout.setVisibility(View.INVISIBLE);
                weightline_img.setVisibility(View.INVISIBLE);
                history_img.setVisibility(View.VISIBLE);
                weight_line.setTextColor(Color.parseColor("#ff9d00"));
                history.setTextColor(Color.parseColor("#ffffff"));
                postGetHistoryWeight.baby_id = BaseApplication.BasePreferences.readBabyId();
                // A request is sent on every switch to this tab, through execute() rather than the
                // refresh path's execute(0).
                postGetHistoryWeight.execute();
                break;
            case R.id.day_layout:
                // day_layout toggles the range row. From hidden, a click shows month_layout and
                // swaps the icon. From shown, a click hides it, restores the icon and reloads the
                // type 1 curve.
                if (month_visible){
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
            case R.id.month_text:
                // month_text and year_text load types 2 and 3 but leave the range row open.
                initWeb(2);
                break;
            case R.id.year_text:
                initWeb(3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading indicator, then sets up the WebView and loads the curve URL for
     * class_type; the client's onPageFinished hides the indicator. Callers pass only 1, 2 or 3;
     * any other value would show the indicator without loading a page.
     */
    private void initWeb(int class_type){
        Http.getInstance().show();
        WebSettings webSettings = webView.getSettings();
        //打开支持文件访问
        webSettings.setAllowFileAccess(true);
        //打开支持DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//将字体大小设置为正常大小
        if (class_type == 1){
            // The three URLs differ only in the type parameter; for example, type 2 gives SERVER +
            // "api/Baby_Growth_Archives/getWeightCurve?baby_id=" + baby id + "&type=2&user_id=" +
            // user id.
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getWeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=1&user_id=" + BaseApplication.BasePreferences.readUID());
        } else if (class_type == 2){
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getWeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=2&user_id=" + BaseApplication.BasePreferences.readUID());
        } else if (class_type == 3){
            Log.e("======url",BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getWeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=3&user_id=" + BaseApplication.BasePreferences.readUID() + "===");
            webView.loadUrl(BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getWeightCurve?baby_id=" + BaseApplication.BasePreferences.readBabyId() + "&type=3&user_id=" + BaseApplication.BasePreferences.readUID());
        }
        // Links clicked in the page are logged and loaded into this same WebView, and each
        // finished page hides the indicator.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("======url",url+"===");
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Http.getInstance().dismiss();
            }
        });
    }



}
