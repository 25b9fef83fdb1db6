/*
 * Maps UserDB entities to USER_DB, a table whose only column is the autoincrement _id key.
 * Binding, reading and key handling follow the same positional scheme as the other DAOs, with only
 * ordinal 0: bound at index 1 and read at the cursor offset itself.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.UserDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DB".
*/
public class UserDBDao extends AbstractDao<UserDB, Long> {

    public static final String TABLENAME = "USER_DB";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UserDBDao(DaoConfig config) {
        super(config);
    }

    public UserDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The only column is the key, so every row carries nothing but its generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDB entity) {
        // Clearing the reused statement matters even with one parameter: a null id must not
        // inherit the previous entity's id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so an insert takes the next autoincrement value.
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDB readEntity(Cursor cursor, int offset) {
        // Only column offset + 0 is read; for example, offset 3 reads the key from column 3.
        return new UserDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDB entity, long rowId) {
        // Writes the generated id back, so the entity can be updated and deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDB entity) {
        // A null entity returns null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserDB entity) {
        // The entity must be non-null; returns true once an id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
