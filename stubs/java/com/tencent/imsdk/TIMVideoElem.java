// Stand-in for the chat SDK's com.tencent.imsdk.TIMVideoElem, a video element (the served SDK needs Android-only
// native libraries): the video's local file.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String videoPath = "";

    public TIMVideoElem() {
        type = TIMElemType.Video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
