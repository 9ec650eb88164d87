// Stand-in for the chat SDK's com.tencent.imsdk.TIMImageElem, a picture element (the served SDK needs Android-only
// native libraries): the picture's local file.
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
