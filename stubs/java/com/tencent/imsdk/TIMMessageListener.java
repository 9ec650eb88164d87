// Stand-in for the chat SDK's com.tencent.imsdk.TIMMessageListener (the served SDK needs Android-only native libraries).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Told of messages that reached the logged-in user, on the main thread. Returning true keeps
     * them from the listeners added after this one.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
