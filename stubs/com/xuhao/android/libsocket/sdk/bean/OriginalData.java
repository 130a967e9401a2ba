// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.bean.OriginalData); the library is not available here.
package com.xuhao.android.libsocket.sdk.bean;

public class OriginalData {
    private byte[] bodyBytes;

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
