// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.OkSocket); the library is not available here.
// Offline: no socket is opened. connect() reports a failed connection to the registered listeners
// on the main looper, and send() sends nothing.
package com.xuhao.android.libsocket.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.impl.PulseManager;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class OkSocket {
    private static Context appContext;

    public static void initialize(Application application, boolean debug) {
        appContext = application;
    }

    public static IConnectionManager open(ConnectionInfo info) {
        return new OfflineConnection(info);
    }

    private static class OfflineConnection implements IConnectionManager {
        private final ConnectionInfo info;
        private final List<ISocketActionListener> listeners = new ArrayList<>();
        private final PulseManager pulseManager = new PulseManager();
        private OkSocketOptions options = new OkSocketOptions();

        OfflineConnection(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public OkSocketOptions getOption() {
            // The options are kept and handed back but change nothing here, since no socket is
            // ever opened.
            return options;
        }

        @Override
        public void option(OkSocketOptions options) {
            this.options = options;
        }

        @Override
        public void registerReceiver(ISocketActionListener listener) {
            listeners.add(listener);
        }

        @Override
        public PulseManager getPulseManager() {
            return pulseManager;
        }

        @Override
        public void send(ISendable sendable) {
        }

        @Override
        public void connect() {
            // Each connect() call reports a single failure and nothing retries it, where the
            // library's reconnection manager would try again.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (ISocketActionListener listener : new ArrayList<>(listeners)) {
                        listener.onSocketConnectionFailed(appContext, info, "action_connection_failed",
                                new ConnectException("socket service not available (offline): " + info));
                    }
                }
            });
        }
    }
}
