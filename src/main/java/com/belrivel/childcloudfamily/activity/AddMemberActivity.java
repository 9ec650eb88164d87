/*
 * Collects a new family member's name, phone number and relation to a baby and saves them to the
 * server. The relation list is fetched at start and kept in currentInfo. The read-only relation
 * field opens a ChooseRelationDialog, and the choice is stored as an index in choose_pos. The
 * confirm button checks the inputs in order; when all pass, it sends PostSaveFamily with the
 * relation id looked up by that index. Once the user confirms the success dialog, the baby
 * information and family chat screens are asked to refresh and this screen closes.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostRelationGetList;
import com.belrivel.childcloudfamily.conn.PostSaveFamily;
import com.belrivel.childcloudfamily.dialog.AddMemberSuccessDialog;
import com.belrivel.childcloudfamily.dialog.ChooseRelationDialog;
import com.belrivel.childcloudfamily.utils.Validator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

/**
 * 添加家庭成员
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.baby_name)
    private TextView baby_name;
    @BoundView(R.id.member_name)
    private EditText member_name;
    @BoundView(R.id.member_phone)
    private AppUsername member_phone;
    @BoundView(R.id.menmber_relation)
    private EditText menmber_relation;
    @BoundView(value = R.id.confirm, isClick = true)
    private TextView confirm;

    /**
     * Index into currentInfo.relationListBeanList, written only by the dialog and read when
     * saving. Example: picking the third entry sets it to 2, and the request then sends
     * relationListBeanList.get(2).getId().
     */
    private int choose_pos = 0;
    /**
     * Null until the relation list request succeeds; the relation field's click listener checks
     * it, so the dialog cannot open before the list exists.
     */
    private PostRelationGetList.PostRelationGetListInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_member);

        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("添加家庭成员");

        // The "name" extra is used only in this prompt; the save request uses the separate
        // "baby_id" extra.
        baby_name.setText("您正在为“" + getIntent().getStringExtra("name") + "宝贝”添加家庭成员");

        //获取家庭成员关系列表
        postRelationGetList.execute(false);

        //父母关系选择
        menmber_relation.setCursorVisible(false);
        // Because the field is not focusable, no keyboard opens and its text can only come from a
        // dialog choice.
        menmber_relation.setFocusable(false);
        menmber_relation.setFocusableInTouchMode(false);
        menmber_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentInfo == null) {
                    return;
                }
                // Each tap builds a new dialog over the loaded list; choose closes it, then stores
                // the index and shows that relation's name.
                new ChooseRelationDialog(AddMemberActivity.this, R.layout.dialog_choose_relation, currentInfo.relationListBeanList, "") {
                    @Override
                    public void choose(int pos) {
                        dismiss();
                        choose_pos = pos;
                        menmber_relation.setText(currentInfo.relationListBeanList.get(pos).getName());
                    }
                }.show();
            }
        });
    }

    public PostRelationGetList postRelationGetList = new PostRelationGetList(new AsyCallBack<PostRelationGetList.PostRelationGetListInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostRelationGetList.PostRelationGetListInfo info) throws Exception {
            currentInfo = info;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        // Left empty, so this screen takes no action when the relation request ends.
        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });

    public PostSaveFamily postSaveFamily = new PostSaveFamily(new AsyCallBack<PostSaveFamily.PostSaveFamilyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSaveFamily.PostSaveFamilyInfo postSaveFamilyInfo) throws Exception {

            // The refreshes and finish wait for the user to confirm this dialog, not for the save
            // response itself.
            new AddMemberSuccessDialog(AddMemberActivity.this, R.layout.dialog_add_member_success) {
                @Override
                public void confirm() {

                    // Each notification has its own try, so a missing or failing callback on one
                    // screen is printed and does not stop the other refresh or the finish.
                    try {
                        ((BabyInformationActivity.CallBack) AddMemberActivity.this.getAppCallBack(BabyInformationActivity.class)).onRefresh();//通知刷新家庭成员列表
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ((ChatFamilyActivity.CallBack) AddMemberActivity.this.getAppCallBack(ChatFamilyActivity.class)).onRefresh();//通知刷新聊天列表
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AddMemberActivity.this.finish();
                }
            }.show();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Checks run in this order and stop at the first failure: empty name, empty phone,
                // phone rejected by Validator.isMobile, empty relation. Name and phone are trimmed
                // both when checked and when sent, but the relation text is not.
                if (TextUtils.isEmpty(member_name.getText().toString().trim())) {
                    UtilToast.show("请输入家长姓名");
                } else {
                    if (TextUtils.isEmpty(member_phone.getText().toString().trim())) {
                        UtilToast.show("请输入家长手机号");
                    } else {
                        if (!Validator.isMobile(member_phone.getText().toString().trim())) {
                            UtilToast.show("手机号格式错误");
                        } else if (TextUtils.isEmpty(menmber_relation.getText().toString())) {
                            UtilToast.show("请选择与宝贝关系");
                        } else {
                            postSaveFamily.baby_id = getIntent().getStringExtra("baby_id");
                            postSaveFamily.parent_name = member_name.getText().toString().trim();
                            postSaveFamily.tel = member_phone.getText().toString().trim();
                            postSaveFamily.school_id = BaseApplication.BasePreferences.readSchoolId();
                            // currentInfo is non-null here, because the relation text must be
                            // non-empty to reach this branch and is set only after the list has
                            // loaded.
                            postSaveFamily.relation_id = currentInfo.relationListBeanList.get(choose_pos).getId();
                            postSaveFamily.user_id = BaseApplication.BasePreferences.readUID();
                            postSaveFamily.class_id = BaseApplication.BasePreferences.readClasslId();
                            postSaveFamily.execute();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
