// Stand-in for Easemob chat (com.hyphenate.EMConnectionListener); the SDK is not available here.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
