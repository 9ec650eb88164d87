// Stand-in for the chat SDK's com.tencent.imsdk.TIMElem, one element of a message (the served SDK needs
// Android-only native libraries).
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
