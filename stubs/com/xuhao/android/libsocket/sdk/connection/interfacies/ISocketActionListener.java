// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener); the library is not available here.
package com.xuhao.android.libsocket.sdk.connection.interfacies;

import android.content.Context;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

public interface ISocketActionListener {
    void onSocketIOThreadStart(Context context, String action);

    void onSocketIOThreadShutdown(Context context, String action, Exception e);

    void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e);

    void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action);

    void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e);

    void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data);

    void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data);

    void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data);
}
