/*
 * Caches one greenDAO session on the basicwork.db file, opening it through DaoMaster.DevOpenHelper
 * on the first call.
 */
package com.fenvevo.basicwork.database.manager;

import android.content.Context;

import com.fenvevo.basicwork.WorkApplication;
import com.fenvevo.basicwork.greendao.gen.DaoMaster;
import com.fenvevo.basicwork.greendao.gen.DaoSession;

/**
 * The app's one greenDAO session, opened on the application's database at first use.
 */
public class GreenDaoManager {
    private static Context context;
    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        // Reopens when there is no session yet or when WorkApplication's Application differs from
        // the one the session was opened with; WorkApplication.onCreate must have run first.
        if (daoSession == null || context != WorkApplication.getInstances()) {
            context = WorkApplication.getInstances();
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "basicwork.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
