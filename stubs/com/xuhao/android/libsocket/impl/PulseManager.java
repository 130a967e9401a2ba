// Stand-in for OkSocket (com.xuhao.android.libsocket.impl.PulseManager); the library is not available here.
// There is never a live connection, so no heartbeat is sent.
package com.xuhao.android.libsocket.impl;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;

public class PulseManager {
    private IPulseSendable sendable;

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public void pulse() {
    }

    public void feed() {
    }
}
