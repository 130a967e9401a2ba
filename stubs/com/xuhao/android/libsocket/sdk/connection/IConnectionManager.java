// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.connection.IConnectionManager); the library is not available here.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.impl.PulseManager;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public interface IConnectionManager {
    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void registerReceiver(ISocketActionListener listener);

    PulseManager getPulseManager();

    void send(ISendable sendable);

    void connect();
}
