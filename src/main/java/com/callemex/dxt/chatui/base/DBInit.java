/*
 * Opens the local GreenDAO database and keeps one shared DaoSession in a static field for the DAO
 * helper classes.
 */
package com.callemex.dxt.chatui.base;

import android.content.Context;

import com.callemex.dxt.greendao.DaoMaster;
import com.callemex.dxt.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DBInit {

    public static DaoSession daoSession;

    /**
     * This must run before getDaoInstant is used, which otherwise returns null; each call reopens
     * dxt.db and replaces the session.
     */
    public static void setupDatabase(Context application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "dxt.db", null);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}
