// Stand-in for CityPicker (com.zaaach.citypicker): the city list in the SQLite file china_cities.db
// (table city: name, pinyin), copied from the app's assets into its databases folder.
package com.zaaach.citypicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaaach.citypicker.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private static final String DB_NAME = "china_cities.db";
    private static final String TABLE_NAME = "city";

    private final Context mContext;
    private final File dbFile;

    public DBManager(Context context) {
        mContext = context;
        dbFile = context.getDatabasePath(DB_NAME);
    }

    /** Copies the database out of the assets once; without the asset there is no city list. */
    public void copyDBFile() {
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("DBManager", "no " + DB_NAME + " in assets", e);
            dbFile.delete();
        }
    }

    public List<City> getAllCities() {
        return query("select * from " + TABLE_NAME + " order by pinyin", null);
    }

    public List<City> searchCity(String keyword) {
        String like = "%" + keyword + "%";
        return query("select * from " + TABLE_NAME + " where name like ? or pinyin like ? order by pinyin",
                new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> result = new ArrayList<>();
        if (!dbFile.exists()) {
            return result;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(new City(cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("pinyin"))));
            }
        } finally {
            db.close();
        }
        return result;
    }
}
