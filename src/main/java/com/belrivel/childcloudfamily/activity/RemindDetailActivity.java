/*
 * Shows one special reminder, loaded by the "notice_id" intent extra, and lets the parent edit it,
 * delete it or open a choice panel. onCreate calls initView, which fills the details request and
 * runs it. Its success callback fills every view, stores the result in currentInfo for the edit
 * action, wires image taps to a popup, and tells the notice list to refresh in two ways. Deleting
 * runs only after a confirm dialog. On success it refreshes the reminder list screen and closes
 * this one. Editing reads currentInfo, so it depends on a load that has already succeeded.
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
import com.belrivel.childcloudfamily.conn.PostDelSpecialNotice;
import com.belrivel.childcloudfamily.conn.PostSpecialNoticeDetails;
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

public class RemindDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.head_img)
    private CircleImageView head_img;
    @BoundView(value = R.id.leave_shenqing_name)
    private TextView leave_shenqing_name;
    @BoundView(value = R.id.leave_shenqing_time)
    private TextView leave_shenqing_time;
    @BoundView(value = R.id.jieguo_type)
    private TextView jieguo_type;
    @BoundView(value = R.id.icon_choose_layout, isClick = true)
    private LinearLayout icon_choose_layout;
    @BoundView(value = R.id.choose_layout)
    private RelativeLayout choose_layout;
    @BoundView(value = R.id.remind_content)
    private TextView remind_content;
    @BoundView(value = R.id.layout_nine_grid)
    private NineGridLayoutView layout_nine_grid;
    @BoundView(value = R.id.reason_layout)
    private LinearLayout reason_layout;
    @BoundView(value = R.id.refund_reason)
    private TextView refund_reason;
    @BoundView(value = R.id.edit_text, isClick = true)
    private TextView edit_text;
    @BoundView(value = R.id.delect_text, isClick = true)
    private TextView delect_text;

    /**
     * Set only in the details success callback. The edit branch of onClick reads its teacher name,
     * content and pictures, so it is non-null only after a load has succeeded.
     */
    private PostSpecialNoticeDetails.PostSpecialNoticeDetailsInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_detail);
        initView();
    }


    private void initView() {
        setBackTrue();
        setTitleName("特别提醒");
        // The same "notice_id" extra is read again for the delete request and passed on as "id" to
        // the edit screen, so all three act on one reminder.
        postSpecialNoticeDetails.notice_id = getIntent().getStringExtra("notice_id");
        postSpecialNoticeDetails.execute(false);
    }

    /**
     * Built when the field is initialised, before onCreate runs, so initView only has to set
     * notice_id and call execute(false). The callback below is the only place the page content
     * gets filled.
     */
    public PostSpecialNoticeDetails postSpecialNoticeDetails = new PostSpecialNoticeDetails(new AsyCallBack<PostSpecialNoticeDetails.PostSpecialNoticeDetailsInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSpecialNoticeDetails.PostSpecialNoticeDetailsInfo postSpecialNoticeDetailsInfo) throws Exception {

            currentInfo = postSpecialNoticeDetailsInfo;

            GlideLoader.getInstance().get(postSpecialNoticeDetailsInfo.headimg, head_img);
            // Relation codes "1" to "12" each add a fixed kinship label in parentheses after
            // parent_name. Any other code, for example "0" or "13", falls to the last branch and
            // gets the generic label.
            if (postSpecialNoticeDetailsInfo.relation.equals("1")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (妈妈)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("2")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (爸爸)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("3")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (爷爷)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("4")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (奶奶)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("5")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (姥姥)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("6")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (姥爷)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("7")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (姑姑)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("8")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (姑父)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("9")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (叔叔)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("10")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (婶婶)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("11")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (阿姨)");
            } else if (postSpecialNoticeDetailsInfo.relation.equals("12")) {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name + " (姨父)");
            } else {
                leave_shenqing_name.setText(postSpecialNoticeDetailsInfo.parent_name+ " (其他)");
            }

            leave_shenqing_time.setText(postSpecialNoticeDetailsInfo.create_time);

            // Empty content makes the text view GONE, so it takes no space and the picture grid
            // moves up beneath the header.
            if (TextUtils.isEmpty(postSpecialNoticeDetailsInfo.content) || postSpecialNoticeDetailsInfo.content == null) {
                remind_content.setVisibility(View.GONE);
            } else {
                remind_content.setVisibility(View.VISIBLE);
                remind_content.setText(postSpecialNoticeDetailsInfo.content);
            }

            // With an empty picture list the grid is GONE. Otherwise the grid and the list are
            // handed to RecyclerImageUtils.allow to show the images.
            if (postSpecialNoticeDetailsInfo.picarr.size() == 0) {
                layout_nine_grid.setVisibility(View.GONE);
            } else {
                layout_nine_grid.setVisibility(View.VISIBLE);
                RecyclerImageUtils.allow(layout_nine_grid, postSpecialNoticeDetailsInfo.picarr);
            }

            // Three fixed status texts select the state. Pending puts teacher_name inside the
            // prompt and shows icon_choose_layout. Confirmed and rejected both hide it. Only
            // rejected with a non-empty reason shows reason_layout. A status matching none of the
            // three leaves these views as the layout set them.
            if (postSpecialNoticeDetailsInfo.status.equals("待确认")) {
                jieguo_type.setText("待" + postSpecialNoticeDetailsInfo.teacher_name + "确认");
                jieguo_type.setTextColor(Color.parseColor("#46c7df"));
                icon_choose_layout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the reason area keeps its space in the layout
                // even while hidden.
                reason_layout.setVisibility(View.INVISIBLE);
            } else if (postSpecialNoticeDetailsInfo.status.equals("已确认")) {
                jieguo_type.setText(postSpecialNoticeDetailsInfo.teacher_name + "已确认");
                jieguo_type.setTextColor(Color.parseColor("#3ace84"));
                icon_choose_layout.setVisibility(View.INVISIBLE);
                reason_layout.setVisibility(View.INVISIBLE);
            } else if (postSpecialNoticeDetailsInfo.status.equals("已拒绝")) {
                jieguo_type.setText(postSpecialNoticeDetailsInfo.teacher_name + "已拒绝");
                jieguo_type.setTextColor(Color.parseColor("#ff5353"));
                icon_choose_layout.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(postSpecialNoticeDetailsInfo.reason)) {
                    reason_layout.setVisibility(View.INVISIBLE);
                } else {
                    reason_layout.setVisibility(View.VISIBLE);
                    refund_reason.setText(postSpecialNoticeDetailsInfo.reason);
                }
            }

            // Set again on each successful load. The popup gets the whole URL list and the tapped
            // index. It is anchored at bottom-centre through jieguo_type, which serves only as a
            // window token here.
            layout_nine_grid.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
                @Override
                public void onItemImageClick(int index, List<String> imgUrlList) {
                    menuWindow = new SelectPopupWindow(context, imgUrlList, index);
                    menuWindow.showAtLocation(jieguo_type, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            // Tells the NoticeFragment callback registered with the app to reload. If none is
            // registered or the cast fails, the exception is only printed, so the page still
            // finishes rendering.
            try {
                ((NoticeFragment.CallBack) getAppCallBack(NoticeFragment.class)).onRefresh();
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Also posts a refresh-notice-list event on the event bus, so listeners on either
            // mechanism update after a reminder is viewed.
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delect_text:
                // The delete request is sent only from confirm(). cancel() is empty, so dismissing
                // the dialog leaves the reminder untouched.
                new LeaveDelectDialog(RemindDetailActivity.this, R.layout.dialog_leave_delect) {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        postDelSpecialNotice.notice_id = getIntent().getStringExtra("notice_id");
                        postDelSpecialNotice.execute(false);
                    }
                }.show();
                break;
            case R.id.edit_text:
                // Opens AddRemindActivity in edit mode ("edit" = "1") with the stored teacher
                // name, content and pictures. It dereferences currentInfo, so it relies on a
                // details load having already succeeded.
                startActivity(new Intent(RemindDetailActivity.this, AddRemindActivity.class)
                        .putExtra("edit", "1")
                        .putExtra("id", getIntent().getStringExtra("notice_id"))
                        .putExtra("teacher_name", currentInfo.teacher_name)
                        .putExtra("content", currentInfo.content)
                        .putStringArrayListExtra("image_list", (ArrayList<String>) currentInfo.picarr)
                );
                break;
            // Toggles choose_layout. The toggle circle's background changes with it: gray while
            // the panel is open, white while it is closed.
            case R.id.icon_choose_layout:
                if (choose_layout.getVisibility() == View.VISIBLE) {
                    choose_layout.setVisibility(View.GONE);
                    icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
                } else {
                    choose_layout.setVisibility(View.VISIBLE);
                    icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_gray);
                }
                break;
        }
    }

    /**
     * Replaced with a new popup on every image tap. Only the latest one is kept.
     */
    private SelectPopupWindow menuWindow;

    /**
     * Created when the field is initialised, like the details request. On success it shows the
     * server message, asks SpecialRemindActivity's registered callback to refresh with "1", then
     * closes this screen. On failure it only shows the toast and stays open.
     */
    public PostDelSpecialNotice postDelSpecialNotice = new PostDelSpecialNotice(new AsyCallBack<PostDelSpecialNotice.PostDelSpecialNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostDelSpecialNotice.PostDelSpecialNoticeInfo postDelSpecialNoticeInfo) throws Exception {
            UtilToast.show(toast);

            try {
                ((SpecialRemindActivity.CallBack) getAppCallBack(SpecialRemindActivity.class)).onRefresh("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
