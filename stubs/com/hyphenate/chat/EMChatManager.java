// Stand-in for Easemob chat (com.hyphenate.chat.EMChatManager); the SDK is not available here.
// Offline: there are no stored conversations, and every send or history fetch fails on the main
// looper.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return new EMConversation(id);
    }

    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<>();
    }

    public void importMessages(List<EMMessage> messages) {
    }

    /** The status callback may be set after this call; it is read when the failure is reported. */
    public void sendMessage(final EMMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onError(EMClient.NETWORK_ERROR, "chat service not available (offline)");
                }
            }
        });
    }

    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type,
                                         int pageSize, String startMsgId,
                                         final EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(EMClient.NETWORK_ERROR, "chat service not available (offline)");
            }
        });
    }
}
