// Stand-in for the chat SDK's com.tencent.imsdk.TIMConversationType (the served SDK needs Android-only native libraries).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
