/*
 * Maps PersonDB objects to rows of the PERSON_DB table for greenDAO's AbstractDao, which calls
 * these methods during inserts, updates, loads and queries. Every column is a nullable Long or a
 * String and none is NOT NULL. Each field is therefore written only when set and read back as null
 * when its column is NULL. Column positions are shared by the Properties ordinals, the 1-based
 * bind indexes and the offset + ordinal cursor reads, so adding or moving a column means changing
 * all of them and createTable together. An entity inserted without an id receives SQLite's row id
 * through updateKeyAfterInsert.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.PersonDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PERSON_DB".
*/
public class PersonDBDao extends AbstractDao<PersonDB, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "PERSON_DB";

    /**
     * Properties of entity PersonDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to bind index n + 1 and cursor column offset + n; for example Aaz010,
         * ordinal 2, is bound at index 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Baz071 = new Property(1, String.class, "baz071", false, "BAZ071");
        public final static Property Aaz010 = new Property(2, Long.class, "aaz010", false, "AAZ010");
        public final static Property Bse001 = new Property(3, String.class, "bse001", false, "BSE001");
        public final static Property Aaa028 = new Property(4, String.class, "aaa028", false, "AAA028");
        public final static Property Aab069 = new Property(5, String.class, "aab069", false, "AAB069");
        public final static Property Aae136 = new Property(6, String.class, "aae136", false, "AAE136");
        public final static Property Aac058 = new Property(7, String.class, "aac058", false, "AAC058");
        public final static Property Bsc004 = new Property(8, String.class, "bsc004", false, "BSC004");
    }


    public PersonDBDao(DaoConfig config) {
        super(config);
    }
    
    public PersonDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT, so SQLite never hands out the id of a deleted row again; no
        // other column carries a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BAZ071\" TEXT," + // 1: baz071
                "\"AAZ010\" INTEGER," + // 2: aaz010
                "\"BSE001\" TEXT," + // 3: bse001
                "\"AAA028\" TEXT," + // 4: aaa028
                "\"AAB069\" TEXT," + // 5: aab069
                "\"AAE136\" TEXT," + // 6: aae136
                "\"AAC058\" TEXT," + // 7: aac058
                "\"BSC004\" TEXT);"); // 8: bsc004
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonDB entity) {
        // Old bindings are cleared first so that a null field is stored as SQL NULL rather than as
        // a value left over from the previous entity bound to this statement.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String baz071 = entity.getBaz071();
        if (baz071 != null) {
            stmt.bindString(2, baz071);
        }
 
        // The only non-key Long column; it is bound with bindLong, while every other non-key field
        // is a string.
        Long aaz010 = entity.getAaz010();
        if (aaz010 != null) {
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
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement; indexes and null handling must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String baz071 = entity.getBaz071();
        if (baz071 != null) {
            stmt.bindString(2, baz071);
        }
 
        Long aaz010 = entity.getAaz010();
        if (aaz010 != null) {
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity, which is not zero when one row holds
        // several entities; _id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PersonDB readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading because getLong would return 0 for SQL
        // NULL and hide that the value was absent.
        PersonDB entity = new PersonDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // baz071
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // aaz010
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bse001
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aaa028
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aab069
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // aae136
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // aac058
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // bsc004
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PersonDB entity, int offset) {
        // Refills an existing object in place with the same column order as the constructor call
        // above, so both readers change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBaz071(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAaz010(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBse001(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAaa028(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAab069(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAae136(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAac058(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBsc004(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PersonDB entity, long rowId) {
        // Copies the row id from the insert into the entity so that later updates and deletes of
        // this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PersonDB entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PersonDB entity) {
        // Dereferences entity without a check, so the caller must pass a non-null object. It is
        // true once an id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh loaded objects, which relies on
        // the setter-based readEntity.
        return true;
    }
    
}
