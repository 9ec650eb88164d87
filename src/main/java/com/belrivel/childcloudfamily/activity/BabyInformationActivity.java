/*
 * Shows one baby's profile and the family members linked to it, loaded by a server request keyed
 * by the "baby_id" intent extra. Each successful load fills the header views and refills the
 * member list that the adapter displays. The latest response is kept in currentInfo, which item
 * taps, deletion and the add-member button all read. The delete button switches the adapter into
 * and out of its check mode. Confirming the delete dialog sends a removal request, and success and
 * failure both re-run the info request through the CallBack registered in initView.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ChatFamilyAdapter;
import com.belrivel.childcloudfamily.bean.RelationBean;
import com.belrivel.childcloudfamily.conn.PostDelFamily;
import com.belrivel.childcloudfamily.conn.PostGetBabyInfo;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BabyInformationActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.head_img)
    private CircleImageView head_img;

    @BoundView(R.id.baby_name)
    private TextView baby_name;

    @BoundView(R.id.baby_age)
    private TextView baby_age;

    @BoundView(R.id.baby_class)
    private TextView baby_class;

    @BoundView(R.id.jiazhang_recycleview)
    private RecyclerView jiazhang_recycleview;

    /**
     * Backing list handed to the adapter once; it is changed in place rather than reassigned so
     * the adapter keeps seeing the current members.
     */
    private List<RelationBean> relationBeanList = new ArrayList<>();

    private ChatFamilyAdapter relationAdapter;

    /**
     * Null until the first successful load; the item callbacks index into its relationBeanList
     * without a check, so they rely on a load having finished.
     */
    private PostGetBabyInfo.PostGetBabyInfoInfo currentInfo;

    @BoundView(value = R.id.add_member,isClick = true)
    private TextView add_member;

    @BoundView(value = R.id.delect,isClick = true)
    private TextView delect;

    @BoundView(value = R.id.inform_layout,isClick = true)
    private LinearLayout inform_layout;


    /**
     * Registered with setAppCallBack in initView and fetched back by class after a delete request
     * so the member list can be reloaded.
     */
    public class CallBack implements AppCallBack {

        public void onRefresh() {
            postGetBabyInfo.baby_id = getIntent().getStringExtra("baby_id");
            // Type 0 makes onSuccess clear the list before appending, so a reload replaces the
            // members instead of adding a second copy.
            postGetBabyInfo.execute(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_information);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("宝贝信息");
        // Must be registered before any delete request ends, because both delete callbacks look it
        // up and cast it to CallBack.
        setAppCallBack(new CallBack());

        jiazhang_recycleview.setLayoutManager(new LinearLayoutManager(BabyInformationActivity.this));
        relationAdapter = new ChatFamilyAdapter(BabyInformationActivity.this,relationBeanList);
        jiazhang_recycleview.setAdapter(relationAdapter);

        postGetBabyInfo.baby_id = getIntent().getStringExtra("baby_id");
        postGetBabyInfo.execute();

        relationAdapter.setOnItemClickListener(new ChatFamilyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Compares the tapped member's id with the logged-in user's id: only other members
                // are dialled, and tapping one's own entry shows a toast instead.
                if (!currentInfo.relationBeanList.get(position).getId().equals(BaseApplication.BasePreferences.readUID()))
                    UtilApp.call(currentInfo.relationBeanList.get(position).getTel());
                else
                    UtilToast.show("不可以给自己打电话哦~");
            }

            @Override
            public void onItemDelectClick(View view, final int position) {
                new LeaveDelectDialog(BabyInformationActivity.this, R.layout.dialog_family_delect) {
                    @Override
                    public void cancel() {
                        // Cancelling leaves check mode: the delete button is shown again and the
                        // adapter's checks are cleared.
                        delect.setVisibility(View.VISIBLE);
                        relationAdapter.resetCheck(false);
                        relationAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void confirm() {
                        postDelFamily.baby_id = getIntent().getStringExtra("baby_id");
                        postDelFamily.user_id = BaseApplication.BasePreferences.readUID();
                        // The member to remove is picked by position from the latest response,
                        // which lines up with the adapter's list after a reload.
                        postDelFamily.del_user_id = currentInfo.relationBeanList.get(position).getId();
                        postDelFamily.execute();
                    }
                }.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member:
                // The baby's name comes from the first successful load; before it the tap does nothing.
                if (currentInfo == null) {
                    break;
                }
                startActivity(new Intent(BabyInformationActivity.this,AddMemberActivity.class)
                        .putExtra("baby_id",getIntent().getStringExtra("baby_id"))
                        .putExtra("name",currentInfo.baby_name));
                break;
            case R.id.delect:
                // The button's own visibility holds the mode: visible means normal mode, so a tap
                // hides it and turns checks on, and the else branch switches back.
                if (delect.getVisibility() == View.VISIBLE){
                    delect.setVisibility(View.INVISIBLE);
                    relationAdapter.resetCheck(true);
                    relationAdapter.notifyDataSetChanged();
                }else{
                    delect.setVisibility(View.VISIBLE);
                    relationAdapter.resetCheck(false);
                    relationAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.inform_layout:
                startActivity(new Intent(BabyInformationActivity.this,BabyInformActivity.class)
                        .putExtra("baby_id",getIntent().getStringExtra("baby_id")));
                break;

        }
    }

    public PostGetBabyInfo postGetBabyInfo = new PostGetBabyInfo(new AsyCallBack<PostGetBabyInfo.PostGetBabyInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostGetBabyInfo.PostGetBabyInfoInfo postGetBabyInfoInfo) throws Exception {
            currentInfo = postGetBabyInfoInfo;
            GlideLoader.getInstance().get(postGetBabyInfoInfo.picurl,head_img);
            baby_name.setText(postGetBabyInfoInfo.baby_name);
            // Birthday followed by age in parentheses, so a birthday B and age A show as "B(A)"
            // with no space.
            baby_age.setText(postGetBabyInfoInfo.babybirthday+"("+postGetBabyInfoInfo.age+")");
            baby_class.setText(postGetBabyInfoInfo.class_name);

            if(type == 0)
                relationBeanList.clear();
            relationBeanList.addAll(postGetBabyInfoInfo.relationBeanList);
            // Every load ends check mode, so after a delete-triggered reload the list is back in
            // normal mode.
            relationAdapter.resetCheck(false);
            relationAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    public PostDelFamily postDelFamily = new PostDelFamily(new AsyCallBack<PostDelFamily.PostDelFamilyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostDelFamily.PostDelFamilyInfo postDelFamilyInfo) throws Exception {
            // The delete button comes back whether the request succeeds or fails; the catch stops
            // a failed lookup or cast of the callback from leaving this method.
            delect.setVisibility(View.VISIBLE);
            UtilToast.show(toast);
            try {
                ((CallBack) getAppCallBack(BabyInformationActivity.class)).onRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed delete still reloads, so the list shown matches what the server returns.
            delect.setVisibility(View.VISIBLE);
            try {
                ((CallBack) getAppCallBack(BabyInformationActivity.class)).onRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    });
}
