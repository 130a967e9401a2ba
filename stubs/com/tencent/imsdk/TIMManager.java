// Stand-in for Tencent IM (com.tencent.imsdk.TIMManager); the IM service cannot be had here.
// Keeps in memory what the service keeps: the login (TUIKit.login checks the signature the shop's
// server issued), the account last logged in (autoLogin logs it in again), and the messages of each
// conversation. Answers come on the main looper; no message ever arrives from the other side.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final int LOGGED_IN = 1;
    private static final int LOGGED_OUT = 3;
    private static TIMManager instance;
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, List<TIMMessage>> conversations = new HashMap<>();
    private String account;
    private String lastAccount;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public int getLoginStatus() {
        return account != null ? LOGGED_IN : LOGGED_OUT;
    }

    /** Logs the account last logged in on this device in again, without a signature. */
    public void autoLogin(final String identifier, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (identifier != null && identifier.equals(lastAccount)) {
                    account = identifier;
                    callback.onSuccess();
                } else {
                    callback.onError(6208, "no saved login for " + identifier);
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        account = null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** A login the service accepted (see TUIKit.login). */
    public void loggedIn(String identifier) {
        account = identifier;
        lastAccount = identifier;
    }

    /** A new start of the app: the service's session is gone, the last account is remembered. */
    public void newSession() {
        account = null;
    }

    /** The messages of the logged-in account's conversation with a peer, oldest first. */
    public List<TIMMessage> conversation(String peer) {
        String key = account + "/" + peer;
        List<TIMMessage> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        return messages;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
