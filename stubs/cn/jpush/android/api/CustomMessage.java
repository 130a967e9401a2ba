// Stand-in for the JPush Android SDK (cn.jpush.android.api.CustomMessage); the SDK is not available here.
package cn.jpush.android.api;

public class CustomMessage {
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{extra='" + extra + "'}";
    }
}
