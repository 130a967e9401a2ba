// Stand-in for Easemob chat (com.hyphenate.chat.EMConversation); the SDK is not available here.
// Offline: a conversation holds no messages.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final String id;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    public void markAllMessagesAsRead() {
    }

    public EMMessage getLastMessage() {
        return null;
    }

    public int getUnreadMsgCount() {
        return 0;
    }
}
