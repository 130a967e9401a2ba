// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.bean.ISendable); the library is not available here.
package com.xuhao.android.libsocket.sdk.bean;

public interface ISendable {
    byte[] parse();
}
