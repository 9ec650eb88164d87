// Stand-in for the chat SDK's com.tencent.imsdk.TIMTextElem, a text element (the served SDK needs Android-only
// native libraries).
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
        type = TIMElemType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
