/*
 * Shows the growth archive summary for the current baby and links to its detail screens. On
 * creation it writes today's date and weekday, reads the baby id from preferences into the shared
 * request and executes it. The success callback fills the five summary text views, putting a "--"
 * placeholder in place of each empty value, while a failure only shows the server message. The
 * three clickable layouts open the health log, weight and height screens through
 * startVerifyActivity.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostBabyGrowthArchives;
import com.belrivel.childcloudfamily.utils.DateTools;
import com.belrivel.childcloudfamily.utils.DateUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/*成长档案*/
public class GrowFileActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.health_layout)
    private LinearLayout health_layout;
    @BoundView(isClick = true, value = R.id.weight_layout)
    private LinearLayout weight_layout;
    @BoundView(isClick = true, value = R.id.high_layout)
    private LinearLayout high_layout;
    @BoundView(R.id.today_date)
    private TextView today_date;
    @BoundView(R.id.high_text)
    private TextView high_text;
    @BoundView(R.id.weight_text)
    private TextView weight_text;
    @BoundView(R.id.wendu_text)
    private TextView wendu_text;
    @BoundView(R.id.water_text)
    private TextView water_text;
    @BoundView(R.id.bianbian_text)
    private TextView bianbian_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_file);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("成长档案");
        /*日期*/
        today_date.setText(DateTools.getToday()+"  "+ DateUtil.week(DateTools.getTodayDetail()));
        // baby_id must be set before execute, because the request object is shared and is built
        // before any id is known.
        postBabyGrowthArchives.baby_id = BaseApplication.BasePreferences.readBabyId();
        postBabyGrowthArchives.execute();
    }

    /**
     * A field initializer, so the request already exists when onCreate calls initView and executes
     * it.
     */
    public  PostBabyGrowthArchives postBabyGrowthArchives = new PostBabyGrowthArchives(new AsyCallBack<PostBabyGrowthArchives.PostBabyGrowthArchivesInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostBabyGrowthArchives.PostBabyGrowthArchivesInfo postBabyGrowthArchivesInfo) throws Exception {

            // TextUtils.isEmpty treats both null and "" as empty, so a missing nowHeight shows
            // "--" instead of a blank; the same check repeats for each of the five values.
            if (!TextUtils.isEmpty(postBabyGrowthArchivesInfo.nowHeight)){
                high_text.setText(postBabyGrowthArchivesInfo.nowHeight);
            }else {
                high_text.setText("--");
            }
            if (!TextUtils.isEmpty(postBabyGrowthArchivesInfo.nowWeight)){
                weight_text.setText(postBabyGrowthArchivesInfo.nowWeight);
            }else {
                weight_text.setText("--");
            }
            if (!TextUtils.isEmpty(postBabyGrowthArchivesInfo.todayTemperature)){
                wendu_text.setText(postBabyGrowthArchivesInfo.todayTemperature);
            }else {
                wendu_text.setText("--");
            }
            if (!TextUtils.isEmpty(postBabyGrowthArchivesInfo.todayDrink)){
                water_text.setText(postBabyGrowthArchivesInfo.todayDrink);
            }else {
                water_text.setText("--");
            }
            if (!TextUtils.isEmpty(postBabyGrowthArchivesInfo.todayShit)){
                bianbian_text.setText(postBabyGrowthArchivesInfo.todayShit);
            }else {
                bianbian_text.setText("--");
            }
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Each layout id maps to one detail screen; any other id falls through the switch and is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.health_layout://健康日志
                startVerifyActivity(HealthRecordActivity.class);
                break;
            case R.id.weight_layout:// 体重档案
                startVerifyActivity(WeightFileActivity.class);
                break;
            case R.id.high_layout:// 身高档案
                startVerifyActivity(HighFileActivity.class);
                break;
        }
    }
}
