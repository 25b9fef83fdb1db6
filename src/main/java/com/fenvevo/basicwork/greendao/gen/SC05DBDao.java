/*
 * Maps SC05DB entities to the SC05_DB table: an autoincrement _id key and three nullable text
 * columns. Property ordinals fix each column's position, used as the cursor offset when reading
 * and, plus one, as the bind index when writing. bindValues fills statements, the readEntity pair
 * builds or refreshes entities from a cursor, and updateKeyAfterInsert writes back the row id.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.SC05DB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SC05_DB".
*/
public class SC05DBDao extends AbstractDao<SC05DB, Long> {

    public static final String TABLENAME = "SC05_DB";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name, in
         * that order; the ordinals must match createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aac002 = new Property(1, String.class, "aac002", false, "AAC002");
        public final static Property Aac003 = new Property(2, String.class, "aac003", false, "AAC003");
        public final static Property Aae035 = new Property(3, String.class, "aae035", false, "AAE035");
    }

    public SC05DBDao(DaoConfig config) {
        super(config);
    }

    public SC05DBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating over an existing table is skipped instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SC05_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"AAC002\" TEXT," +
                "\"AAC003\" TEXT," +
                "\"AAE035\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SC05_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SC05DB entity) {
        // The statement is reused; clearing it drops the last entity's values so null fields are
        // stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding no id means SQLite picks the next autoincrement key.
            stmt.bindLong(1, id);
        }
        String aac002 = entity.getAac002();
        if (aac002 != null) {
            stmt.bindString(2, aac002);
        }
        String aac003 = entity.getAac003();
        if (aac003 != null) {
            stmt.bindString(3, aac003);
        }
        String aae035 = entity.getAae035();
        if (aae035 != null) {
            // AAE035 has ordinal 3, hence parameter index 4.
            stmt.bindString(4, aae035);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SC05DB entity) {
        // Wraps the raw statement so the binding code is shared.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SC05DB readEntity(Cursor cursor, int offset) {
        // Values are read by position from the offset; with offset 4, AAC003 (ordinal 2) comes
        // from column 6.
        return new SC05DB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SC05DB entity, int offset) {
        // Refreshes an existing instance, writing null for NULL columns so no stale value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAac002(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAac003(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAae035(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SC05DB entity, long rowId) {
        // Stores the assigned row id, for example 12, as the entity's key so later updates target
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SC05DB entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SC05DB entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the in-place readEntity refresh.
        return true;
    }
}
