/*
 * Maps CurIdentityDB entities to the CUR_IDENTITY_DB table, whose layout repeats CORPS_DB's nine
 * columns and adds a tenth text column, BSC005. A Property ordinal gives both the column's cursor
 * offset from where the entity starts and, plus one, its statement bind index, so ordinal 9 is
 * read at offset + 9 and bound at index 10. bindValues turns an entity into statement parameters,
 * the readEntity pair builds or refreshes an entity from a cursor, and updateKeyAfterInsert
 * records the row id after an insert.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.CurIdentityDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUR_IDENTITY_DB".
*/
public class CurIdentityDBDao extends AbstractDao<CurIdentityDB, Long> {

    public static final String TABLENAME = "CUR_IDENTITY_DB";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Baz071 = new Property(1, String.class, "baz071", false, "BAZ071");
        /**
         * AAZ010 is the one non-key numeric column: Long in the entity and INTEGER in the table.
         */
        public final static Property Aaz010 = new Property(2, Long.class, "aaz010", false, "AAZ010");
        public final static Property Bse001 = new Property(3, String.class, "bse001", false, "BSE001");
        public final static Property Aaa028 = new Property(4, String.class, "aaa028", false, "AAA028");
        public final static Property Aab069 = new Property(5, String.class, "aab069", false, "AAB069");
        public final static Property Aae136 = new Property(6, String.class, "aae136", false, "AAE136");
        public final static Property Aac058 = new Property(7, String.class, "aac058", false, "AAC058");
        public final static Property Bsc004 = new Property(8, String.class, "bsc004", false, "BSC004");
        /**
         * Added last, so ordinals 0 to 8 line up with CorpsDBDao's.
         */
        public final static Property Bsc005 = new Property(9, String.class, "bsc005", false, "BSC005");
    }

    public CurIdentityDBDao(DaoConfig config) {
        super(config);
    }

    public CurIdentityDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes creation fail if the table already exists;
        // DevOpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must follow the Property ordinals, since reads and binds are
        // positional.
        db.execSQL("CREATE TABLE " + constraint + "\"CUR_IDENTITY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BAZ071\" TEXT," +
                "\"AAZ010\" INTEGER," +
                "\"BSE001\" TEXT," +
                "\"AAA028\" TEXT," +
                "\"AAB069\" TEXT," +
                "\"AAE136\" TEXT," +
                "\"AAC058\" TEXT," +
                "\"BSC004\" TEXT," +
                "\"BSC005\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop run when the table is absent, as on upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUR_IDENTITY_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CurIdentityDB entity) {
        // Clears the bindings left by the previous entity on this reused statement, so null fields
        // end up NULL rather than stale.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, letting AUTOINCREMENT pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String baz071 = entity.getBaz071();
        if (baz071 != null) {
            stmt.bindString(2, baz071);
        }
        Long aaz010 = entity.getAaz010();
        if (aaz010 != null) {
            // This is a numeric column, so it uses bindLong rather than bindString.
            stmt.bindLong(3, aaz010);
        }
        String bse001 = entity.getBse001();
        if (bse001 != null) {
            stmt.bindString(4, bse001);
        }
        String aaa028 = entity.getAaa028();
        if (aaa028 != null) {
            stmt.bindString(5, aaa028);
        }
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(6, aab069);
        }
        String aae136 = entity.getAae136();
        if (aae136 != null) {
            stmt.bindString(7, aae136);
        }
        String aac058 = entity.getAac058();
        if (aac058 != null) {
            stmt.bindString(8, aac058);
        }
        String bsc004 = entity.getBsc004();
        if (bsc004 != null) {
            stmt.bindString(9, bsc004);
        }
        String bsc005 = entity.getBsc005();
        if (bsc005 != null) {
            // Ordinal 9, bind index 10: the last parameter.
            stmt.bindString(10, bsc005);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurIdentityDB entity) {
        // Adapts the raw SQLite statement so one binding routine serves both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the start of the entity's columns, giving null where that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CurIdentityDB readEntity(Cursor cursor, int offset) {
        // Ten positional reads: with offset 0, BSC005 comes from column 9, and with offset 3 from
        // column 12.
        return new CurIdentityDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
    }

    @Override
    public void readEntity(Cursor cursor, CurIdentityDB entity, int offset) {
        // Updates every field of an existing instance, nulls included, in constructor order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBaz071(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAaz010(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBse001(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAaa028(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAab069(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAae136(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAac058(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBsc004(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBsc005(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(CurIdentityDB entity, long rowId) {
        // The assigned row id becomes the entity's key, so later writes hit this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CurIdentityDB entity) {
        // A null entity yields null instead of failing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CurIdentityDB entity) {
        // Requires a non-null entity; returns true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the in-place readEntity refresh.
        return true;
    }
}
