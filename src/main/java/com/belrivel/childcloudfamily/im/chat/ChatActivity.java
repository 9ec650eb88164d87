/*
 * Opens one IM conversation, chosen by its type and chatId from the intent. It loads up to 100
 * local messages as history, then appends live ones through a message listener while the screen is
 * open. Each time the list changes, showMessages redraws it, scrolls to the end, marks the
 * conversation read and asks the server for any sender names not yet known. Those names fill the
 * names map, which the rows and the C2C title read from. For C2C chats, the server's shield list
 * sets the shield button, and tapping it adds or removes the shield.
 */
package com.belrivel.childcloudfamily.im.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.BaseActivity;
import com.belrivel.childcloudfamily.activity.ChatFamilyActivity;
import com.belrivel.childcloudfamily.conn.PostAddShieldUser;
import com.belrivel.childcloudfamily.conn.PostDelShieldUser;
import com.belrivel.childcloudfamily.conn.PostGetShieldUserList;
import com.belrivel.childcloudfamily.conn.PostGetUserDataInfoTX;
import com.belrivel.childcloudfamily.utils.Util;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.uikit.bean.CollectionTXBean;
import com.tencent.qcloud.uikit.bean.TXUserDataBean;
import com.tencent.qcloud.uikit.common.SearchActivity;
import com.tencent.qcloud.uikit.common.SearchPersonActivity;
import com.tencent.qcloud.uikit.dialog.dialog.CollectionDialog;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One C2C or group chat: its messages, a text box that sends, the message search, collecting a
 * picture or video, (C2C) shielding the other user, and (a baby's family group) its members.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.tv_title_right)
    private TextView tv_title_right;
    @BoundView(isClick = true, value = R.id.chat_shield)
    private TextView chat_shield;
    @BoundView(isClick = true, value = R.id.chat_family)
    private TextView chat_family;
    @BoundView(R.id.chat_list)
    private ListView chat_list;
    @BoundView(R.id.chat_input)
    private EditText chat_input;
    @BoundView(isClick = true, value = R.id.chat_send)
    private TextView chat_send;

    /**
     * A C2C peer account or a group id, depending on isGroup. The two static start methods set
     * both values.
     */
    private String chatId;
    private boolean isGroup;
    /**
     * Mirrors the server state and decides whether a tap on chat_shield sends the add request or
     * the delete request.
     */
    private boolean shielded;
    private TIMConversation conversation;
    /**
     * Kept oldest first. The adapter reads this list directly, so the last index is the newest
     * message.
     */
    private List<TIMMessage> messageList = new ArrayList<>();
    private ArrayAdapter<TIMMessage> messageAdapter;
    /**
     * IM account -> name, filled from the server for the senders shown.
     */
    private Map<String, String> names = new HashMap<>();

    public static void startC2CChat(Context context, String peer) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatId", peer).putExtra("isGroup", false));
    }

    public static void startGroupChat(Context context, String groupId) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatId", groupId).putExtra("isGroup", true));
    }

    /**
     * Adds every returned name to the map, fixes the C2C title once the peer's name is known, and
     * redraws the rows so senders show names instead of ids.
     */
    private PostGetUserDataInfoTX postGetUserDataInfoTX = new PostGetUserDataInfoTX(new AsyCallBack<PostGetUserDataInfoTX.PostGetUserDataInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetUserDataInfoTX.PostGetUserDataInfoInfo info) throws Exception {
            for (TXUserDataBean bean : info.mArrayList) {
                names.put(bean.getTxId(), bean.getName());
            }
            if (!isGroup && names.containsKey(chatId)) {
                setTitleName(names.get(chatId));
            }
            messageAdapter.notifyDataSetChanged();
        }
    });

    /**
     * Only requested for C2C chats. The server's shield list sets the button text and makes the
     * button visible.
     */
    private PostGetShieldUserList postGetShieldUserList = new PostGetShieldUserList(new AsyCallBack<PostGetShieldUserList.PostGetShieldUserListInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetShieldUserList.PostGetShieldUserListInfo info) throws Exception {
            setShielded(info.shielduserList.contains(chatId));
        }
    });

    private PostAddShieldUser postAddShieldUser = new PostAddShieldUser(new AsyCallBack<PostAddShieldUser.PostAddShieldUserInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostAddShieldUser.PostAddShieldUserInfo info) throws Exception {
            setShielded(true);
            UtilToast.show(info.msg);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostDelShieldUser postDelShieldUser = new PostDelShieldUser(new AsyCallBack<PostDelShieldUser.PostDelShieldUserInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostDelShieldUser.PostDelShieldUserInfo info) throws Exception {
            setShielded(false);
            UtilToast.show(info.msg);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Messages of this conversation are shown and marked read while the screen is open; others
     * are left to the other listeners.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage msg : list) {
                TIMConversation c = msg.getConversation();
                // Keeps only messages whose conversation type and peer match this chat. Messages
                // for other chats are skipped here.
                if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(chatId)) {
                    messageList.add(msg);
                }
            }
            // Called even when nothing in the batch matched. It still marks the chat read and
            // looks up names.
            showMessages();
            // Returning false does not consume the batch, so other registered listeners still
            // receive it.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setBackTrue();
        chatId = getIntent().getStringExtra("chatId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        conversation = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, chatId);
        // A temporary title. For C2C chats, the sender-name lookup replaces it with the peer's
        // name.
        setTitleName(isGroup ? conversation.getGroupName() : Util.getId(chatId));
        tv_title_right.setText("查找");
        // Only groups whose id starts with "family_" get the family-members button.
        if (isGroup && chatId.startsWith("family_")) {
            chat_family.setVisibility(View.VISIBLE);
        }

        // Two-line rows: text1 is the sender's name and text2 is the message text.
        messageAdapter = new ArrayAdapter<TIMMessage>(this, android.R.layout.simple_list_item_2, messageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                TIMMessage msg = getItem(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(senderName(msg.getSender()));
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(text(msg));
                return convertView;
            }
        };
        chat_list.setAdapter(messageAdapter);
        chat_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press when the collect dialog opens. Messages
                // without a local image or video file return false.
                return collect(messageList.get(position));
            }
        });

        // Asks for up to 100 locally stored messages. A null last message means start from the
        // newest.
        new TIMConversationExt(conversation).getLocalMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // The history comes newest first.
                Collections.reverse(list);
                // Inserted at the front, so any live messages that arrived while history was
                // loading stay after it, in time order.
                messageList.addAll(0, list);
                showMessages();
            }
        });
        // Added after the history request, so live messages go to the end of the list while
        // history goes to the front.
        TIMManager.getInstance().addMessageListener(messageListener);

        if (!isGroup) {
            postGetShieldUserList.user_id = BaseApplication.BasePreferences.readUID();
            postGetShieldUserList.execute(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener, so it stops adding messages and redrawing views after the screen
        // is gone.
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDestroy();
    }

    private void showMessages() {
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row.
        chat_list.setSelection(messageList.size() - 1);
        // Marks the whole conversation read, since the user has it open.
        new TIMConversationExt(conversation).setReadMessage(null, null);
        // 查询未知发送者的名字
        StringBuilder ids = new StringBuilder();
        for (TIMMessage msg : messageList) {
            String sender = msg.getSender();
            // indexOf(id + ",") keeps each id once. For example, senders a, b, a with no known
            // names build "a,b,".
            if (!names.containsKey(sender) && ids.indexOf(Util.getId(sender) + ",") < 0) {
                ids.append(Util.getId(sender)).append(",");
            }
        }
        // For C2C chats, the peer is also looked up even with no messages, so the title can show a
        // name.
        if (!isGroup && !names.containsKey(chatId) && ids.indexOf(Util.getId(chatId) + ",") < 0) {
            ids.append(Util.getId(chatId)).append(",");
        }
        if (ids.length() > 0) {
            // Drops the trailing comma: "a,b," becomes "a,b". No request is sent when every sender
            // is already known.
            postGetUserDataInfoTX.user_id = ids.substring(0, ids.length() - 1);
            postGetUserDataInfoTX.execute(false);
        }
    }

    private void setShielded(boolean shielded) {
        this.shielded = shielded;
        // The button is shown here, once the shield state is known.
        chat_shield.setVisibility(View.VISIBLE);
        chat_shield.setText(shielded ? "取消屏蔽" : "屏蔽");
    }

    private String senderName(String sender) {
        // The logged-in user's own messages show as "我".
        if (sender.equals(TIMManager.getInstance().getLoginUser())) {
            return "我";
        }
        // Falls back to Util.getId(sender) until the name lookup has filled the map.
        return names.containsKey(sender) ? names.get(sender) : Util.getId(sender);
    }

    private static String text(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            // Joins all text parts. Images and videos add a bracketed tag, and other element kinds
            // add nothing, so a message made only of those shows empty text.
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Image) {
                sb.append("[图片]");
            } else if (elem.getType() == TIMElemType.Video) {
                sb.append("[视频]");
            }
        }
        return sb.toString();
    }

    /**
     * A picture or video message offers to collect its file; NavigationActivity uploads it on the
     * event.
     */
    private boolean collect(TIMMessage msg) {
        String file = null;
        String kind = null;
        // If a message has several media elements, the last image or video wins.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem.getType() == TIMElemType.Image) {
                file = ((TIMImageElem) elem).getPath();
                kind = "image";
            } else if (elem.getType() == TIMElemType.Video) {
                file = ((TIMVideoElem) elem).getVideoPath();
                kind = "video";
            }
        }
        // Collecting needs the file on this device. A message whose media is not saved locally is
        // not offered.
        if (file == null || !new File(file).isFile()) {
            return false;
        }
        final String path = file;
        final String from = kind;
        final String peer = msg.getSender();
        new CollectionDialog(this, from).setCall(new CollectionDialog.Call() {
            @Override
            public void onSure() {
                CollectionTXBean bean = new CollectionTXBean();
                bean.setPath(path);
                bean.setFrom(from);
                bean.setPeer(peer);
                // The event code tells NavigationActivity whether to upload an image or a video.
                EventBusUtil.sendEvent(new Event<>(from.equals("image") ? EventbusCaseCode.EventCode.REFRESH_CHAT_NET_COLLECTION
                        : EventbusCaseCode.EventCode.REFRESH_CHAT_NET_COLLECTION_VIDEO, bean));
            }
        }).show();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right://查找聊天记录
                if (isGroup) {
                    // Group search gets the group id and person search gets the peer, each under
                    // its own extra key.
                    startActivity(new Intent(this, SearchActivity.class).putExtra("groud_id", chatId));
                } else {
                    startActivity(new Intent(this, SearchPersonActivity.class).putExtra("person_id", chatId));
                }
                break;
            case R.id.chat_shield://屏蔽
                // Chooses the request from the current state. After success, the response handler
                // flips the button.
                if (shielded) {
                    postDelShieldUser.user_id = BaseApplication.BasePreferences.readUID();
                    postDelShieldUser.shield_user_id = Util.getId(chatId);
                    postDelShieldUser.execute();
                } else {
                    postAddShieldUser.user_id = BaseApplication.BasePreferences.readUID();
                    postAddShieldUser.shield_user_id = Util.getId(chatId);
                    postAddShieldUser.execute();
                }
                break;
            case R.id.chat_family://家庭成员
                startActivity(new Intent(this, ChatFamilyActivity.class));
                break;
            case R.id.chat_send://发送
                // Trims first, so a message of only spaces counts as empty and is not sent.
                String content = chat_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UtilToast.show("请输入内容");
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(content);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        UtilToast.show("发送失败");
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // The input is cleared and the message shown only after the send succeeds.
                        // On failure the text stays in the box to send again.
                        chat_input.setText("");
                        messageList.add(timMessage);
                        showMessages();
                    }
                });
                break;
            default:
                break;
        }
    }
}
