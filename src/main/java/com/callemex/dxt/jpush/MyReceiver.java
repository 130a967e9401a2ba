package com.callemex.dxt.jpush;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Passes pushes on to the one screen that listens (an order or payment page), so it can reload.
 * The listener gets the push's "type" extra, e.g. "QRPay" when a QR payment went through; a push
 * whose extras carry no type is passed on as its raw extras text.
 */
public class MyReceiver extends JPushMessageReceiver {

    public interface HxListener {
        void upUiData(String type);
    }

    /** The screen listening now; setting it replaces the previous one. */
    public static HxListener listener;

    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        dispatch(message == null ? null : message.extra);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        dispatch(message == null ? null : message.notificationExtras);
    }

    private static void dispatch(String extras) {
        HxListener current = listener;
        if (current != null) {
            current.upUiData(type(extras));
        }
    }

    private static String type(String extras) {
        if (extras == null) {
            return "";
        }
        try {
            JsonElement element = new JsonParser().parse(extras);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("type") && !object.get("type").isJsonNull()) {
                    return object.get("type").getAsString();
                }
            }
        } catch (Exception ignored) {
            // not JSON: the text itself is the type
        }
        return extras;
    }
}
