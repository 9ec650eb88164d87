/*
 * Runs whole chat flows. Each case logs in through the login screen, waits until the chat SDK
 * reports the matching user, injects messages from other accounts through the SDK's conversation
 * API, and then drives the screens with clicks and main-looper idling. Most assertions compare
 * lists from texts, which holds the visible, non-editable texts in tree order. next and
 * assertOpens check the intent a screen recorded; next then builds the target from it. Some cases
 * hold the Store class lock to delay server answers, and the service cases build MinaService from
 * the started-service intent and destroy it at the end.
 */
package com.belrivel.childcloudfamily.im.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.activity.AddMemberActivity;
import com.belrivel.childcloudfamily.activity.ChatFamilyActivity;
import com.belrivel.childcloudfamily.activity.LoginActivity;
import com.belrivel.childcloudfamily.activity.MyCollectionActivity;
import com.belrivel.childcloudfamily.activity.NavigationActivity;
import com.belrivel.childcloudfamily.adapter.ContactAdapter;
import com.belrivel.childcloudfamily.bean.ContactDataBean;
import com.belrivel.childcloudfamily.conn.PostLogin;
import com.belrivel.childcloudfamily.mina.MinaService;
import com.fenrilio.helper.http.AsyCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.qcloud.uikit.common.SearchActivity;
import com.tencent.qcloud.uikit.common.SearchPersonActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.MinaSide;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** The chat stand-in keeps one store for the JVM; each case starts from an empty one. */
    @Before
    public void freshChatService() {
        TIMManager.getInstance().reset();
    }

    /** Logs in on the login screen and waits for the main screen's chat sign-in. */
    private static NavigationActivity signedIn(String tel, final String uid) throws Exception {
        // Every account used in these tests has the same password.
        NavigationActivity main = Screens.login(tel, "abc123");
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chat user id is "baobeiyun" followed by the app uid, so uid "11" gives
                // "baobeiyun11". Later assertions use ids in this form as conversation peers.
                return TIMManager.getInstance().getLoginUser().equals("baobeiyun" + uid);
            }
        });
        return main;
    }

    /** A message that another account sends from its own device. */
    private static void arrives(TIMConversationType type, String peer, String sender, TIMElem... elems) {
        TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            msg.addElement(elem);
        }
        // With the sender set to another account, a send on the shared conversation arrives as a
        // received message for the logged-in user. The callback results are ignored; the tests
        // check what the screens show afterwards.
        msg.setSender(sender);
        TIMManager.getInstance().getConversation(type, peer).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
        // Idling runs what the send queued on the main looper, so badge and list changes are
        // visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TIMTextElem text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }

    /** The shown texts under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view is skipped together with all its children, so stale text does not count as
        // shown. EditTexts are skipped so that typed input is not mistaken for a sent message.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static void waitShows(final View v, final String... shown) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsAll ignores order and repeats, so this only waits until each expected
                // text appears somewhere under v.
                return texts(v).containsAll(Arrays.asList(shown));
            }
        });
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent itself, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View chatTab(NavigationActivity main) {
        click(main.findViewById(R.id.nav_chat));
        return main.findViewById(R.id.session_panel);
    }

    @Test
    public void signingInSignsInToChat() throws Exception {
        signedIn("13800000001", "11");
        assertEquals("baobeiyun11", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void contactsListTheGroupsTeachersAndFamiliesAndOpenChats() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        chatTab(main);
        click(main.findViewById(R.id.tab_contact));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.contact_recyclerview);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 1;
            }
        });
        List<String> rows = new ArrayList<>();
        for (ContactDataBean b : ((ContactAdapter) list.getAdapter()).getData()) {
            // Header rows (type 1) are read by their letter, group rows by group name, and person
            // rows by person name.
            rows.add(b.getType() == 1 ? b.getLetter() : "group".equals(b.getFrom()) ? b.getName() : b.getPerson_name());
        }
        // Group-chat header and groups come first, then persons under their initial-letter headers
        // in alphabetical order; the last three persons share the "Z" header.
        assertEquals(Arrays.asList("群聊", "大一班家长群", "周小明的家人", "L", "刘强", "S", "孙丽", "W", "王老师",
                "Z", "张老师", "周伟", "赵秀兰"), rows);

        View bar = main.findViewById(R.id.sidebar);
        touch(bar, 11);  // "L": the list scrolls to its header
        // After the scroll the "L" header is the first child on screen, so child 1 is the first
        // person under L, whose chat id is baobeiyun12.
        assertEquals(Arrays.asList("L"), texts(list.getChildAt(0)));
        click(list.getChildAt(1));
        assertOpens(main, "baobeiyun12", false);
        touch(bar, 0);  // "A": no such letter, back to the top
        click(list.getChildAt(1));
        // Back at the top, child 1 is the first group, which opens as a group chat with id
        // class_1.
        assertOpens(main, "class_1", true);
    }

    private static void assertOpens(Activity from, String chatId, boolean group) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, intent.getStringExtra("chatId"));
        // The default is the opposite of the expected value, so a missing isGroup extra fails the
        // check.
        assertEquals(group, intent.getBooleanExtra("isGroup", !group));
    }

    private static void touch(View sideBar, int letter) {
        // The bar is treated as 27 equal bands, and the touch lands in the middle of band letter:
        // with a height of 540, letter 11 gives y = 540 × 11.5 / 27 = 230. Only ACTION_DOWN is
        // sent.
        float y = sideBar.getHeight() * (letter + 0.5f) / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendingATextShowsItAndTheReceiverSeesTheConversationWithItsUnreadCount() throws Exception {
        NavigationActivity main = signedIn("13800000002", "12");
        // Sends as uid 12 and opens the chat directly through the static starter, without going
        // through a list.
        ChatActivity.startC2CChat(main, "baobeiyun11");
        ChatActivity chat = next(main, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("明天见");
        click(chat.findViewById(R.id.chat_send));
        waitShows(chat.findViewById(R.id.chat_list), "我", "明天见");
        // The title shows the peer account's name, not its raw chat id.
        waitShows(chat.findViewById(R.id.tv_title_name), "陈静");

        main = signedIn("13800000001", "11");
        View panel = chatTab(main);
        // Logged in as the receiver, the conversation row shows the peer id, the last message,
        // unread count 1 and the delete button text.
        assertEquals(Arrays.asList("baobeiyun12", "明天见", "1", "删除"), texts(panel));
    }

    private static TextView find(View root, String text) {
        // Depth first, returns the first TextView whose text equals text exactly, or null. Unlike
        // texts, it does not skip hidden views.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a dialog that was already dismissed fails
        // here instead of being clicked.
        assertTrue(d.isShowing());
        return d;
    }

    private static void waitToast(final String toast) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier matching toast followed by
                // another one does not end the wait.
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void chatTabBadgeFollowsUnreadGroupMessages() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        View dot = main.findViewById(R.id.nav_message_dot);
        assertEquals(View.GONE, dot.getVisibility());
        arrives(TIMConversationType.Group, "class_1", "baobeiyun12", text("周六见"));
        assertEquals(View.VISIBLE, dot.getVisibility());

        View panel = chatTab(main);
        assertEquals(Arrays.asList("class_1", "周六见", "1", "删除"), texts(panel));
        // The clickable row is the parent of its title text.
        click((View) find(panel, "class_1").getParent());
        ChatActivity chat = next(main, ChatActivity.class);
        waitShows(chat.findViewById(R.id.chat_list), "刘强", "周六见");
        // Resuming the main screen after the chat has shown the message must hide the badge again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void deletingAConversationRemovesItFromTheList() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        arrives(TIMConversationType.C2C, "baobeiyun2", "baobeiyun2", text("请带水杯"));
        arrives(TIMConversationType.Group, "class_1", "baobeiyun12", text("周六见"));
        View panel = chatTab(main);
        // The group conversation is listed first because its message arrived last.
        assertEquals(Arrays.asList("class_1", "周六见", "1", "删除", "baobeiyun2", "请带水杯", "1", "删除"), texts(panel));
        // The delete button is child 2 of the view two levels above the title text.
        click(((ViewGroup) find(panel, "baobeiyun2").getParent().getParent()).getChildAt(2));
        click(dialog().findViewById(R.id.queding));
        assertEquals(Arrays.asList("class_1", "周六见", "1", "删除"), texts(panel));
    }

    @Test
    public void searchingGroupHistoryListsTheMatchesWithTheirSenders() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        arrives(TIMConversationType.Group, "class_1", "baobeiyun12", text("周六运动会几点开始"));
        arrives(TIMConversationType.Group, "class_1", "baobeiyun2", text("运动会九点开始"));
        arrives(TIMConversationType.Group, "class_1", "baobeiyun3", text("记得带水"));
        TIMImageElem picture = new TIMImageElem();
        picture.setPath(shared("photo.png"));
        // The last message pairs text with a picture; it must still be found by its text.
        arrives(TIMConversationType.Group, "class_1", "baobeiyun3", text("运动会的场地"), picture);
        ChatActivity.startGroupChat(main, "class_1");
        ChatActivity chat = next(main, ChatActivity.class);
        click(chat.findViewById(R.id.tv_title_right));
        SearchActivity search = next(chat, SearchActivity.class);
        ((EditText) search.findViewById(R.id.query)).setText("运动会");
        click(search.findViewById(R.id.tv_search));
        ListView list = (ListView) search.findViewById(R.id.listview);
        // Three of the four messages contain the query, and each match shows its sender's name
        // with it. The message without the query must not add a row.
        waitShows(list, "张老师", "运动会的场地", "王老师", "运动会九点开始", "刘强", "周六运动会几点开始");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void searchingChatHistoryFindsOwnMessagesAndShowsTheEmptyResultForNoMatch() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        ChatActivity.startC2CChat(main, "baobeiyun2");
        ChatActivity chat = next(main, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("");
        click(chat.findViewById(R.id.chat_send));
        // Empty input is refused with a toast and nothing is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("老师您好");
        click(chat.findViewById(R.id.chat_send));
        waitShows(chat.findViewById(R.id.chat_list), "我", "老师您好");

        click(chat.findViewById(R.id.tv_title_right));
        SearchPersonActivity search = next(chat, SearchPersonActivity.class);
        ((EditText) search.findViewById(R.id.query)).setText("您好");
        click(search.findViewById(R.id.tv_search));
        waitShows(search.findViewById(R.id.listview), "陈静", "老师您好");
        ((EditText) search.findViewById(R.id.query)).setText("请假");
        click(search.findViewById(R.id.tv_search));
        waitShows(search.findViewById(R.id.tv_no_result), "没有找到相关记录");
        // With no match, the list is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void shieldingAUserFromTheChatPutsThemOnTheListAndReleasingTakesThemOff() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        ChatActivity.startC2CChat(main, "baobeiyun2");
        ChatActivity chat = next(main, ChatActivity.class);
        // Waiting on the button text lets the blacklist state for this peer load first.
        waitShows(chat.findViewById(R.id.chat_shield), "屏蔽");
        click(chat.findViewById(R.id.chat_shield));
        waitToast("已加入黑名单");
        // The chat is reopened after each toggle, so the button state must come from the stored
        // blacklist and not from the previous screen.
        ChatActivity.startC2CChat(main, "baobeiyun2");
        chat = next(main, ChatActivity.class);
        waitShows(chat.findViewById(R.id.chat_shield), "取消屏蔽");
        click(chat.findViewById(R.id.chat_shield));
        waitToast("已移出黑名单");
        ChatActivity.startC2CChat(main, "baobeiyun2");
        waitShows(next(main, ChatActivity.class).findViewById(R.id.chat_shield), "屏蔽");

        ChatActivity.startGroupChat(main, "class_1");
        // Group chats hide the shield button.
        assertEquals(View.GONE, next(main, ChatActivity.class).findViewById(R.id.chat_shield).getVisibility());
    }

    private static String shared(String name) throws Exception {
        // Writes a three-byte file into the cache dir and returns its path, so SDK elements point
        // at a file that exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file.getPath();
    }

    private static void longClickRow(ListView list, int position) {
        // Calls the listener directly, using position as both position and id.
        // getChildAt(position) matches the adapter position only while the list is not scrolled.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectingAPictureFromAChatPutsItInMyCollections() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        TIMImageElem picture = new TIMImageElem();
        picture.setPath(shared("photo.png"));
        arrives(TIMConversationType.C2C, "baobeiyun2", "baobeiyun2", picture);
        ChatActivity.startC2CChat(main, "baobeiyun2");
        ChatActivity chat = next(main, ChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        waitShows(list, "王老师", "[图片]");
        longClickRow(list, 0);
        assertEquals("是否收藏该图片？", ((TextView) dialog().findViewById(R.id.collection)).getText().toString());
        click(dialog().findViewById(R.id.queding));
        waitToast("收藏成功");

        MyCollectionActivity mine = Robolectric.setupActivity(MyCollectionActivity.class);
        // newest first: the picture just collected, from the teacher who sent it
        waitShows(mine.findViewById(R.id.collection_recycleview), "来自：王老师教师");
        assertEquals("来自：王老师教师", texts(((RecyclerView) mine.findViewById(R.id.collection_recycleview)).getChildAt(0)).get(0));
    }

    private static ChatFamilyActivity familyMembers(NavigationActivity main) throws Exception {
        ChatActivity.startGroupChat(main, "family_1");
        ChatActivity chat = next(main, ChatActivity.class);
        // A family group chat shows the family-members entry in its title bar.
        assertEquals("家庭成员", ((TextView) chat.findViewById(R.id.chat_family)).getText().toString());
        ChatFamilyActivity family;
        synchronized (Store.class) {  // the server answers once this is left: before the list, nothing happens
            click(chat.findViewById(R.id.chat_family));
            family = next(chat, ChatFamilyActivity.class);
            family.findViewById(R.id.add_member).performClick();
        }
        // All three family members must appear with their relation labels before the test goes on.
        waitShows(family.findViewById(R.id.jiazhang_recycleview), "陈静", "妈妈", "周伟", "爸爸", "赵秀兰", "奶奶");
        return family;
    }

    @Test
    public void familyGroupChatShowsTheMembersAndAddingAndRemovingRefreshThem() throws Exception {
        final ChatFamilyActivity family = familyMembers(signedIn("13800000001", "11"));
        final RecyclerView rows = (RecyclerView) family.findViewById(R.id.jiazhang_recycleview);
        click(rows.getChildAt(0));
        // Back dismisses the member dialog without starting anything.
        dialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(rows.getChildAt(0));
        // Row 0 is the logged-in user, so chatting with it is refused with a toast; row 1 opens a
        // one-to-one chat with baobeiyun13.
        click(dialog().findViewById(R.id.chat_online));
        waitToast("不可以和自己聊天哦~");
        click(rows.getChildAt(1));
        click(dialog().findViewById(R.id.chat_online));
        assertOpens(family, "baobeiyun13", false);
        // Delete mode is entered before adding, so the check after the refresh can see that mode
        // left.
        click(family.findViewById(R.id.tv_title_right));
        click(family.findViewById(R.id.add_member));
        final AddMemberActivity add = next(family, AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.member_name)).setText("周建国");
        ((EditText) add.findViewById(R.id.member_phone)).setText("13800000009");
        // The relation picker may need a server answer first, so the click is repeated on each
        // poll until a dialog holding the relation list appears.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                add.findViewById(R.id.menmber_relation).performClick();
                return ShadowDialog.getLatestDialog().findViewById(R.id.relation_list_recycleview) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the third relation (index 2), which must later show as "爷爷".
        click(((RecyclerView) dialog().findViewById(R.id.relation_list_recycleview)).getChildAt(2));
        click(add.findViewById(R.id.confirm));
        // The confirm dialog appears only after the server answers. Requiring a queding button
        // skips any loading dialog shown in between.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.isShowing() && d.findViewById(R.id.queding) != null;
            }
        });
        click(dialog().findViewById(R.id.queding));
        waitShows(rows, "周建国", "爷爷");
        assertEquals(View.VISIBLE, family.findViewById(R.id.tv_title_right).getVisibility());  // the refresh left delete mode

        click(family.findViewById(R.id.tv_title_right));
        // In delete mode each row shows its delete icon; row 3 is the member just added.
        click(rows.getChildAt(3).findViewById(R.id.icon_family_delect));
        click(dialog().findViewById(R.id.queding));
        waitToast("删除成功");
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Back to three rows, with the removed member no longer shown.
                return rows.getAdapter().getItemCount() == 3 && !texts(rows).contains("周建国");
            }
        });
    }

    /** The long connection of the main screen, then the same account logs in on another device. */
    private static ServiceController<MinaService> signedInElsewhere(NavigationActivity main) throws Exception {
        // Builds the service from the intent the main screen started, and create() alone starts
        // its connection; the caller must destroy the service.
        ServiceController<MinaService> mina = Robolectric.buildService(MinaService.class, shadowOf(main).getNextStartedService()).create();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MinaSide.online("11");
            }
        });
        // The callback is empty because the result does not matter; what matters is the notice
        // this device receives.
        PostLogin elsewhere = new PostLogin(new AsyCallBack<PostLogin.PostLoginInfo>() {
        });
        elsewhere.tel = "13800000001";
        elsewhere.password = "abc123";
        elsewhere.execute(false);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The whole dialog window is searched, because the notice text sits in the
                // dialog's own layout.
                return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("您的账号已在其他设备登录，请重新登录");
            }
        });
        // Login flag and uid are already cleared when the notice shows, before any button is
        // pressed.
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        return mina;
    }

    @Test
    public void signingInElsewhereSignsThisDeviceOutToTheLoginScreen() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        ServiceController<MinaService> mina = signedInElsewhere(main);
        // The chat SDK is logged out as well.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        click(dialog().findViewById(R.id.queding));
        next(main, LoginActivity.class);
        mina.destroy();
    }

    @Test
    public void withTheOverlayPermissionTheNoticeShowsOverAnyScreen() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        // With the overlay permission granted, the notice is an AlertDialog, and its positive
        // button starts login from the application context rather than from main.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<MinaService> mina = signedInElsewhere(main);
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        mina.destroy();
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundPostsANotification() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first message arrives while the screen is in front. Only the one after the pause may
        // notify, so exactly one notification is expected.
        arrives(TIMConversationType.C2C, "baobeiyun2", "baobeiyun2", text("在吗"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        arrives(TIMConversationType.C2C, "baobeiyun2", "baobeiyun2", text("下午三点来接孩子"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("王老师", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下午三点来接孩子", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void chatSwitchedOffForTheAppSkipsTheChatSignIn() throws Exception {
        Screens.server();
        // Marks chat as off for the app in the server's app record before the main screen loads.
        Store.put(Store.app(), "im_open", "0");
        BaseApplication.BasePreferences.setIsLogin(true);
        BaseApplication.BasePreferences.saveUID("11");
        BaseApplication.BasePreferences.saveBabyId("1");
        Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup();
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("childcloudfamily", 0);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // is_im is written only after the server answers, so the test waits for the key
                // before reading it.
                return prefs.contains("is_im");
            }
        });
        assertFalse(prefs.getBoolean("is_im", true));
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void contactSearchFiltersByPersonOrGroupNameAndOpensTheFoundChat() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        chatTab(main);
        click(main.findViewById(R.id.tab_contact));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.contact_recyclerview);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 13 is the full contact list shown earlier: three group-section rows, four letter
                // headers and six persons.
                return list.getAdapter().getItemCount() == 13;
            }
        });
        EditText search = (EditText) main.findViewById(R.id.contact_search);
        search.setText("家长群");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("大一班家长群"), texts(list));
        search.setText("张");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("张老师"), texts(list));
        click(list.getChildAt(0));
        assertOpens(main, "baobeiyun3", false);
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
        // peekNextStartedActivity leaves the intent in place, so the same object still being on
        // top after the click shows that the header started nothing.
        Intent before = shadowOf(main).peekNextStartedActivity();
        click(list.getChildAt(3));  // the letter header "L" opens nothing
        assertTrue(before == shadowOf(main).peekNextStartedActivity());
        click(list.getChildAt(1));
        assertOpens(main, "class_1", true);
    }

    @Test
    public void aVideoIsCollectedAsAVideoAndATextOffersNoCollecting() throws Exception {
        NavigationActivity main = signedIn("13800000001", "11");
        arrives(TIMConversationType.C2C, "baobeiyun13", "baobeiyun13", text("看看宝宝"));
        TIMVideoElem video = new TIMVideoElem();
        video.setVideoPath(shared("clip.mp4"));
        TIMImageElem picture = new TIMImageElem();
        picture.setPath(shared("photo.png"));
        arrives(TIMConversationType.C2C, "baobeiyun13", "baobeiyun13", picture);
        arrives(TIMConversationType.C2C, "baobeiyun13", "baobeiyun13", video);
        ChatActivity.startC2CChat(main, "baobeiyun13");
        ChatActivity chat = next(main, ChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        waitShows(list, "周伟", "看看宝宝", "[图片]", "[视频]");
        Dialog before = ShadowDialog.getLatestDialog();
        longClickRow(list, 0);
        // Row 0 is plain text, so a long press must create no new dialog.
        assertTrue(before == ShadowDialog.getLatestDialog());
        // a picture first: the video's collect then carries no picture of its own
        longClickRow(list, 1);
        click(dialog().findViewById(R.id.queding));
        waitToast("收藏成功");
        longClickRow(list, 2);
        Dialog collect = Screens.dialogWith(R.id.collection);  // a late loading dialog of the picture's collect may lie above it
        assertEquals("是否收藏该视频？", ((TextView) collect.findViewById(R.id.collection)).getText().toString());
        click(collect.findViewById(R.id.queding));
        final JSONObject[] collected = new JSONObject[1];
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (Store.class) {
                    for (JSONObject c : Store.find("collection", "user_id", "11", "from_user_id", "13")) {
                        // Only a record whose video_url is an uploaded .mp4 counts, so the earlier
                        // picture collect is ignored.
                        boolean uploaded = c.optString("video_url").contains("uploads/f") && c.optString("video_url").endsWith(".mp4");
                        collected[0] = uploaded ? c : collected[0];
                    }
                }
                return collected[0] != null;
            }
        });
        // The video collect stores an empty img_url.
        assertEquals("", collected[0].getString("img_url"));
    }

    @Test
    public void theFamilyManagerCannotRemoveThemselves() throws Exception {
        ChatFamilyActivity family = familyMembers(signedIn("13800000001", "11"));
        RecyclerView rows = (RecyclerView) family.findViewById(R.id.jiazhang_recycleview);
        click(family.findViewById(R.id.tv_title_right));
        // Row 0 is the manager, the logged-in user. Removing them is refused with a toast and all
        // three rows stay.
        click(rows.getChildAt(0).findViewById(R.id.icon_family_delect));
        click(dialog().findViewById(R.id.queding));
        waitToast("不能删除家庭管理员");
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
