/*
 * Maps GoodsZu objects to rows of GOODS_ZU and back. AbstractDao calls bindValues to write an
 * entity on insert or update, and readEntity and readKey to build objects from query rows. After
 * an insert it calls updateKeyAfterInsert. Four places share one column order: the Properties
 * ordinals, the CREATE TABLE list, the bind indices and the read offsets. A column change must
 * touch all four together and raise SCHEMA_VERSION in DaoMaster.
 */
package com.callemex.dxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.callemex.dxt.chatui.base.GoodsZu;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOODS_ZU": the goods history.
 * Values are always bound as statement parameters, never written into the SQL text.
 */
public class GoodsZuDao extends AbstractDao<GoodsZu, Long> {

    public static final String TABLENAME = "GOODS_ZU";

    /** Columns of the table; each ordinal is the column's place in the row. */
    public static class Properties {
        /**
         * "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. An insert with a
         * null id lets SQLite pick the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_id = new Property(1, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Store_id = new Property(2, String.class, "store_id", false, "STORE_ID");
        public final static Property Goods_name = new Property(3, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Goods_price = new Property(4, String.class, "goods_price", false, "GOODS_PRICE");
        public final static Property Goods_image = new Property(5, String.class, "goods_image", false, "GOODS_IMAGE");
        public final static Property Selling_point = new Property(6, String.class, "selling_point", false, "SELLING_POINT");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    }

    public GoodsZuDao(DaoConfig config) {
        super(config);
    }

    public GoodsZuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing.
        // OpenHelper.onCreate passes false, since the file is new there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_ZU\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"GOODS_ID\" TEXT," +
                "\"STORE_ID\" TEXT," +
                "\"GOODS_NAME\" TEXT," +
                "\"GOODS_PRICE\" TEXT," +
                "\"GOODS_IMAGE\" TEXT," +
                "\"SELLING_POINT\" TEXT," +
                "\"TIME\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so an upgrade does not fail on a table that is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_ZU\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsZu entity) {
        // Cleared first: null fields are left unbound and so become NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, so each column binds at its ordinal plus one. For example,
            // goods_id has ordinal 1 and binds at index 2, and time has ordinal 7 and binds at
            // index 8.
            stmt.bindLong(1, id);
        }
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(2, goods_id);
        }
        String store_id = entity.getStore_id();
        if (store_id != null) {
            stmt.bindString(3, store_id);
        }
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(4, goods_name);
        }
        String goods_price = entity.getGoods_price();
        if (goods_price != null) {
            stmt.bindString(5, goods_price);
        }
        String goods_image = entity.getGoods_image();
        if (goods_image != null) {
            stmt.bindString(6, goods_image);
        }
        String selling_point = entity.getSelling_point();
        if (selling_point != null) {
            stmt.bindString(7, selling_point);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsZu entity) {
        // This overload wraps the raw statement and delegates, so both statement types bind the
        // same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. The key column sits there,
        // and a NULL key is returned as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GoodsZu readEntity(Cursor cursor, int offset) {
        GoodsZu entity = new GoodsZu();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoodsZu entity, int offset) {
        // Column offset + n holds the property with ordinal n. With offset 0, TIME is read from
        // column 7. A NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStore_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoods_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoods_price(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoods_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelling_point(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GoodsZu entity, long rowId) {
        // The rowid SQLite assigned is written back into the entity. A later update or delete of
        // the same object then finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GoodsZu entity) {
        // A null entity gives a null key here instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GoodsZu entity) {
        // The entity must not be null; a null id means the row has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on this entity.
        return true;
    }
}
