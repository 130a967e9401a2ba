// Stand-in for the JPush Android SDK (cn.jpush.android.api.NotificationMessage); the SDK is not available here.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extras as a JSON object string ("{}" when there are none). */
    public String notificationExtras = "{}";

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
