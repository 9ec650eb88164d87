// Stand-in for the chat SDK's com.tencent.imsdk.TIMValueCallBack (the served SDK needs Android-only native libraries).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
