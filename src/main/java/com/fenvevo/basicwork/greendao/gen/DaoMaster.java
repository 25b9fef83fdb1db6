/*
 * Holds the schema. It registers every DAO class so each gets a DaoConfig in daoConfigMap, creates
 * sessions sharing those configs, and offers static helpers that create or drop all ten tables.
 * DevOpenHelper opens the database at SCHEMA_VERSION, creating the tables on a fresh file and
 * wiping and recreating them on a version change.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes DevOpenHelper.onUpgrade drop all tables and their rows on existing
     * installs, for example when going from 1 to 2.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; with ifNotExists false, any table already present
        // makes the call fail.
        SC05DBDao.createTable(db, ifNotExists);
        GettreenopeopleBusideptDBDao.createTable(db, ifNotExists);
        BasicDBDao.createTable(db, ifNotExists);
        GetalltasksDBDao.createTable(db, ifNotExists);
        UserDBDao.createTable(db, ifNotExists);
        PersonDBDao.createTable(db, ifNotExists);
        CorpsDBDao.createTable(db, ifNotExists);
        CurIdentityDBDao.createTable(db, ifNotExists);
        DeptsDBDao.createTable(db, ifNotExists);
        FunctionDBDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SC05DBDao.dropTable(db, ifExists);
        GettreenopeopleBusideptDBDao.dropTable(db, ifExists);
        BasicDBDao.dropTable(db, ifExists);
        GetalltasksDBDao.dropTable(db, ifExists);
        UserDBDao.dropTable(db, ifExists);
        PersonDBDao.dropTable(db, ifExists);
        CorpsDBDao.dropTable(db, ifExists);
        CurIdentityDBDao.dropTable(db, ifExists);
        DeptsDBDao.dropTable(db, ifExists);
        FunctionDBDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class must be registered here to get a DaoConfig in daoConfigMap, which new
        // sessions are built from.
        registerDaoClass(SC05DBDao.class);
        registerDaoClass(GettreenopeopleBusideptDBDao.class);
        registerDaoClass(BasicDBDao.class);
        registerDaoClass(GetalltasksDBDao.class);
        registerDaoClass(UserDBDao.class);
        registerDaoClass(PersonDBDao.class);
        registerDaoClass(CorpsDBDao.class);
        registerDaoClass(CurIdentityDBDao.class);
        registerDaoClass(DeptsDBDao.class);
        registerDaoClass(FunctionDBDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity instance per key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only on a new database file, so the tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table absent from the old schema; all
            // stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
