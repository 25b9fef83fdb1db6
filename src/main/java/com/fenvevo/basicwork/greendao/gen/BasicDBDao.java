/*
 * Maps BasicDB entities to the BASIC_DB table: an autoincrement _id key and three nullable text
 * columns. Each Property ordinal is the column's cursor offset from where the entity starts and,
 * plus one, its statement bind index. bindValues writes an entity into an insert or update
 * statement, readEntity builds or refreshes one from a cursor, and updateKeyAfterInsert stores the
 * row id SQLite assigned.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.BasicDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASIC_DB".
*/
public class BasicDBDao extends AbstractDao<BasicDB, Long> {

    public static final String TABLENAME = "BASIC_DB";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinals must match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aab069 = new Property(1, String.class, "aab069", false, "AAB069");
        public final static Property Aae136 = new Property(2, String.class, "aae136", false, "AAE136");
        public final static Property Bsc004 = new Property(3, String.class, "bsc004", false, "BSC004");
    }

    public BasicDBDao(DaoConfig config) {
        super(config);
    }

    public BasicDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASIC_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"AAB069\" TEXT," +
                "\"AAE136\" TEXT," +
                "\"BSC004\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASIC_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasicDB entity) {
        // The statement is reused across entities, so earlier bindings are cleared; a field left
        // null stays unbound and is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(2, aab069);
        }
        String aae136 = entity.getAae136();
        if (aae136 != null) {
            stmt.bindString(3, aae136);
        }
        String bsc004 = entity.getBsc004();
        if (bsc004 != null) {
            stmt.bindString(4, bsc004);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BasicDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BasicDB readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start mid-row; with offset 2, AAE136 (ordinal 2) is
        // read from cursor column 4.
        return new BasicDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, BasicDB entity, int offset) {
        // Refreshes an existing instance in place, column by column in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAab069(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAae136(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBsc004(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BasicDB entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes address that row; for
        // example, row 7 sets id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BasicDB entity) {
        // A null entity gives a null key, while hasKey below requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BasicDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows existing instances to be refreshed through the in-place readEntity.
        return true;
    }
}
