/*
 * Shows one campus activity, identified by the "active_id" intent extra, and lets the user sign
 * the current baby up for it. initView registers a CallBack and starts the details request. The
 * request's success handler stores the result in currentInfo, fills the header views, styles the
 * status button from the status string and then loads the activity's web page. Tapping the status
 * button either shows a toast or sends the sign-up request, depending on currentInfo.status. A
 * successful sign-up asks both this screen and the activity list screen to refresh, which re-runs
 * the details request through CallBack.
 */
package com.belrivel.childcloudfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.belrivel.childcloudfamily.conn.PostActiveSignup;
import com.belrivel.childcloudfamily.conn.PostGetActiveDetails;
import com.belrivel.childcloudfamily.utils.DateUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 校园活动详情
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.activity_image)
    private ImageView activity_image;
    @BoundView(R.id.activity_title)
    private TextView activity_title;
    @BoundView(R.id.activity_count)
    private TextView activity_count;
    @BoundView(R.id.apply_cancel)
    private TextView apply_cancel;
    @BoundView(R.id.activity_time)
    private TextView activity_time;
    @BoundView(R.id.webView)
    private WebView webView;
    @BoundView(value = R.id.status, isClick = true)
    private TextView status;

    /**
     * Null until the first details response arrives, and replaced on every later refresh; onClick
     * reads the latest value.
     */
    private PostGetActiveDetails.PostGetActiveDetailsInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_detail);

        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("校园活动");

        // Registering the CallBack lets the sign-up handler below, and other screens, fetch this
        // instance through getAppCallBack and trigger a reload.
        setAppCallBack(new CallBack());

        postGetActiveDetails.active_id = getIntent().getStringExtra("active_id");
        // The activity id comes from the intent, but the baby id is read from stored preferences.
        postGetActiveDetails.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetActiveDetails.execute();
    }

    public PostGetActiveDetails postGetActiveDetails = new PostGetActiveDetails(new AsyCallBack<PostGetActiveDetails.PostGetActiveDetailsInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetActiveDetails.PostGetActiveDetailsInfo info) throws Exception {
            currentInfo = info;

            GlideLoader.getInstance().get(info.picurl,activity_image);
            activity_title.setText(info.title);
            activity_count.setText(info.num+"人参与");
            activity_time.setText(info.start_time+"~"+info.end_time);

            // Only "进行中" is relabelled, as the call to action "我要参与"; every other status text is
            // shown exactly as received.
            if (info.status.equals("进行中")){
                status.setText("我要参与");
            }else {
                status.setText(info.status);
            }

            // Only "已报名" shows the cancel control. "已报名", "即将开始" and "已结束" get a grey background
            // and "进行中" gets the icon background. Any other status keeps whatever background the
            // button already had.
            if (info.status.equals("已报名")){
                apply_cancel.setVisibility(View.VISIBLE);
                status.setBackgroundColor(Color.parseColor("#cccccc"));
            }else {
                apply_cancel.setVisibility(View.INVISIBLE);
                if (info.status.equals("即将开始")){
                    status.setBackgroundColor(Color.parseColor("#cccccc"));
                }else if (info.status.equals("已结束")){
                    status.setBackgroundColor(Color.parseColor("#cccccc"));
                }else if (info.status.equals("进行中")){
                    status.setBackgroundResource(R.mipmap.icon_write_leave_bg);
                }
            }

            //加载webView
            initWeb();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

    });

    public PostActiveSignup postActiveSignup = new PostActiveSignup(new AsyCallBack<PostActiveSignup.PostActiveSignupInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostActiveSignup.PostActiveSignupInfo postActiveSignupInfo) throws Exception {
            UtilToast.show(toast);

            // Each refresh has its own try, so if one screen's callback is absent or throws, the
            // exception is printed and the other notification still runs.
            try {
                ((CallBack) ActivityDetailActivity.this.getAppCallBack(ActivityDetailActivity.class)).onRefresh();//通知活动详情刷新
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((SchoolActivityActivity.CallBack) ActivityDetailActivity.this.getAppCallBack(SchoolActivityActivity.class)).onRefresh();//通知活动列表刷新
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status:
                // Until the details load there is no status to act on.
                if (currentInfo == null) {
                    break;
                }
                // "已报名" only shows a toast. "即将开始" signs up only once the current time is not
                // earlier than start_time. "进行中" signs up at once. "已结束" and any other status fall
                // through and do nothing.
                if (currentInfo.status.equals("已报名")){
                    UtilToast.show("您已经报名了~");
                }else if (currentInfo.status.equals("即将开始")){
                    // Both times pass through DateUtil.dataOne and are compared as longs, so
                    // dataOne must yield a numeric string or parseLong throws
                    // NumberFormatException. For example, if now converts to 100 and start_time to
                    // 200, then 100 < 200 and the "not started" toast is shown.
                    if (Long.parseLong(DateUtil.dataOne(DateUtil.getCurrentTime_Today())) < Long.parseLong(DateUtil.dataOne(currentInfo.start_time))){
                        UtilToast.show("活动未开始，不可以报名~");
                    }else {
                        // The sign-up takes the activity id from the intent and the baby, class
                        // and user ids from preferences; the "进行中" branch sets the same four
                        // fields.
                        postActiveSignup.active_id = getIntent().getStringExtra("active_id");
                        postActiveSignup.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postActiveSignup.class_id = BaseApplication.BasePreferences.readClasslId();
                        postActiveSignup.user_id = BaseApplication.BasePreferences.readUID();
                        postActiveSignup.execute();
                    }
                }else if (currentInfo.status.equals("进行中")){
                    postActiveSignup.active_id = getIntent().getStringExtra("active_id");
                    postActiveSignup.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postActiveSignup.class_id = BaseApplication.BasePreferences.readClasslId();
                    postActiveSignup.user_id = BaseApplication.BasePreferences.readUID();
                    postActiveSignup.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called after every successful details load, including refreshes, so the activity's page is
     * reloaded each time the details are fetched again.
     */
    private void initWeb() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.loadUrl(BaseAsyPost.SERVER + "api/web/active_info/id/" + getIntent().getStringExtra("active_id"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigated URL is logged at error level and loaded in this same WebView, so
                // links stay inside the screen.
                Log.e("======url", url + "===");
                view.loadUrl(url);
                return false;
            }
        });
    }

    /**
     * Refresh hook fetched through getAppCallBack. It re-sends the details request for the same
     * activity and baby, using execute(false) instead of the plain execute() of the first load.
     * The success handler above then redraws the whole screen.
     */
    public class CallBack implements AppCallBack{
        public void onRefresh(){
            postGetActiveDetails.active_id = getIntent().getStringExtra("active_id");
            postGetActiveDetails.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetActiveDetails.execute(false);
        }
    }
}
