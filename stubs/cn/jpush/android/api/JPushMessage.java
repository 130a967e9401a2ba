// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushMessage); the SDK is not available here.
// Offline: no alias or tag operation ever completes, so this carries nothing.
package cn.jpush.android.api;

public class JPushMessage {
    @Override
    public String toString() {
        return "JPushMessage{}";
    }
}
