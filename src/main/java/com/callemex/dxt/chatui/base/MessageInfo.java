/*
 * Message record for the chat screens, stored and queried through MessageGao. It holds the message
 * type and content, sender and recipient ids, names and avatars, a file path, the voice length,
 * read and send state, and a msgId used to skip duplicate inserts. Most accessors are plain
 * getters and setters, but getContent and getFromid replace null with a fallback, and toid has two
 * pairs of accessors. The full constructor takes its values in its own order, which differs from
 * the field order.
 */
package com.callemex.dxt.chatui.base;

import com.callemex.dxt.utli.MainToken;

public class MessageInfo {

    /**
     * This is a boxed Long, so a message built with the no-argument constructor has a null id
     * until one is set.
     */
    private Long id;
    /**
     * 类型 普通消息 文件消息 服务端给予我回复的消息
     */
    private String type;
    /**
     * 内容
     */
    private String content;
    private String client_id;
    private String toname;
    private String toface;
    private String fromface;
    private String fromname;
    private String is_read;
    private String time;
    private String header;

    private String fromid;
    private String toid;
    private String imageUrl;
    private String attribute;
    // 文件路径
    private String filepath;
    // 语音时间
    private long voicetime;
    /**
     * MessageGao.insert looks this value up and skips writing a message whose msgId is already
     * stored.
     */
    private String msgId;
    private String conversationId;

    private String cate;
    /**
     * 发送状态
     */
    private int sendState;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getToface() {
        return toface;
    }

    public void setToface(String toface) {
        this.toface = toface;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFromface() {
        return fromface;
    }

    public void setFromface(String fromface) {
        this.fromface = fromface;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * getToId/setToId and getToid/setToid below read and write the same toid field, so either pair
     * sees changes made through the other.
     */
    public String getToId() {
        return toid;
    }

    public void setToId(String toid) {
        this.toid = toid;
    }

    public long getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(long voicetime) {
        this.voicetime = voicetime;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    /**
     * Arguments map to fields by name, not by position: attribute comes fourth and conversationId
     * eighth, and the toId parameter fills the toid field.
     */
    public MessageInfo(Long id, String type, String content, String attribute, String client_id, String toname, String toface,
                       String conversationId, String fromface, String fromname, String filepath, int sendState, String is_read,
                       String fromid, String toId, long voicetime, String time, String cate, String header, String imageUrl, String msgId) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.attribute = attribute;
        this.client_id = client_id;
        this.toname = toname;
        this.toface = toface;
        this.conversationId = conversationId;
        this.fromface = fromface;
        this.fromname = fromname;
        this.filepath = filepath;
        this.sendState = sendState;
        this.is_read = is_read;
        this.fromid = fromid;
        this.toid = toId;
        this.voicetime = voicetime;
        this.time = time;
        this.cate = cate;
        this.header = header;
        this.imageUrl = imageUrl;
        this.msgId = msgId;
    }

    /**
     * Leaves every field at its default, which is null for references and 0 for voicetime and
     * sendState.
     */
    public MessageInfo() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        // Null content reads as an empty string, so callers can use the result without a null
        // check; the field itself stays null.
        if (null == content) {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Prints only type, content, fromid and toid, reading the fields directly, so a null content
     * or fromid shows as the text null rather than the fallbacks that getContent and getFromid
     * return.
     */
    public String toString2() {
        return "{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", fromid='" + fromid + '\'' +
                ", toid='" + toid + '\'' +
                '}';
    }

    // falls back to the current user's id when no sender is set
    public String getFromid() {
        // The fallback is read from MainToken on each call and is not stored, so a null fromid
        // keeps following whichever user id MainToken reports at the time.
        if (null == fromid) {
            return MainToken.INSTANCE.getUserId();
        }
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }
}
