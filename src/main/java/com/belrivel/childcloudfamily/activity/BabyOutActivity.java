/*
 * Shows today's attendance for the baby whose id is stored in preferences. initView writes the
 * current date into the header label and into the request's year, month and day fields, then sends
 * the request. The response's status selects which panels are visible: the absence panel, the
 * leave panel, or the arrival and departure panels together, and it also fills their text. The
 * back icon and the record icon are the only click targets handled.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostGetDaySignInfo;
import com.belrivel.childcloudfamily.utils.DateTools;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class BabyOutActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.queqin_layout)
    private LinearLayout queqin_layout;

    @BoundView(R.id.qingjia_layout)
    private LinearLayout qingjia_layout;

    @BoundView(R.id.qingjia_name)
    private TextView qingjia_name;

    @BoundView(R.id.qingjia_reason)
    private TextView qingjia_reason;

    @BoundView(R.id.ruyuan_layout)
    private LinearLayout ruyuan_layout;

    @BoundView(R.id.enter_time)
    private TextView enter_time;

    @BoundView(R.id.enter_name)
    private TextView enter_name;

    @BoundView(R.id.enter_remarks)
    private TextView enter_remarks;

    @BoundView(R.id.liyuan_layout)
    private LinearLayout liyuan_layout;

    @BoundView(R.id.leave_time)
    private TextView leave_time;

    @BoundView(R.id.leave_name)
    private TextView leave_name;

    @BoundView(R.id.phone)
    private TextView phone;

    @BoundView(R.id.remarks)
    private TextView remarks;

    @BoundView(R.id.relation)
    private TextView relation;

    @BoundView(R.id.is_register)
    private TextView is_register;

    @BoundView(R.id.is_sure)
    private TextView is_sure;

    @BoundView(R.id.today_date)
    private TextView today_date;

    @BoundView(value = R.id.back,isClick = true)
    private ImageView back;

    @BoundView(value = R.id.icon_out_record,isClick = true)
    private ImageView icon_out_record;

    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_out);
        initView();
    }

    private void initView() {
        tv_title_name.setText("宝贝出勤");
        // Built from the same DateTools values that are sent in the request, so the label and the
        // query refer to the same day.
        today_date.setText("今天 ( "+ DateTools.getYear() +"-"+ DateTools.getMonth()+"-" + DateTools.getDay()+" )");
        postGetDaySignInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
        // Appending "" turns each date part into a string for the request fields.
        postGetDaySignInfo.year = DateTools.getYear()+"";
        postGetDaySignInfo.month = DateTools.getMonth()+"";
        postGetDaySignInfo.day = DateTools.getDay()+"";
        postGetDaySignInfo.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.icon_out_record:
                // Opens the attendance record screen through the base class helper rather than a
                // plain startActivity.
                startVerifyActivity(OutRecordActivity.class);
                break;
        }
    }

    public PostGetDaySignInfo postGetDaySignInfo = new PostGetDaySignInfo(new AsyCallBack<PostGetDaySignInfo.PostGetDaySignInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetDaySignInfo.PostGetDaySignInfoInfo postGetDaySignInfoInfo) throws Exception {
            // Each handled status sets all four panels explicitly; a status other than "0", "1" or
            // "2" leaves every panel as the layout inflated it.
            if (postGetDaySignInfoInfo.status.equals("0")){
                //缺勤的情况
                queqin_layout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden panels' space in the layout, so the
                // visible one does not move.
                qingjia_layout.setVisibility(View.INVISIBLE);
                ruyuan_layout.setVisibility(View.INVISIBLE);
                liyuan_layout.setVisibility(View.INVISIBLE);
            }else if (postGetDaySignInfoInfo.status.equals("1")){
                //请假的情况
                queqin_layout.setVisibility(View.INVISIBLE);
                qingjia_layout.setVisibility(View.VISIBLE);
                ruyuan_layout.setVisibility(View.INVISIBLE);
                liyuan_layout.setVisibility(View.INVISIBLE);

                qingjia_name.setText("请假人："+ postGetDaySignInfoInfo.user);
                qingjia_reason.setText("请假原因："+ postGetDaySignInfoInfo.content);
            }else if (postGetDaySignInfoInfo.status.equals("2")){
                //入园离园都有的情况
                queqin_layout.setVisibility(View.INVISIBLE);
                qingjia_layout.setVisibility(View.INVISIBLE);
                ruyuan_layout.setVisibility(View.VISIBLE);
                liyuan_layout.setVisibility(View.VISIBLE);

                enter_time.setText("入园时间："+ postGetDaySignInfoInfo.in_time);
                enter_name.setText("入园人员："+ postGetDaySignInfoInfo.enter_user);
                enter_remarks.setText("备注："+ postGetDaySignInfoInfo.enter_remarks);

                leave_time.setText("离园时间："+ postGetDaySignInfoInfo.out_time);
                leave_name.setText("接走人员："+ postGetDaySignInfoInfo.user_name);
                phone.setText("联系电话："+ postGetDaySignInfoInfo.tel);
                remarks.setText("备注："+ postGetDaySignInfoInfo.remarks);
                // The confirming parent's line appears only when is_register is "否"; in every
                // other case the view is removed with GONE.
                if (postGetDaySignInfoInfo.is_register.equals("否")){
                    relation.setVisibility(View.VISIBLE);
                    relation.setText("确认家长："+ postGetDaySignInfoInfo.relation);
                }else
                    relation.setVisibility(View.GONE);
                // These two views are hidden in this branch and are never filled with text
                // anywhere in this class.
                is_register.setVisibility(View.GONE);
                is_sure.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failure only shows the server's message; the panels keep whatever state they had
            // before.
            UtilToast.show(toast);
        }
    });
}
