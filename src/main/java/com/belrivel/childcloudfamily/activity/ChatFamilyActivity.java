/*
 * Shows the family members of the baby whose id is stored in preferences and lets the user chat
 * with, call, add or remove them. PostFamilyList fills relationBeanList, which the adapter shows,
 * and keeps the whole response in currentInfo. Tapping a row opens ChatDialog, which starts an
 * online chat or a phone call unless the row is the logged-in user. The title button switches the
 * adapter in and out of delete mode. Confirming a delete sends PostDelFamily, whose success
 * reloads the list through the CallBack this screen registers, so the delete request and the list
 * request run in that order.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ChatFamilyAdapter;
import com.belrivel.childcloudfamily.bean.RelationBean;
import com.belrivel.childcloudfamily.conn.PostDelFamily;
import com.belrivel.childcloudfamily.conn.PostFamilyList;
import com.belrivel.childcloudfamily.dialog.ChatDialog;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.im.chat.ChatActivity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人众聊
 */
public class ChatFamilyActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.tv_title_right)
    private TextView tv_title_right;
    @BoundView(R.id.jiazhang_recycleview)
    private RecyclerView jiazhang_recycleview;
    @BoundView(isClick = true, value = R.id.add_member)
    private TextView add_member;
    /**
     * The adapter is built on this same list instance, so rows must be cleared and added in place;
     * assigning a new list here would leave the view showing the old rows.
     */
    private List<RelationBean> relationBeanList = new ArrayList<>();
    private ChatFamilyAdapter chatFamilyAdapter;

    private List<String> huanxinList = new ArrayList<>();//咱不用啊

    /**
     * Last successful list response. Both dialogs look up the tapped member in its
     * relationBeanList by position, and add_member reads the baby name from it, so it stays null
     * until the first load returns.
     */
    private PostFamilyList.PostFamilyListInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_family);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("家庭成员");
        // Registering CallBack lets code find this screen through
        // getAppCallBack(ChatFamilyActivity.class) and reload it; the delete success below does
        // exactly that.
        setAppCallBack(new CallBack());
        tv_title_right.setText("删 除");
        tv_title_right.setTextColor(Color.parseColor("#ffa307"));

        jiazhang_recycleview.setLayoutManager(new LinearLayoutManager(this));
        chatFamilyAdapter = new ChatFamilyAdapter(this, relationBeanList);
        jiazhang_recycleview.setAdapter(chatFamilyAdapter);

        // The list is keyed by the baby id stored in preferences, read again on each request.
        postFamilyList.baby_id = BaseApplication.BasePreferences.readBabyId();
        postFamilyList.execute();


        chatFamilyAdapter.setOnItemClickListener(new ChatFamilyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                //一键聊天
                new ChatDialog(ChatFamilyActivity.this, R.layout.dialog_chat) {
                    @Override
                    public void cancel() {
                        dismiss();  // back and a touch outside come here as well
                    }

                    @Override
                    public void chatOnLine() {
                        //判断是不是自己，如果是自己就不用聊天。
                        if (currentInfo.relationBeanList.get(position).getId().equals(BaseApplication.BasePreferences.readUID())) {
                            UtilToast.show("不可以和自己聊天哦~");
                        } else {
                            ChatActivity.startC2CChat(ChatFamilyActivity.this, "baobeiyun" + currentInfo.relationBeanList.get(position).getId());
                        }
                    }

                    @Override
                    public void chatTele() {
                        //                        拨打电话
                        if (!currentInfo.relationBeanList.get(position).getId().equals(BaseApplication.BasePreferences.readUID())) {
                            UtilApp.call(currentInfo.relationBeanList.get(position)   .getTel());
                        } else {
                            UtilToast.show("不可以给自己打电话哦~");
                        }
                    }
                }.show();
            }

            @Override
            public void onItemDelectClick(View view,int position) {
//                删除成员
                new LeaveDelectDialog(ChatFamilyActivity.this, R.layout.dialog_family_delect) {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        // The delete request names the current baby, the logged-in user who asks
                        // for the removal, and the tapped member's id, taken from the last list
                        // response.
                        postDelFamily.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postDelFamily.user_id = BaseApplication.BasePreferences.readUID();
                        postDelFamily.del_user_id = currentInfo.relationBeanList.get(position).getId();
                        postDelFamily.execute();
                    }
                }.show();
            }
        });

    }

    /**
     * Each success replaces currentInfo. A response of type 0 clears the rows first, and any other
     * type appends to them.
     */
    public PostFamilyList postFamilyList = new PostFamilyList(new AsyCallBack<PostFamilyList.PostFamilyListInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostFamilyList.PostFamilyListInfo postFamilyListInfo) throws Exception {
            currentInfo = postFamilyListInfo;
            if (type == 0) {
                relationBeanList.clear();
            }
            relationBeanList.addAll(postFamilyListInfo.relationBeanList);
            // Any reload takes the rows out of delete mode, and the title button shows again so
            // that the two stay in step.
            chatFamilyAdapter.resetCheck(false);
            tv_title_right.setVisibility(View.VISIBLE);
            chatFamilyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            //http服务器链接结束，无论成功，超时还是失败都会回调的方法。
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            //上面那些都不是，失败。toast是失败原因。
            UtilToast.show(toast);
        }
    });

    public PostDelFamily postDelFamily = new PostDelFamily(new AsyCallBack<PostDelFamily.PostDelFamilyInfo>() {
        @Override
        public void onSuccess(String message, int type, PostDelFamily.PostDelFamilyInfo postDelFamilyInfo) throws Exception {
            // After a delete the title button shows again. The list is then reloaded through this
            // screen's own CallBack with type 0, which replaces the rows and also takes the
            // adapter out of delete mode.
            tv_title_right.setVisibility(View.VISIBLE);
            UtilToast.show(message);
            // If the lookup or the cast fails, the exception is only printed, so the success toast
            // above has already been shown and the list simply stays as it was.
            try {
                ((CallBack) getAppCallBack(ChatFamilyActivity.class)).onRefresh();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String message, int type) throws Exception {
            // The server's message is shown and the rows stay unchanged.
            UtilToast.show(message);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The button's visibility doubles as the mode flag: visible means normal mode. A
                // tap hides the button and puts the adapter into delete mode, and the other branch
                // restores both.
                if (tv_title_right.getVisibility() == View.VISIBLE) {
                    tv_title_right.setVisibility(View.INVISIBLE);
                    chatFamilyAdapter.resetCheck(true);
                    chatFamilyAdapter.notifyDataSetChanged();
                } else {
                    tv_title_right.setVisibility(View.VISIBLE);
                    chatFamilyAdapter.resetCheck(false);
                    chatFamilyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.add_member:
                // The baby name comes from the last loaded list response; before one the tap does nothing.
                if (currentInfo == null) {
                    break;
                }
                startActivity(new Intent(ChatFamilyActivity.this, AddMemberActivity.class).putExtra("baby_id",BaseApplication.BasePreferences.readBabyId()).putExtra("name",currentInfo.baby_name));
                break;
        }
    }

    public class CallBack implements AppCallBack {
        /**
         * Reloads with type 0 so the response replaces the rows instead of adding to them.
         */
        public void onRefresh() {
            postFamilyList.baby_id = BaseApplication.BasePreferences.readBabyId();
            postFamilyList.execute(0);
        }
    }
}
