// Stand-in for the live video SDK's com.tencent.rtmp.TXLiveBase (not served; the real one is a native renderer).
package com.tencent.rtmp;

public class TXLiveBase {
    /**
     * The stand-in plays nothing through the SDK, so the app id is not needed.
     */
    public static void setAppID(String appId) {
    }
}
