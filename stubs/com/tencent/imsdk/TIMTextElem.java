// Stand-in for Tencent IM (com.tencent.imsdk.TIMTextElem); the SDK is not available here.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
