// Stand-in for the chat SDK's com.tencent.imsdk.TIMConversation (the served SDK needs Android-only native
// libraries): one user's C2C or group conversation, with its messages and unread count, in the stand-in
// TIMManager's in-memory store.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    /**
     * The other user for C2C, the group id for a group.
     */
    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * The stand-in keeps no group profiles: a group is named by its id. Empty for C2C.
     */
    public String getGroupName() {
        return type == TIMConversationType.Group ? peer : "";
    }

    /**
     * Puts the message into both sides' conversations (C2C) or every member's (group), then
     * tells the listeners if it reached the logged-in user.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final List<TIMMessage> received = TIMManager.getInstance().deliver(this, msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (received == null) {
                    cb.onError(6014, "not logged in");
                    return;
                }
                cb.onSuccess(msg);
                if (!received.isEmpty()) {
                    TIMManager.getInstance().notifyListeners(received);
                }
            }
        });
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.getInstance()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /**
     * Up to count messages older than lastMsg (all, when null), newest first.
     */
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> list = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && list.size() < count; i--) {
                list.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }

    /**
     * Same as getLocalMessage: the stand-in has no history beyond the local one.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        getLocalMessage(count, lastMsg, cb);
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.getInstance()) {
            return unread;
        }
    }

    /**
     * Marks the messages up to lastRead as read; null marks all.
     */
    public void setReadMessage(TIMMessage lastRead, final TIMCallBack cb) {
        synchronized (TIMManager.getInstance()) {
            int i = lastRead == null ? -1 : messages.indexOf(lastRead);
            unread = i < 0 ? 0 : Math.min(unread, messages.size() - 1 - i);
        }
        if (cb != null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }
}
