// Stand-in for Tencent IM (com.tencent.imsdk.TIMCustomElem); the SDK is not available here.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
