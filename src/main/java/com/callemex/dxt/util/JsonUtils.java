package com.callemex.dxt.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

/**
 * Gson parsing for server replies and scanned codes. A reply is {"code", "msg", "result"}: code
 * "200" (or "201") is success, and result holds the data.
 */
public class JsonUtils {

    /** Hears a reply's outcome: errorCode 0 for success, else the reply's code, with its msg. */
    public interface OnResponseListener {
        void onResponse(int errorCode, String errorMessage);
    }

    private static final Gson GSON = new Gson();
    /** A response body can be read once; its text is kept for the later reads of the same reply. */
    private static final Map<Object, String> BODIES = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    public static <T> T parse(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Parses a generic type, such as a list, named by a TypeToken. */
    public static <T> T parseArray(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJsonStr(String text) {
        if (text == null) {
            return false;
        }
        try {
            return new JsonParser().parse(text).isJsonObject() || new JsonParser().parse(text).isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the reply's code and message and passes them on; a reply that is not JSON counts as -1. */
    public static void onResponse(Object value, OnResponseListener listener) {
        JsonObject reply = reply(value);
        if (reply == null) {
            listener.onResponse(-1, "数据解析失败");
            return;
        }
        String code = string(reply, "code");
        String msg = string(reply, "msg");
        if ("200".equals(code) || "201".equals(code)) {
            listener.onResponse(0, msg);
            return;
        }
        int errorCode;
        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorCode = -1;
        }
        listener.onResponse(errorCode == 0 ? -1 : errorCode, msg);
    }

    /** The reply's result as one object of the class. */
    public static <T> T getDateBean(Object value, Class<T> clazz) {
        JsonObject reply = reply(value);
        if (reply == null || !reply.has("result")) {
            return null;
        }
        return GSON.fromJson(reply.get("result"), clazz);
    }

    /** The reply's result as a list of objects of the class. */
    public static <T> List<T> getListBean2(Object value, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonObject reply = reply(value);
        if (reply == null || !reply.has("result") || !reply.get("result").isJsonArray()) {
            return list;
        }
        for (JsonElement element : reply.getAsJsonArray("result")) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    /** A request that failed before a reply came: says so. */
    public static void onSubscribeError(Context context, Throwable e) {
        if (context != null) {
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private static JsonObject reply(Object value) {
        String text = text(value);
        if (text == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ResponseBody) {
            String text = BODIES.get(value);
            if (text == null) {
                try {
                    text = ((ResponseBody) value).string();
                } catch (IOException e) {
                    return null;
                }
                BODIES.put(value, text);
            }
            return text;
        }
        return value == null ? null : GSON.toJson(value);
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
