/*
 * Maps MessageList objects to rows of the SQLite table MESSAGE_LIST through greenDAO's
 * AbstractDao, keyed by a nullable Long in the _id column. Properties fixes each field's ordinal
 * and column name, and createTable builds the columns in that same order. Both bindValues
 * overloads write an entity's fields into statement parameters at ordinal + 1, and the readEntity
 * methods pull them back from cursor columns at offset + ordinal. These four places must keep the
 * same column order, or values land in the wrong fields. After an insert, the row id SQLite
 * generates is copied back into the entity.
 */
package com.callemex.dxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.callemex.dxt.chatui.base.MessageList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_LIST".
 */
public class MessageListDao extends AbstractDao<MessageList, Long> {

    /**
     * Table name used by the DAO; createTable and dropTable spell "MESSAGE_LIST" literally rather
     * than referencing this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "MESSAGE_LIST";

    /**
     * Properties of entity MessageList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the column is named _id, and every bind index
         * and cursor offset below is derived from these ordinals.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Toname = new Property(2, String.class, "toname", false, "TONAME");
        public final static Property Toface = new Property(3, String.class, "toface", false, "TOFACE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * This column keeps the lower-case name client_id, unlike the others, so raw SQL has to
         * use that exact spelling.
         */
        public final static Property Client_id = new Property(5, String.class, "client_id", false, "client_id");
        public final static Property Filepath = new Property(6, String.class, "filepath", false, "FILEPATH");
        /**
         * Is_read, Img, Msg_tpe and VoiceTime are primitives; createTable declares them NOT NULL
         * and bindValues binds them without a null check, so each row holds a number there.
         */
        public final static Property Is_read = new Property(7, int.class, "is_read", false, "IS_READ");
        public final static Property Img = new Property(8, int.class, "img", false, "IMG");
        public final static Property Msg_tpe = new Property(9, int.class, "msg_tpe", false, "MSG_TPE");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Txt = new Property(11, String.class, "txt", false, "TXT");
        /**
         * The field fromid maps to the column FORMID; raw SQL must say FORMID, while query code
         * that uses this constant gets the stored name automatically.
         */
        public final static Property Fromid = new Property(12, String.class, "fromid", false, "FORMID");
        public final static Property Toid = new Property(13, String.class, "toid", false, "TOID");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Fromface = new Property(15, String.class, "fromface", false, "FROMFACE");
        public final static Property Fromname = new Property(16, String.class, "fromname", false, "FROMNAME");
        public final static Property Cate = new Property(17, String.class, "cate", false, "CATE");
        public final static Property Header = new Property(18, String.class, "header", false, "HEADER");
        public final static Property ImageUrl = new Property(19, String.class, "imageUrl", false, "IMAGEURL");
        public final static Property VoiceTime = new Property(20, long.class, "voiceTime", false, "VOICETIME");
        public final static Property MsgId = new Property(21, String.class, "msgId", false, "MSGID");
    }


    public MessageListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also takes the DaoSession; both arguments are passed unchanged to AbstractDao.
     */
    public MessageListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already present, so
        // it can run on every open; with false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals; INTEGER PRIMARY KEY makes _id the
        // SQLite row id, so inserting with a NULL id makes SQLite assign a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TONAME\" TEXT," + // 2: toname
                "\"TOFACE\" TEXT," + // 3: toface
                "\"CONTENT\" TEXT," + // 4: content
                "\"client_id\" TEXT," + // 5: client_id
                "\"FILEPATH\" TEXT," + // 6: filepath
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: is_read
                "\"IMG\" INTEGER NOT NULL ," + // 8: img
                "\"MSG_TPE\" INTEGER NOT NULL ," + // 9: msg_tpe
                "\"TITLE\" TEXT," + // 10: title
                "\"TXT\" TEXT," + // 11: txt
                "\"FORMID\" TEXT," + // 12: fromid
                "\"TOID\" TEXT," + // 13: toid
                "\"TIME\" TEXT," + // 14: time
                "\"FROMFACE\" TEXT," + // 15: fromface
                "\"FROMNAME\" TEXT," + // 16: fromname
                "\"CATE\" TEXT," + // 17: cate
                "\"HEADER\" TEXT," + // 18: header
                "\"IMAGEURL\" TEXT," + // 19: imageUrl
                "\"VOICETIME\" INTEGER NOT NULL ," + // 20: voiceTime
                "\"MSGID\" TEXT);"); // 21: msgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageList entity) {
        // A statement can be bound for one entity after another, so old parameters are cleared
        // first; a null field is then left unbound, which SQLite stores as NULL. Without the
        // clear, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are 1-based: a field with ordinal n binds at n + 1, so id (ordinal
            // 0) goes to 1 and msgId (ordinal 21) to 22. A null id stays unbound, leaving the row
            // id to SQLite.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String toname = entity.getToname();
        if (toname != null) {
            stmt.bindString(3, toname);
        }
 
        String toface = entity.getToface();
        if (toface != null) {
            stmt.bindString(4, toface);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(6, client_id);
        }
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(7, filepath);
        }
        // Primitive fields cannot be null, so they are bound unconditionally; the int values widen
        // to long for bindLong.
        stmt.bindLong(8, entity.getIs_read());
        stmt.bindLong(9, entity.getImg());
        stmt.bindLong(10, entity.getMsg_tpe());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(12, txt);
        }
 
        String fromid = entity.getFromid();
        if (fromid != null) {
            stmt.bindString(13, fromid);
        }
 
        String toid = entity.getToid();
        if (toid != null) {
            stmt.bindString(14, toid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
 
        String fromface = entity.getFromface();
        if (fromface != null) {
            stmt.bindString(16, fromface);
        }
 
        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(17, fromname);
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
        // voiceTime is a primitive long (ordinal 20), so it is always bound, at index 21.
        stmt.bindLong(21, entity.getVoiceTime());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(22, msgId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageList entity) {
        // Same bindings as the DatabaseStatement overload, but for the raw Android
        // SQLiteStatement; any column change must be made in both methods with identical indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String toname = entity.getToname();
        if (toname != null) {
            stmt.bindString(3, toname);
        }
 
        String toface = entity.getToface();
        if (toface != null) {
            stmt.bindString(4, toface);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(6, client_id);
        }
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(7, filepath);
        }
        stmt.bindLong(8, entity.getIs_read());
        stmt.bindLong(9, entity.getImg());
        stmt.bindLong(10, entity.getMsg_tpe());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(12, txt);
        }
 
        String fromid = entity.getFromid();
        if (fromid != null) {
            stmt.bindString(13, fromid);
        }
 
        String toid = entity.getToid();
        if (toid != null) {
            stmt.bindString(14, toid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
 
        String fromface = entity.getFromface();
        if (fromface != null) {
            stmt.bindString(16, fromface);
        }
 
        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(17, fromname);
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
        stmt.bindLong(21, entity.getVoiceTime());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(22, msgId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from column offset + 0, returning null for a NULL _id rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageList readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the entity's columns may start partway through
        // the row: with offset 5, id comes from column 5 and msgId from column 26. Nullable
        // columns are checked with isNull so NULL becomes Java null; the four NOT NULL columns are
        // read directly.
        MessageList entity = new MessageList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toface
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // client_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filepath
            cursor.getInt(offset + 7), // is_read
            cursor.getInt(offset + 8), // img
            cursor.getInt(offset + 9), // msg_tpe
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // txt
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // toid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromface
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fromname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // header
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // imageUrl
            cursor.getLong(offset + 20), // voiceTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // msgId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageList entity, int offset) {
        // Refills an existing object in place with the same column layout as the constructor path;
        // every field is overwritten, and nullable fields become null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToface(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClient_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilepath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_read(cursor.getInt(offset + 7));
        entity.setImg(cursor.getInt(offset + 8));
        entity.setMsg_tpe(cursor.getInt(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTxt(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromface(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFromname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeader(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setImageUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVoiceTime(cursor.getLong(offset + 20));
        entity.setMsgId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageList entity, long rowId) {
        // rowId is the id SQLite produced for the insert; storing it in the entity makes a later
        // update or delete of the same object target this row, and the same value is returned to
        // AbstractDao as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageList entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageList entity) {
        // Unlike getKey, this calls entity.getId() without a null check, so it needs a non-null
        // argument; it returns true once the entity has an id, for example after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates through this DAO, which locate the row by the key from
        // getKey.
        return true;
    }
    
}
