/*
 * Loads the contact list for the stored child and user IDs and shows it in a list. Rows can be
 * filtered by a search box, and the right-hand letter bar jumps to a letter. Tapping a row opens a
 * group chat or a one-to-one chat, chosen by the row's source. contactList is shared state: the
 * adapter wraps it, the request callback refills it, and the letter bar and row clicks read it.
 * initview must create contactAdapter before the request runs, because onSuccess calls
 * notifyDataSetChanged on it.
 */
package com.belrivel.childcloudfamily.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ContactAdapter;
import com.belrivel.childcloudfamily.bean.ContactDataBean;
import com.belrivel.childcloudfamily.conn.PostGetChatInfo;
import com.belrivel.childcloudfamily.im.chat.ChatActivity;
import com.belrivel.childcloudfamily.view.SideBar;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通讯录
 */
public class IMContactListFragment extends BaseFragmentTwo{
    @BoundView(R.id.contact_recyclerview)
    RecyclerView contact_recyclerview;
    @BoundView(R.id.sidebar)
    private SideBar mLetterBar;
    @BoundView(R.id.contact_search)
    private EditText contact_search;
    private LinearLayoutManager mLayoutManager;
    private ContactAdapter contactAdapter;
    /**
     * The request callback refills this list in place, so every adapter built over it sees new
     * rows after a notify.
     */
    private ArrayList<ContactDataBean> contactList = new ArrayList<>();
    private PostGetChatInfo.PostGetChatInfoInfo currentInfo;
    /**
     * Holds the search result. It is rebuilt on each non-empty edit, and the search click listener
     * reads positions from it.
     */
    private ArrayList<ContactDataBean> user_temp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_contactlist_im, null));
        // The loading indicator stays up until the request callback's onEnd or onFail dismisses
        // it.
        Http.getInstance().show();
        return view;
    }

    @Override
    protected void onInit() {
        initview();
    }

    private void initview() {
        contact_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter wraps contactList itself rather than a copy, so onSuccess only needs addAll
        // plus a notify.
        contactAdapter = new ContactAdapter(getContext(), contactList);
        contact_recyclerview.setAdapter(contactAdapter);
        // Both IDs are read from preferences just before the call, so the request uses the
        // currently stored child and user.
        postGetChatInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetChatInfo.user_id = BaseApplication.BasePreferences.readUID();
        postGetChatInfo.execute(false);
        // 设置条目点击事件
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row whose source is empty opens nothing. A source of "group" opens the group
                // chat by its group ID; any other value opens a one-to-one chat by the person's
                // ID.
                if (!TextUtils.isEmpty(contactList.get(position).getFrom())) {
                    if (contactList.get(position).getFrom().equals("group")) {
                        ChatActivity.startGroupChat(getContext(), contactList.get(position).getTxGroupId());
                    } else {
                        ChatActivity.startC2CChat(getContext(), contactList.get(position).getTxId());
                    }
                }
            }
        });

        // 右侧字母表设置
        mLetterBar.setCall(new SideBar.Call() {

            @Override
            public void show(String downletter) {
                // The first row with the letter is scrolled to the top: with letter A at rows 2 and
                // 3, it scrolls to 2. If no letter matches, the list scrolls to the top.
                int position = 0;
                for (int i = 0; i < contactList.size(); i++) {
                    ContactDataBean contactBean = contactList.get(i);
                    String letter =  contactBean.getLetter();
                    if (!TextUtils.isEmpty(letter)){
                        if (letter.equals(downletter)) {
                            position = i;
                            break;
                        }
                    }
                }
                // The field is refreshed from the RecyclerView at each tap, so it is the manager
                // that initview installed.
                mLayoutManager = (LinearLayoutManager) contact_recyclerview.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }

            @Override
            public void dismiss() {
            }
        });

        contact_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box takes the else branch, which puts back an adapter over the full
                // contactList.
                if (s.length() > 0) {
                    // The keyword is trimmed, but the length test above uses the raw text. Typing
                    // "  " gives the keyword "", and every row with a non-empty name then matches.
                    String keyword = contact_search.getText().toString().trim();
                    //获取列表
                    user_temp = new ArrayList<>();
                     // The person name and the name are tested separately. A row where both
                     // contain the keyword is added twice: with the keyword "An", a row with
                     // person name "Ann" and name "Anne" appears in two places.
                     for (int i = 0; i < contactList.size(); i++) {
                         String groupname = contactList.get(i).getName();
                         String uesrname = contactList.get(i).getPerson_name();
                         if (!TextUtils.isEmpty(uesrname)){
                             if (uesrname.contains(keyword)) {
                                 user_temp.add(contactList.get(i));
                             }
                         }
                         if (!TextUtils.isEmpty(groupname)){
                             if (groupname.contains(keyword)) {
                                 user_temp.add(contactList.get(i));
                             }
                         }
                    }
                     // A new adapter and listener replace contactAdapter on each edit. Later calls
                     // on the field reach the filtered adapter.
                     contactAdapter = new ContactAdapter(getContext(), user_temp);
                     contact_recyclerview.setAdapter(contactAdapter);
                     contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
                         @Override
                         public void onItemClick(View view, int position) {
                             // A row with no source opens nothing, as in the other listeners.
                             if (TextUtils.isEmpty(user_temp.get(position).getFrom())) {
                                 return;
                             }
                             if (user_temp.get(position).getFrom().equals("group")) {
                                 ChatActivity.startGroupChat(getContext(), user_temp.get(position).getTxGroupId());
                             } else {
                                 ChatActivity.startC2CChat(getContext(), user_temp.get(position).getTxId());
                             }
                         }
                     });

                } else {
                    // The full list gets a fresh adapter and a fresh listener, matching the setup
                    // in initview.
                    contactAdapter = new ContactAdapter(getContext(), contactList);
                    contact_recyclerview.setAdapter(contactAdapter);
                    contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Letter header rows have no source and open nothing, as in the first listener.
                            if (TextUtils.isEmpty(contactList.get(position).getFrom())) {
                                return;
                            }
                            if (contactList.get(position).getFrom().equals("group")) {
                                ChatActivity.startGroupChat(getContext(), contactList.get(position).getTxGroupId());
                            } else {
                                ChatActivity.startC2CChat(getContext(), contactList.get(position).getTxId());
                            }
                        }
                    });
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One request object serves both the first load and refresh_data, and its callback writes into
     * contactList.
     */
    public PostGetChatInfo postGetChatInfo = new PostGetChatInfo(new AsyCallBack<PostGetChatInfo.PostGetChatInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetChatInfo.PostGetChatInfoInfo postGetChatInfoInfo) throws Exception {
            // When type is 0 the list is replaced; any other type appends the new rows after the
            // existing ones.
            if (type == 0){
                contactList.clear();
            }
            contactList.addAll(postGetChatInfoInfo.mArrayList);
            contactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            // onEnd and onFail both dismiss the indicator that onCreateView or refresh_data
            // showed.
            Http.getInstance().dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            // The toast shows whatever message the request layer passes to onFail.
            UtilToast.show(toast);
        }
    });

    /**
     * Reloads with the IDs currently stored, showing the loading indicator first; it passes 0 as
     * an extra argument to execute.
     */
    public void refresh_data() {
        Http.getInstance().show();
        postGetChatInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetChatInfo.user_id = BaseApplication.BasePreferences.readUID();
        postGetChatInfo.execute(false,0);
    }

    private int countdown = 1;
    // 设置循环
    private Timer timer = null;
    private TimerTask timerTask = null;

    private void startTime(){
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                Message message = Message.obtain();
                message.arg1 = countdown;
                mHandler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 500);
    }

    private void stopTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * The handler runs on the looper of the thread that builds the fragment. It schedules the next
     * tick before checking countdown, so stopTime also cancels that just-scheduled task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startTime();
            Log.e("--i", countdown + "===jy");
            if (countdown == 0) {
                stopTime();
                Http.getInstance().dismiss();
            }
        }
    };
}
