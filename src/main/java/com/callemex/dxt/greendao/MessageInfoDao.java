/*
 * Maps MessageInfo chat messages to rows of MESSAGE_INFO and back, for AbstractDao to use on
 * insert, update and query. Twenty-one columns share one order across the Properties ordinals, the
 * CREATE TABLE list, the bind indices and the read offsets. Most columns are nullable text and are
 * bound or read only when they are present. sendState and voicetime are primitives: their columns
 * are NOT NULL, they are always bound, and they are read without a null check. A column change
 * must keep all four in step and raise SCHEMA_VERSION in DaoMaster.
 */
package com.callemex.dxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.callemex.dxt.chatui.base.MessageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_INFO": the chat messages.
 * Values are always bound as statement parameters, never written into the SQL text.
 */
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    public static final String TABLENAME = "MESSAGE_INFO";

    /** Columns of the table; each ordinal is the column's place in the row. */
    public static class Properties {
        /**
         * "_id" is SQLite's rowid, so a message inserted with a null id gets a key assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Attribute = new Property(3, String.class, "attribute", false, "ATTRIBUTE");
        public final static Property Client_id = new Property(4, String.class, "client_id", false, "CLIENT_ID");
        public final static Property Toname = new Property(5, String.class, "toname", false, "TONAME");
        public final static Property Toface = new Property(6, String.class, "toface", false, "TOFACE");
        public final static Property ConversationId = new Property(7, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Fromface = new Property(8, String.class, "fromface", false, "FROMFACE");
        public final static Property Fromname = new Property(9, String.class, "fromname", false, "FROMNAME");
        public final static Property Filepath = new Property(10, String.class, "filepath", false, "FILEPATH");
        /**
         * sendState is a primitive int and can never be null, which is why its column is NOT NULL
         * and it has no null branch when bound or read.
         */
        public final static Property SendState = new Property(11, int.class, "sendState", false, "SEND_STATE");
        public final static Property Is_read = new Property(12, String.class, "is_read", false, "IS_READ");
        public final static Property Fromid = new Property(13, String.class, "fromid", false, "FROMID");
        public final static Property Toid = new Property(14, String.class, "toid", false, "TOID");
        /**
         * voicetime is a primitive long, handled like sendState.
         */
        public final static Property Voicetime = new Property(15, long.class, "voicetime", false, "VOICETIME");
        public final static Property Time = new Property(16, String.class, "time", false, "TIME");
        public final static Property Cate = new Property(17, String.class, "cate", false, "CATE");
        public final static Property Header = new Property(18, String.class, "header", false, "HEADER");
        public final static Property ImageUrl = new Property(19, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property MsgId = new Property(20, String.class, "msgId", false, "MSG_ID");
    }

    public MessageInfoDao(DaoConfig config) {
        super(config);
    }

    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the ordinals, because binding and reading go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"ATTRIBUTE\" TEXT," +
                "\"CLIENT_ID\" TEXT," +
                "\"TONAME\" TEXT," +
                "\"TOFACE\" TEXT," +
                "\"CONVERSATION_ID\" TEXT," +
                "\"FROMFACE\" TEXT," +
                "\"FROMNAME\" TEXT," +
                "\"FILEPATH\" TEXT," +
                "\"SEND_STATE\" INTEGER NOT NULL," +
                "\"IS_READ\" TEXT," +
                "\"FROMID\" TEXT," +
                "\"TOID\" TEXT," +
                "\"VOICETIME\" INTEGER NOT NULL," +
                "\"TIME\" TEXT," +
                "\"CATE\" TEXT," +
                "\"HEADER\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"MSG_ID\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper calls this with ifExists true during an upgrade, so a missing table does
        // not stop it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageInfo entity) {
        // Cleared first: null fields are left unbound and so become NULL.
        stmt.clearBindings();
        // Each column binds at its ordinal plus one. _id is at index 1 and msgId, ordinal 20, is
        // at index 21.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(4, attribute);
        }
        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(5, client_id);
        }
        String toname = entity.getToname();
        if (toname != null) {
            stmt.bindString(6, toname);
        }
        String toface = entity.getToface();
        if (toface != null) {
            stmt.bindString(7, toface);
        }
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(8, conversationId);
        }
        String fromface = entity.getFromface();
        if (fromface != null) {
            stmt.bindString(9, fromface);
        }
        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(10, fromname);
        }
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(11, filepath);
        }
        // sendState binds at index 12 (ordinal 11) with no null check. An int that was never set
        // is 0, so the NOT NULL column always gets a value.
        stmt.bindLong(12, entity.getSendState());
        String is_read = entity.getIs_read();
        if (is_read != null) {
            stmt.bindString(13, is_read);
        }
        String fromid = entity.getFromid();
        if (fromid != null) {
            stmt.bindString(14, fromid);
        }
        String toid = entity.getToid();
        if (toid != null) {
            stmt.bindString(15, toid);
        }
        // voicetime binds at index 16 (ordinal 15) the same way, so an unset value is stored as 0.
        stmt.bindLong(16, entity.getVoicetime());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(17, time);
        }
        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(18, cate);
        }
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(19, header);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(20, imageUrl);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Index 21 is the last of the twenty-one columns. A new column would go at 22 and
            // needs ordinal 21.
            stmt.bindString(21, msgId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // The raw SQLite statement is wrapped so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset, the first of this table's columns in the cursor row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageInfo readEntity(Cursor cursor, int offset) {
        MessageInfo entity = new MessageInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        // Column offset + n holds the property with ordinal n. With offset 0, CONVERSATION_ID is
        // column 7 and MSG_ID is column 20.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttribute(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClient_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToface(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConversationId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromface(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFilepath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check is made here, because the NOT NULL column always holds a value. Any
        // sendState stored by bindValues comes back unchanged.
        entity.setSendState(cursor.getInt(offset + 11));
        entity.setIs_read(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // voicetime is read at offset + 15 with no null check, for the same NOT NULL reason.
        entity.setVoicetime(cursor.getLong(offset + 15));
        entity.setTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeader(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setImageUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMsgId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // Writes the new rowid back, so the entity just inserted can be updated or deleted by key
        // without a reload.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageInfo entity) {
        // The entity must not be null. A message whose id is null has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on messages.
        return true;
    }
}
