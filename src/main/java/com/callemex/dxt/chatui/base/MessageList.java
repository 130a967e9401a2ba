/*
 * Holds one conversation entry with 22 fields: sender and receiver ids, names and faces, message
 * content in several forms, read state, type codes, a time and a message id. Each field has a
 * getter and setter; the 22-argument constructor sets them all in order and the empty one leaves
 * references null and numbers at zero. No setter checks its input, so any value, negative or
 * empty, is stored as given.
 */
package com.callemex.dxt.chatui.base;

/**
 * One conversation in the message list (last message, unread count), stored through MessageListDao
 * and MessageListGao.
 */
public class MessageList {

    /**
     * Boxed so a new entry has a null id until one is assigned.
     */
    private Long id;
    private String type;
    private String toname;
    private String toface;
    private String content;
    private String client_id;
    private String filepath;
    /**
     * Read state as an int; 0 when never set.
     */
    private int is_read;
    private int img;
    private int msg_tpe;
    private String title;
    /**
     * title and txt are separate texts from content; nothing here derives one from another.
     */
    private String txt;
    private String fromid;
    private String toid;
    /**
     * Time is kept as text, so ordering by it compares characters unless parsed: "9" sorts after
     * "10".
     */
    private String time;
    private String fromface;
    private String fromname;
    private String cate;
    private String header;
    /**
     * imageUrl and filepath are separate fields; neither is filled from the other here.
     */
    private String imageUrl;
    /**
     * Primitive long, so an entry without voice reads 0, not null.
     */
    private long voiceTime;
    private String msgId;

    /**
     * Arguments run in field order; with so many adjacent String and int parameters, a misplaced
     * argument still compiles, so callers must keep the exact order.
     */
    public MessageList(Long id, String type, String toname, String toface, String content, String client_id, String filepath, int is_read, int img, int msg_tpe, String title, String txt, String fromid, String toid, String time, String fromface, String fromname, String cate, String header, String imageUrl, long voiceTime, String msgId) {
        this.id = id;
        this.type = type;
        this.toname = toname;
        this.toface = toface;
        this.content = content;
        this.client_id = client_id;
        this.filepath = filepath;
        this.is_read = is_read;
        this.img = img;
        this.msg_tpe = msg_tpe;
        this.title = title;
        this.txt = txt;
        this.fromid = fromid;
        this.toid = toid;
        this.time = time;
        this.fromface = fromface;
        this.fromname = fromname;
        this.cate = cate;
        this.header = header;
        this.imageUrl = imageUrl;
        this.voiceTime = voiceTime;
        this.msgId = msgId;
    }

    public MessageList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getMsg_tpe() {
        return msg_tpe;
    }

    public void setMsg_tpe(int msg_tpe) {
        this.msg_tpe = msg_tpe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getFromid() {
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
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

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** Same field as getToid. */
    public String getToId() {
        return toid;
    }

    /**
     * Writes the same toid field as setToid, so both spellings always stay in step.
     */
    public void setToId(String toid) {
        this.toid = toid;
    }
}
