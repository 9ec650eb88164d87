/*
 * Shows one leave request fetched by the "vacate_id" intent extra, and lets the user delete it,
 * open it for editing, or toggle an options panel. initView fills in the request id and starts the
 * PostVacateDetails call. Its success callback fills every view and stores the result in
 * currentInfo, which the edit button later copies into the edit screen's intent. A successful load
 * also marks a linked notice as read when one was passed in, and broadcasts list-refresh events.
 * Deleting goes through a confirm dialog and PostDelVacate, which refreshes the leave record list
 * and closes this screen.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostDelVacate;
import com.belrivel.childcloudfamily.conn.PostUpdateNoticeIsRead;
import com.belrivel.childcloudfamily.conn.PostVacateDetails;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.fragment.NoticeFragment;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode.EventCode;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假详情
 */

public class LeaveDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.head_img)
    private CircleImageView head_img ;
    @BoundView(R.id.leave_shenqing_name)
    private TextView leave_shenqing_name ;
    @BoundView(R.id.leave_shenqing_time)
    private TextView leave_shenqing_time ;
    @BoundView(R.id.leave_content)
    private TextView leave_content ;
    @BoundView(R.id.layout_nine_grid)
    private NineGridLayoutView nineGridLayoutView ;
    @BoundView(R.id.leave_start_time)
    private TextView leave_start_time ;
    @BoundView(R.id.leave_end_time)
    private TextView leave_end_time ;
    @BoundView(R.id.leave_type)
    private TextView leave_type ;
    @BoundView(R.id.jieguo_type)
    private TextView jieguo_type ;
    @BoundView(R.id.refund_reason)
    private TextView refund_reason ;
    @BoundView(R.id.reason_layout)
    private LinearLayout reason_layout ;

    @BoundView(isClick = true,value = R.id.leave_edit)
    private TextView leave_edit ;

    @BoundView(isClick = true,value = R.id.delect_text)
    private TextView delect_text ;

    /**
     * Rebuilt on every grid image tap, so it only refers to the most recent preview popup.
     */
    private SelectPopupWindow menuWindow;
    /**
     * Null until the detail request succeeds; the leave_edit branch of onClick reads type, times,
     * teacher, content and picarr from it.
     */
    private PostVacateDetails.PostVacateDetailsInfo currentInfo;

    @BoundView(R.id.choose_layout)
    private RelativeLayout choose_layout ;

    @BoundView(isClick = true,value = R.id.icon_choose_layout)
    private LinearLayout icon_choose_layout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        initView() ;
    }

    private void initView() {
        setBackTrue();
        setTitleName("请假详情");
        // The request object is a field created with the activity, so only its id needs setting
        // here before execute; the same extra is reused later by delete and edit.
        postVacateDetails.vacate_id = getIntent().getStringExtra("vacate_id") ;
        postVacateDetails.execute();

    }

    /**
     * Success handler that fills the whole page from the server result, in place each time it
     * runs, with no clearing of earlier values.
     */
    public PostVacateDetails postVacateDetails = new PostVacateDetails(new AsyCallBack<PostVacateDetails.PostVacateDetailsInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostVacateDetails.PostVacateDetailsInfo postVacateDetailsInfo) throws Exception {
            // Stored first, so the edit button sees this result even if a later step in this
            // callback throws.
            currentInfo = postVacateDetailsInfo;
            GlideLoader.getInstance().get(postVacateDetailsInfo.headimg,head_img);
            // Relation codes "1" to "12" each map to a fixed label after the parent's name; any
            // other value, such as "0" or "13", gets the "其他" label.
            if(postVacateDetailsInfo.relation.equals("1")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (妈妈)");
            }else if(postVacateDetailsInfo.relation.equals("2")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (爸爸)");
            }else if(postVacateDetailsInfo.relation.equals("3")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (爷爷)");
            }else if(postVacateDetailsInfo.relation.equals("4")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (奶奶)");
            }else if(postVacateDetailsInfo.relation.equals("5")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (姥姥)");
            }else if(postVacateDetailsInfo.relation.equals("6")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (姥爷)");
            }else if(postVacateDetailsInfo.relation.equals("7")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (姑姑)");
            }else if(postVacateDetailsInfo.relation.equals("8")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (姑父)");
            }else if(postVacateDetailsInfo.relation.equals("9")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (叔叔)");
            }else if(postVacateDetailsInfo.relation.equals("10")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (婶婶)");
            }else if(postVacateDetailsInfo.relation.equals("11")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (阿姨)");
            }else if(postVacateDetailsInfo.relation.equals("12")){
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (姨父)");
            }else {
                leave_shenqing_name.setText(postVacateDetailsInfo.parent_name + " (其他)");
            }
            leave_shenqing_time.setText(postVacateDetailsInfo.create_time);
            // TextUtils.isEmpty already returns true for null, so an empty or missing content
            // string hides the text view entirely.
            if(!TextUtils.isEmpty(postVacateDetailsInfo.content) && postVacateDetailsInfo.content != null) {
                leave_content.setVisibility(View.VISIBLE);
                leave_content.setText(postVacateDetailsInfo.content);
            } else{
                leave_content.setVisibility(View.GONE);
            }
            // With no pictures the grid is hidden; otherwise RecyclerImageUtils fills it with the
            // picture list.
            if(postVacateDetailsInfo.picarr.size() == 0){
                nineGridLayoutView.setVisibility(View.GONE);
            } else{
                nineGridLayoutView.setVisibility(View.VISIBLE);
                RecyclerImageUtils.allow(nineGridLayoutView, postVacateDetailsInfo.picarr);
            }
            leave_start_time.setText("开始时间："+postVacateDetailsInfo.start_time);
            leave_end_time.setText("结束时间："+postVacateDetailsInfo.end_time);
            // Only "1", "2" and "0" set a label; any other type leaves leave_type with whatever
            // text it already had.
            if(postVacateDetailsInfo.type.equals("1")){
                leave_type.setText("请假类型：病假");
            }else if(postVacateDetailsInfo.type.equals("2")){
                leave_type.setText("请假类型：事假");
            }else if(postVacateDetailsInfo.type.equals("0")){
                leave_type.setText("请假类型：其他");
            }
            // Pending requests show "待<teacher>确认" and the options icon; confirmed and refused
            // ones hide the icon. A status matching none of the three strings changes none of
            // these views.
            if(postVacateDetailsInfo.status.equals("待确认")){
                jieguo_type.setText("待"+postVacateDetailsInfo.teacher_name+"确认");
                jieguo_type.setTextColor(Color.parseColor("#46c7df"));
                icon_choose_layout.setVisibility(View.VISIBLE);
                reason_layout.setVisibility(View.INVISIBLE);
            } else  if(postVacateDetailsInfo.status.equals("已确认")){
                jieguo_type.setText(postVacateDetailsInfo.teacher_name+"已确认");
                jieguo_type.setTextColor(Color.parseColor("#3ace84"));
                icon_choose_layout.setVisibility(View.INVISIBLE);
                reason_layout.setVisibility(View.INVISIBLE);
            }else if(postVacateDetailsInfo.status.equals("已拒绝")){
                jieguo_type.setText(postVacateDetailsInfo.teacher_name+"已拒绝");
                jieguo_type.setTextColor(Color.parseColor("#ff5353"));
                icon_choose_layout.setVisibility(View.INVISIBLE);
                // The reason row appears only for a refused request that carries a non-empty
                // reason; INVISIBLE keeps its space in the layout.
                if(!TextUtils.isEmpty(postVacateDetailsInfo.reason)){
                    reason_layout.setVisibility(View.VISIBLE);
                    refund_reason.setText(postVacateDetailsInfo.reason);
                }else {
                    reason_layout.setVisibility(View.INVISIBLE);
                }
            }
            // A tap on grid image n opens a popup over the full image list starting at index n,
            // anchored to the bottom centre of the window.
            nineGridLayoutView.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
                @Override
                public void onItemImageClick(int position, List<String> img) {
                    menuWindow = new SelectPopupWindow(context, img, position);
                    menuWindow.showAtLocation(jieguo_type, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            // Runs only when the screen was opened with a non-empty "home_tongzhi_id" extra, and
            // again on every successful detail load.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("home_tongzhi_id"))) {
                postUpdateNoticeIsRead.notice_id = getIntent().getStringExtra("home_tongzhi_id");
                postUpdateNoticeIsRead.execute(false);
            }
            // Any exception from fetching or casting the NoticeFragment callback is printed and
            // swallowed, so the event broadcast below still runs.
            try {
                ((NoticeFragment.CallBack)getAppCallBack(NoticeFragment.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    }) ;

    /**
     * Delete request; vacate_id is set by the dialog's confirm handler just before execute.
     */
    public PostDelVacate postDelVacate = new PostDelVacate(new AsyCallBack<PostDelVacate.PostDelVacateInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostDelVacate.PostDelVacateInfo postDelVacateInfo) throws Exception {
            UtilToast.show(toast);
            // The leave record screen is asked to refresh with "1"; a failed lookup or cast is
            // only printed, and finish still runs.
            try {
                ((LeaveRecordActivity.CallBack)getAppCallBack(LeaveRecordActivity.class)).onRefresh("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the server message is shown and the screen stays open, so the user can
            // try again.
            UtilToast.show(toast);
        }
    }) ;

    /**
     * 通知设为已读
     */
    public PostUpdateNoticeIsRead postUpdateNoticeIsRead = new PostUpdateNoticeIsRead(new AsyCallBack<PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo info) throws Exception {
            // On success both the home notice list and the notice list are told to refresh;
            // failures are ignored silently.
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_HOME_NOTICE));
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delect_text:
                // The dialog's cancel does nothing; only confirm sends the delete request.
                LeaveDelectDialog gradeDialog = new LeaveDelectDialog(this ,R.layout.dialog_leave_delect){
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        postDelVacate.vacate_id = getIntent().getStringExtra("vacate_id") ;
                        postDelVacate.execute();

                    }
                };
                gradeDialog.show() ;
                break;
            case R.id.leave_edit:
                // Opens ApplyLeaveActivity in edit mode ("edit_leave" = "1") with the current
                // request's fields and pictures.
                startActivity(new Intent(this ,ApplyLeaveActivity.class).putExtra("edit_leave" ,"1")
                        .putExtra("id" ,getIntent().getStringExtra("vacate_id"))
                        .putExtra("leave_type" ,currentInfo.type)
                        .putExtra("start_time" ,currentInfo.start_time)
                        .putExtra("end_time" ,currentInfo.end_time)
                        .putExtra("teacher_name" ,currentInfo.teacher_name)
                        .putExtra("teacher_id" ,currentInfo.teacher_id)
                        .putExtra("content" ,currentInfo.content)
                        .putStringArrayListExtra("image_list" ,(ArrayList<String>)currentInfo.picarr));
                break;
            case R.id.icon_choose_layout:
                // Toggles the options panel. For example, if the panel is visible, it is hidden
                // and the icon gets the white circle background; otherwise it is shown and the
                // icon gets the gray one.
                if(choose_layout.getVisibility() == View.VISIBLE){
                    choose_layout.setVisibility(View.GONE);
                    icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
                }else {
                    choose_layout.setVisibility(View.VISIBLE);
                    icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_gray);
                }
                break;
        }

    }
}
