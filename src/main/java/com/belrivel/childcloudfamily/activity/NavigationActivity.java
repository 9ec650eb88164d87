/*
 * Hosts the five-tab main screen and ties app-wide chat, push and session handling to it. On
 * creation it checks whether IM is enabled, which chains into fetching a signature and logging in
 * to the IM SDK. It also starts a version check and requests the audio permission, and each tab
 * click swaps a fragment into one container. An IM message listener refreshes the unread red dot;
 * when the app is in the background it fills the shared notificationBean and looks up the sender
 * before a notification is shown. EventBus events drive forced logout, MinaService restarts and
 * uploads of chat media into the collection.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.NotificationBean;
import com.belrivel.childcloudfamily.conn.PostAddMyCollection;
import com.belrivel.childcloudfamily.conn.PostChatGetSign;
import com.belrivel.childcloudfamily.conn.PostGetShieldUserList;
import com.belrivel.childcloudfamily.conn.PostGetUserDataInfoTX;
import com.belrivel.childcloudfamily.conn.PostIsOpen;
import com.belrivel.childcloudfamily.conn.PostSelectVersion;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.dialog.UpdateDialog;
import com.belrivel.childcloudfamily.fragment.ChatFragmentTwo;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.belrivel.childcloudfamily.fragment.MineFragment;
import com.belrivel.childcloudfamily.fragment.NoticeFragment;
import com.belrivel.childcloudfamily.fragment.VideoFragment;
import com.belrivel.childcloudfamily.mina.MinaService;
import android.support.v4.content.LocalBroadcastManager;
import com.belrivel.childcloudfamily.utils.BackUtil;
import com.belrivel.childcloudfamily.utils.ExampleUtil;
import com.belrivel.childcloudfamily.utils.NotifyManager;
import com.belrivel.childcloudfamily.utils.PictureUpload;
import com.belrivel.childcloudfamily.utils.ServiceUtils;
import com.belrivel.childcloudfamily.utils.UploadListener;
import com.belrivel.childcloudfamily.utils.Util;
import com.belrivel.childcloudfamily.view.BaseCall;
import com.belrivel.childcloudfamily.view.NavigationBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.bean.CollectionTXBean;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode.EventCode;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity {
    protected static final String TAG = "MainActivity";

    /**
     * Extra keys that MessageReceiver reads from the local broadcast.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * The only action MessageReceiver is registered for; onReceive also ignores any intent whose
     * action differs.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    @BoundView(R.id.navigation_bar)
    private NavigationBar navigationBar;
    private List<String> pingbi_list = new ArrayList<>();

    private static NavigationActivity instance = null;
    /**
     * Static so the static offline() can store the dialog it creates; onDestroy dismisses it if
     * one exists.
     */
    private static LeaveDelectDialog leaveDelectDialog;
    /**
     * Holds the chat item from the latest collection event until listener reads its peer after the
     * upload; a second event before then replaces it.
     */
    private CollectionTXBean collectionTXBean_back;
    private MessageReceiver mMessageReceiver;

    /**
     * Shared between timMessageListener and the user-info callback, together with
     * notificationBean. The listener sets this tag and fills the bean, and the callback builds the
     * notification only when it reads ON_NEW_MESSAGES here.
     */
    private String event_code = "";
    NotificationBean notificationBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // 获取是否开启IM
        if (BaseApplication.BasePreferences.getIsLogin()) {
            postIsOpen.user_id= BaseApplication.BasePreferences.readUID();
            postIsOpen.execute(false);
        }
        // Added here and again in every onResume; it is removed only in onDestroy.
        TIMManager.getInstance().addMessageListener(timMessageListener);
        refreshRead();
        // 回调
        setAppCallBack(new CallBack());
        // Set here and cleared in onDestroy; the static offline() uses this reference to build its
        // dialog and to finish the screen.
        instance = this;
        registerMessageReceiver();

        // Sends the platform and installed version name; postSelectVersion's callback opens the
        // update dialog only when the reply's is_update is "1".
        postSelectVersion.type = "android";
        postSelectVersion.version = UtilApp.versionName();
        postSelectVersion.execute();
        click_bar();
        Util.requestOverlayPermission(this);
        // Runtime permission checks apply only from Android 6.0 on. If RECORD_AUDIO is missing,
        // the request starts and its result returns to onRequestPermissionsResult with code 321.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                showDialogTipUserRequestPermission();
            }
        }
    }
    /**
     * Kept so onDestroy can dismiss an update dialog that is still open.
     */
    private UpdateDialog updateDialog;

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through that manager within
     * this process reach the receiver; onDestroy unregisters the same instance.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Maps tab positions 0 to 4 to the notice, manage, video, chat and mine fragments. Each click
     * creates a fresh fragment, adds it into navigation_content through Util.addFragment, then
     * asks the callback registered for that fragment class to refresh.
     */
    private void click_bar() {
        try {
            // setPosition(0) is chained on what setCall returns, so the listener is in place
            // before the first position is selected; the outer catch covers any failure while
            // wiring.
            navigationBar.setCall(new BaseCall<Integer>() {
                @Override
                public void call(Integer data) {
                    switch (data) {
                        case 0:
                            Util.addFragment(getSupportFragmentManager(), new NoticeFragment(), R.id.navigation_content);
                            // Each lookup and cast has its own try, so a missing or mismatched
                            // callback only prints a stack trace and the switch still breaks
                            // normally.
                            try {
                                ((NoticeFragment.CallBack) getAppCallBack(NoticeFragment.class)).onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Util.addFragment(getSupportFragmentManager(), new ManageFragmentTwo(), R.id.navigation_content);
                            try {
                                ((ManageFragmentTwo.CallBack) getAppCallBack(ManageFragmentTwo.class)).onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            Util.addFragment(getSupportFragmentManager(), new VideoFragment(), R.id.navigation_content);
                            try {
                                ((VideoFragment.CallBack) getAppCallBack(VideoFragment.class)).onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            Util.addFragment(getSupportFragmentManager(), new ChatFragmentTwo(), R.id.navigation_content);
                            try {
                                ((ChatFragmentTwo.CallBack) getAppCallBack(ChatFragmentTwo.class)).onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            Util.addFragment(getSupportFragmentManager(), new MineFragment(), R.id.navigation_content);
                            try {
                                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }).setPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展示红点
    public class CallBack implements AppCallBack {
        /**
         * The flag goes straight to setIsNotice. The update is posted with runOnUiThread, so a
         * caller on another thread can still change navigationBar.
         */
        public void onRefresh(final boolean is_zero) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navigationBar.setIsNotice(is_zero);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        new BackUtil(NavigationActivity.this);
        BackUtil.back();
    }

    /**
     * Written in onResume and onPause; the message listener reads
     * BasePreferences.readIsForeground() instead of this field.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        // Re-added on every resume; refreshRead then recounts unread chats, so the red dot is
        // current after returning to this screen.
        TIMManager.getInstance().addMessageListener(timMessageListener);
        refreshRead();
        // Stops any running MinaService and starts a new one only while logged in. Each resume
        // therefore gets a fresh service, and a logged-out user is left with none.
        if (ServiceUtils.isServiceRunning(this, "com.belrivel.childcloudfamily.mina.MinaService")) {
            stopService(new Intent(this, MinaService.class));
        }
        // 如果处于登录状态
        if (BaseApplication.BasePreferences.getIsLogin()) {
            Intent intent = new Intent(this, MinaService.class);
            startService(intent);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: open dialogs are dismissed, the receiver and IM
        // listener are detached, the static instance is cleared and MinaService is stopped.
        if (leaveDelectDialog != null) {
            leaveDelectDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        instance = null;
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        stopService(new Intent(this, MinaService.class));
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : ..." line and adds an "extras : ..." line only when
            // ExampleUtil.isEmpty reports extras as non-empty; any exception is dropped without
            // logging.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returning true marks this activity for EventBus registration; receiveEvent handles the
     * events that arrive.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Refilled on each collection event, where only one of the two lists gets the path; listener
     * uses imgList's size to tell an image upload from a video one.
     */
    private List<String> imgList, videoList;
    private AlertDialog dialog;
    /**
     * Holds a single entry, and index 0 is what every check below uses; the whole array is passed
     * to the permission request.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Sends the collected item's URL. Success and failure both dismiss the progress dialog that
     * receiveEvent showed before the upload, then toast either the reply's msg or the error text.
     */
    public PostAddMyCollection postAddMyCollection = new PostAddMyCollection(new AsyCallBack<PostAddMyCollection.PostAddMyCollectionInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostAddMyCollection.PostAddMyCollectionInfo info) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(info.msg);

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
        }
    });

    public PostGetShieldUserList postGetShieldUserList = new PostGetShieldUserList(new AsyCallBack<PostGetShieldUserList.PostGetShieldUserListInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetShieldUserList.PostGetShieldUserListInfo info) throws Exception {
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    public PostSelectVersion postSelectVersion = new PostSelectVersion(new AsyCallBack<PostSelectVersion.PostSelectVersionInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSelectVersion.PostSelectVersionInfo info) throws Exception {
            // Only the string "1" opens the dialog, and any other value leaves the screen as is.
            // The dialog is stored in updateDialog so onDestroy can dismiss it.
            if (info.is_update.equals("1")) {
                updateDialog = new UpdateDialog(NavigationActivity.this, R.layout.dialog_version_update, info.update_explain, info.version, info.is_force_update) {
                    @Override
                    public void cancel() {
                        // Cancel only closes the dialog; any handling of is_force_update stays
                        // inside UpdateDialog.
                        dismiss();
                    }

                    @Override
                    public void confirm() {
                        // When Util.isMobile_spExist is true, a VIEW intent with a market URI for
                        // this package is aimed at one explicit store activity; otherwise the
                        // reply's update_url is opened with a plain VIEW intent. Both launches are
                        // wrapped, so a missing target only prints a stack trace.
                        try {
                            //应用宝下载
                            if (Util.isMobile_spExist(NavigationActivity.this)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("market://details?id=" + getPackageName());
                                try {
                                    intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Uri uri = Uri.parse(info.update_url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                updateDialog.show();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });


    @Override
    protected void receiveEvent(Event event) {
        // Five codes are handled; any other code is ignored.
        switch (event.getCode()) {
            case EventCode.EXIT_LOGIN://被踢下线
                // When the overlay permission is missing, the kicked-offline dialog is shown
                // inside this activity. When it is granted, or on older systems,
                // REFRESH_CHAT_NET_EXIT_LOGIN is sent and overlay() broadcasts FORCE_OFFLINE so a
                // receiver can react outside this screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (!Settings.canDrawOverlays(context)){
                        stopService(new Intent(this, MinaService.class));
                        offline();
                        TUIKit.unInit();
                    }else {
                        EventBusUtil.sendEvent(new Event(EventCode.REFRESH_CHAT_NET_EXIT_LOGIN));
                        overlay();
                    }
                }else {
                    EventBusUtil.sendEvent(new Event(EventCode.REFRESH_CHAT_NET_EXIT_LOGIN));
                    overlay();
                }
                break;
            case EventCode.REFRESH_CHAT_NET_EXIT_LOGIN:
                // Also reached from the EXIT_LOGIN branch through the event it sends, so stopping the
                // service and TUIKit.unInit may run twice along with overlay().
                stopService(new Intent(this, MinaService.class));
                TUIKit.unInit();
                break;
            case EventCode.TCP_LOGIN:
                // Same restart as in onResume: any running MinaService is stopped, and a fresh one
                // is started only while logged in.
                if (ServiceUtils.isServiceRunning(this, "com.belrivel.childcloudfamily.mina.MinaService")) {
                    stopService(new Intent(this, MinaService.class));
                }
                // 如果处于登录状态
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    Intent intent = new Intent(this, MinaService.class);
                    startService(intent);
                }
                break;
            case EventCode.REFRESH_CHAT_NET_COLLECTION:
                // The bean is kept for listener, which reads its peer after the upload. The
                // progress dialog opens here and closes in postAddMyCollection's callbacks. Both
                // lists are recreated, so a path from an earlier collect cannot steer listener to
                // the wrong field.
                collectionTXBean_back = (CollectionTXBean) event.getData();
                Http.getInstance().show();
                imgList = new ArrayList<>();
                videoList = new ArrayList<>();
                imgList.add(collectionTXBean_back.getPath());
                // The upload starts only when the bean's from is "image"; this branch passes 0 as
                // the last setDatas argument, where the video branch passes 1.
                if (collectionTXBean_back.getFrom().equals("image")) {
                    PictureUpload.getInstance(NavigationActivity.this).setDatas(1, imgList, listener, 0);
                }
                break;
            case EventCode.REFRESH_CHAT_NET_COLLECTION_VIDEO:
                collectionTXBean_back = (CollectionTXBean) event.getData();
                Http.getInstance().show();
                imgList = new ArrayList<>();
                videoList = new ArrayList<>();
                // The path goes into videoList while imgList stays empty, and that empty imgList
                // is what makes listener send it as a video.
                videoList.add(collectionTXBean_back.getPath());
                if (collectionTXBean_back.getFrom().equals("video")) {
                    PictureUpload.getInstance(NavigationActivity.this).setDatas(1, videoList, listener, 1);
                }
                break;
        }
    }

    /**
     * 收藏
     */
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploadComplete(int type, List<String> success, List<String> failure) {
            // Runs after PictureUpload finishes and reads collectionTXBean_back, so the collection
            // event that sets it must come first.
            postAddMyCollection.user_id = BaseApplication.BasePreferences.readUID();
            String f_id = collectionTXBean_back.getPeer();
            // Keeps everything after the first "n" in the peer: a peer of abn42 gives 42, while a
            // peer with no "n" gives index -1 + 1 = 0 and so sends the whole string.
            postAddMyCollection.from_user_id = f_id.substring(f_id.indexOf("n") + 1);
            // The image and video events each fill only their own list, so a non-empty imgList
            // means an image upload finished. Otherwise the first uploaded URL is sent as a video.
            // The other field is cleared, so it does not carry the previous collect's URL.
            if (imgList.size() != 0) {
                postAddMyCollection.image = success.get(0);
                postAddMyCollection.video = null;
            } else {
                postAddMyCollection.video = success.get(0);
                postAddMyCollection.image = null;
            }
            postAddMyCollection.execute();
        }
    };

    /**
     * Logs out of IM only when a user is logged in and ignores the logout result. It then clears
     * the stored UID, marks the user logged out and records the guide as seen, all before the
     * dialog shows, so the session is gone even if the dialog is never confirmed.
     */
    public static void offline() {
        try {
            if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
            BaseApplication.BasePreferences.saveUID("");// 清空uid
            BaseApplication.BasePreferences.setIsLogin(false);
            BaseApplication.BasePreferences.saveIsGuide(true);// 只显示一次引导页
            // Cancel does nothing. Confirm finishes this screen, deletes the JPush alias, calls
            // finishAllActivity and opens LoginActivity.
            leaveDelectDialog = new LeaveDelectDialog(instance, R.layout.dialog_offline) {
                @Override
                public void cancel() {
                }

                @Override
                public void confirm() {
                    instance.finish();
                    JPushInterface.deleteAlias(instance, 1111);
                    BaseApplication.getInstance().finishAllActivity();
                    instance.startVerifyActivity(LoginActivity.class);
                }
            };
            leaveDelectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // IM登录
    private PostChatGetSign postChatGetSign = new PostChatGetSign(new AsyCallBack<PostChatGetSign.PostChatGetSignInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostChatGetSign.PostChatGetSignInfo info) throws Exception {
            // The IM account is the fixed prefix followed by the stored UID, the same form
            // refreshRead skips as the user's own conversation; info.data is passed as the user
            // signature.
            imLogin("baobeiyun" + BaseApplication.BasePreferences.readUID(), info.data);
        }

        // A failed signature request is ignored, so IM login is not attempted.
        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    // 是否开启IM
    public PostIsOpen postIsOpen = new PostIsOpen(new AsyCallBack<PostIsOpen.PostIsOpenInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostIsOpen.PostIsOpenInfo postIsOpenInfo) throws Exception {
            // Type "0" saves the IM flag as true and starts the signature request, continuing the
            // login chain. Any other value saves false, and no IM login happens.
            if (postIsOpenInfo.type.equals("0")) {
                BaseApplication.BasePreferences.saveIsIM(true);
                // IM登录
                postChatGetSign.user_id = BaseApplication.BasePreferences.readUID();
                postChatGetSign.execute(false);
            } else {
                BaseApplication.BasePreferences.saveIsIM(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * On success the unread dot is recounted; login errors are ignored.
     */
    private void imLogin(String account, String userSig) {
        TIMManager.getInstance().login(account, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                try {
                    refreshRead();
                } catch (Exception e) {
                }
            }
        });
    }


    TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.e("=====recessive", list.size() + "recessive");
            // Notifications are built only while the stored foreground flag is false; in the
            // foreground only the unread dot is updated. Only the first message of the batch is
            // read.
            if (!BaseApplication.BasePreferences.readIsForeground()) {
                // 应用不在前台时发通知
                event_code = "ON_NEW_MESSAGES";
                notificationBean = new NotificationBean();
                TIMConversation timConversation = list.get(0).getConversation();
                notificationBean.setPeer(timConversation.getPeer());
                // Group conversations carry their group name, and one-to-one chats get an empty
                // one.
                if (timConversation.getType() == TIMConversationType.Group) {
                    notificationBean.setFrom("group");
                    notificationBean.setGroup_name(timConversation.getGroupName());
                } else {
                    notificationBean.setFrom("person");
                    notificationBean.setGroup_name("");
                }
                //遍历消息中的各个元素
                for (int i = 0; i < list.get(0).getElementCount(); i++) {
                    //获取单个消息
                    TIMElem elem = list.get(0).getElement(i);
                    //根据消息类型进行不同的处理
                    TIMElemType elemType = elem.getType();
                    Log.d("-------", "elem type: " + elemType.name());
                    // Each element overwrites the content, so the last recognized element wins: a
                    // text followed by an image gives [图片]. Unrecognized types keep the earlier
                    // value.
                    if (elemType == TIMElemType.Text) {
                        //文本消息
                        TIMTextElem e = (TIMTextElem) elem;
                        notificationBean.setContent(e.getText().toString());
                    } else if (elemType == TIMElemType.Face) {
                        //表情消息
                        notificationBean.setContent("[表情]");
                    } else if (elemType == TIMElemType.Image) {
                        //图片消息
                        notificationBean.setContent("[图片]");
                    } else if (elemType == TIMElemType.Sound) {
                        //语音消息
                        notificationBean.setContent("[语音]");
                    } else if (elemType == TIMElemType.Video) {
                        //视频消息
                        notificationBean.setContent("[视频]");
                    }
                }
                // 根据用户账号查询发送者信息
                postGetUserDataInfoTX.user_id = Util.getId(list.get(0).getSender());
                // The notification appears only after this lookup succeeds, in
                // postGetUserDataInfoTX's callback, which reads the event_code and
                // notificationBean set above; a newer message arriving first replaces both.
                postGetUserDataInfoTX.execute(false);
            }
            //刷新未读消息
            refreshRead();
            // Returning false leaves the messages unconsumed, so other registered listeners still
            // receive them.
            return false;
        }
    };

    public PostGetUserDataInfoTX postGetUserDataInfoTX = new PostGetUserDataInfoTX(new AsyCallBack<PostGetUserDataInfoTX.PostGetUserDataInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetUserDataInfoTX.PostGetUserDataInfoInfo postGetUserDataInfoInfo) throws Exception {
            // Only the ON_NEW_MESSAGES tag leads to a notification. Its name and sender id come
            // from the first returned user record, and it is shown through the application
            // context.
            switch (event_code) {
                case "ON_NEW_MESSAGES":
                    notificationBean.setName(postGetUserDataInfoInfo.mArrayList.get(0).getName());
                    notificationBean.setSender(postGetUserDataInfoInfo.mArrayList.get(0).getTxId());
                    NotifyManager.getInstance(BaseApplication.getContext()).showChatNotify(BaseApplication.getContext(), notificationBean);
                    break;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    /**
     * Posted to the UI thread because it changes navigationBar and IM callbacks call it. Unread
     * counts are summed over conversations with a non-empty peer and a non-empty group name,
     * skipping the user's own account. For example, two group chats with 3 and 0 unread give 3,
     * and the message dot shows. An exception leaves the dot unchanged.
     */
    public void refreshRead() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long num = 0;
                    List<TIMConversation> list;
                    list = TIMManagerExt.getInstance().getConversationList();
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getPeer())) {
                            if (!list.get(i).getPeer().equals("baobeiyun" + BaseApplication.BasePreferences.readUID()) && !TextUtils.isEmpty(list.get(i).getGroupName())) {
                                TIMConversationExt conExt = new TIMConversationExt(list.get(i));
                                num += conExt.getUnreadMessageNum();
                            }
                        }
                    }
                    if (num > 0) {//底部导航栏
                        navigationBar.setIsMessage(true);
                    } else {
                        navigationBar.setIsMessage(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the session without a dialog: IM logout when a user is logged in, MinaService stopped,
     * UID and login flag cleared, guide marked as seen and TUIKit uninitialized, then
     * FORCE_OFFLINE is sent.
     */
    private void overlay() {
        try {
            if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                    }
                    @Override
                    public void onSuccess() {
                    }
                });
            }
            stopService(new Intent(this, MinaService.class));
            BaseApplication.BasePreferences.saveUID("");// 清空uid
            BaseApplication.BasePreferences.setIsLogin(false);
            BaseApplication.BasePreferences.saveIsGuide(true);// 只显示一次引导页
            TUIKit.unInit();
            Intent intent = new Intent();
            intent.setAction("com.belrivel.childcloudfamily.receiver.FORCE_OFFLINE");
            // The component is set explicitly, so the broadcast goes straight to
            // ForceOfflineReceiver in this package rather than to any receiver that matches the
            // action.
            intent.setComponent(new ComponentName("com.belrivel.childcloudfamily", "com.belrivel.childcloudfamily.receiver.ForceOfflineReceiver"
            ));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    提示用户开启录音权限
    private void showDialogTipUserRequestPermission() {
        // Goes straight to the system request without showing an explanation first.
        startRequestPermission();
    }

    //    开始提交请求权限
    private void startRequestPermission() {

        // 321 is the request code that onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    //用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for code 321 are handled. The parameter permissions shadows the field of
        // the same name here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求码为321
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请被拒绝
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, false here means the system will not prompt again, so only
                // settings can grant it; true means the user can still be asked, and the activity
                // finishes.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    //用户选择了拒绝并且不再提示
                    //引导用户手动开启权限
                    showDialogTipUserGoToAppSettting();
                } else {
                    finish(); //如果拒绝则无法使用本app
                }
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //提示用户手动开启权限
    private void showDialogTipUserGoToAppSettting() {
        // Back and outside touches do not close this dialog, so the user must pick a button: open
        // settings, or cancel and finish the activity. The dialog is stored so onActivityResult
        // can dismiss it.
        dialog = new AlertDialog.Builder(this).setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到设置中去进行设置
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish(); //如果拒绝则无法使用本app
                    }
                }).setCancelable(false).show();

    }

    //跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Opens this app's details page in system settings with request code 123, which
        // onActivityResult checks on return.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the permission is checked again. If it is still missing, the
        // settings dialog shows once more, so the user loops until granting or cancelling. If it
        // is granted, any showing dialog is closed and a success toast appears.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
