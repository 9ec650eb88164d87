// Stand-in for the chat UI kit's entry class com.tencent.qcloud.uikit.TUIKit (not served): the app only releases it.
package com.tencent.qcloud.uikit;

public class TUIKit {
    /**
     * The stand-in kit holds nothing of its own (the chat store is the IM stand-in's), so there is
     * nothing to release.
     */
    public static void unInit() {
    }
}
