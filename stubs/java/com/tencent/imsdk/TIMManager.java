// Stand-in for the chat SDK's com.tencent.imsdk.TIMManager. The served SDK runs on Android-only native libraries,
// so this does the SDK's local work in memory, one store for the whole process: the login, every user's
// conversations (C2C and group) and messages, group members, and the message listeners. Callbacks run on the
// main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private String loginUser = "";
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    /**
     * User -> that user's conversations. A deleted conversation is emptied, not removed, so a
     * handle held by a screen stays valid.
     */
    private final Map<String, List<TIMConversation>> conversations = new HashMap<>();
    /**
     * Group id -> members: whoever opened the group's conversation while logged in or sent into it.
     */
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private long seq;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The logged-in account, "" when logged out.
     */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Stand-in only: logs out and empties the store and the listeners, as a fresh chat service
     * would start (the tests start each case from it).
     */
    public synchronized void reset() {
        loginUser = "";
        listeners.clear();
        conversations.clear();
        groupMembers.clear();
    }

    public void login(String identifier, String userSig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6017, "invalid identifier or userSig");
                }
            });
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The logged-in user's conversation; opening a group's conversation makes the user a member.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == TIMConversationType.Group && !loginUser.isEmpty()) {
            members(peer).add(loginUser);
        }
        return find(loginUser, type, peer);
    }

    /**
     * The logged-in user's conversations that hold messages, latest message first.
     */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversationsOf(loginUser)) {
            if (!c.messages.isEmpty()) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.getLastMsg().seq, a.getLastMsg().seq);
            }
        });
        return list;
    }

    /**
     * Removes the logged-in user's conversation with its messages; false if there was none.
     */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation c : conversationsOf(loginUser)) {
            if (c.getType() == type && c.getPeer().equals(peer) && !c.messages.isEmpty()) {
                c.messages.clear();
                c.unread = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the message in every receiving conversation and returns the copies that reached the
     * logged-in user from someone else, or null when the message has no sender.
     */
    synchronized List<TIMMessage> deliver(TIMConversation conv, TIMMessage msg) {
        String sender = msg.sender.isEmpty() ? conv.owner : msg.sender;
        if (sender.isEmpty()) {
            return null;
        }
        msg.sender = sender;
        msg.time = System.currentTimeMillis() / 1000;
        msg.seq = ++seq;
        boolean group = conv.getType() == TIMConversationType.Group;
        String other = conv.getPeer().equals(sender) ? conv.owner : conv.getPeer();
        Set<String> users;
        if (group) {
            users = members(conv.getPeer());
            users.add(sender);
        } else {
            users = new LinkedHashSet<>(Arrays.asList(sender, other));
        }
        List<TIMMessage> received = new ArrayList<>();
        for (String user : users) {
            String peer = group ? conv.getPeer() : (user.equals(sender) ? other : sender);
            TIMConversation c = find(user, conv.getType(), peer);
            TIMMessage copy = user.equals(sender) ? msg : msg.copy();
            copy.conversation = c;
            c.messages.add(copy);
            if (!user.equals(sender)) {
                c.unread++;
                if (user.equals(loginUser)) {
                    received.add(copy);
                }
            }
        }
        return received;
    }

    void notifyListeners(List<TIMMessage> msgs) {
        List<TIMMessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (TIMMessageListener l : copy) {
            if (l.onNewMessages(msgs)) {
                break;
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private TIMConversation find(String user, TIMConversationType type, String peer) {
        List<TIMConversation> list = conversationsOf(user);
        for (TIMConversation c : list) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                return c;
            }
        }
        TIMConversation c = new TIMConversation(user, type, peer);
        list.add(c);
        return c;
    }

    private List<TIMConversation> conversationsOf(String user) {
        List<TIMConversation> list = conversations.get(user);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(user, list);
        }
        return list;
    }

    private Set<String> members(String groupId) {
        Set<String> set = groupMembers.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            groupMembers.put(groupId, set);
        }
        return set;
    }
}
