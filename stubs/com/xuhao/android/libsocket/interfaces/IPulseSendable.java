// Stand-in for OkSocket (com.xuhao.android.libsocket.interfaces.IPulseSendable); the library is not available here.
package com.xuhao.android.libsocket.interfaces;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface IPulseSendable extends ISendable {
}
