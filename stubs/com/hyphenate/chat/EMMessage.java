// Stand-in for Easemob chat (com.hyphenate.chat.EMMessage); the SDK is not available here.
// A plain message object; sending it always fails (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();
    private transient EMCallBack statusCallback;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(new File(filePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), to);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * A missing key throws IllegalArgumentException here, where the SDK throws its checked
     * HyphenateException.
     */
    public String getStringAttribute(String key) {
        String value = attributes.get(key);
        if (value == null) {
            throw new IllegalArgumentException("attribute " + key + " not found");
        }
        return value;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    public String conversationId() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /**
     * Always SEND, as only send messages can be created here; the SDK gives RECEIVE for incoming
     * messages.
     */
    public Direct direct() {
        return Direct.SEND;
    }

    public String getTo() {
        return to;
    }

    /** Not signed in: the sender is unknown. */
    public String getFrom() {
        return "";
    }

    public String getUserName() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
