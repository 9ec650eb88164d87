// Stand-in for the chat SDK's com.tencent.imsdk.TIMMessage (the served SDK needs Android-only native libraries):
// a message of elements, kept in memory by the stand-in TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    long time;
    /**
     * Order of sending over the whole process; the copies of one message share it.
     */
    long seq;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    /**
     * Stand-in only: a message sent with a sender set arrives as sent by that account, the way a
     * message from another device would.
     */
    public void setSender(String sender) {
        this.sender = sender == null ? "" : sender;
    }

    /**
     * Sending time in seconds.
     */
    public long timestamp() {
        return time;
    }

    /**
     * The conversation this copy of the message lies in, as its owner sees it.
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    TIMMessage copy() {
        TIMMessage m = new TIMMessage();
        m.elems = elems;
        m.sender = sender;
        m.time = time;
        m.seq = seq;
        return m;
    }
}
