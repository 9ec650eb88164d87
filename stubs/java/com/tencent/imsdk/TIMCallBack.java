// Stand-in for the chat SDK's com.tencent.imsdk.TIMCallBack (the served SDK needs Android-only native libraries).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
