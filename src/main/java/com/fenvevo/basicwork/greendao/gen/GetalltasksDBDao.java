/*
 * Maps GetalltasksDB objects to rows of the GETALLTASKS_DB SQLite table for greenDAO's
 * AbstractDao, which calls these methods during its insert, update, load and query operations.
 * Column positions are shared by three places: the Properties ordinals, the 1-based bind indexes
 * in bindValues, and the offset + ordinal cursor reads in readKey and readEntity. Adding or moving
 * a column therefore means changing all of them and createTable together. The primary key is a
 * nullable Long. An entity without one gets its row id from SQLite on insert, and
 * updateKeyAfterInsert copies that id back into the object.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.GetalltasksDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GETALLTASKS_DB".
*/
public class GetalltasksDBDao extends AbstractDao<GetalltasksDB, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "GETALLTASKS_DB";

    /**
     * Properties of entity GetalltasksDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds it at ordinal + 1 and the
         * cursor readers read it at offset + ordinal, so Aaz518 with ordinal 6 is bound at index 7
         * and read at offset + 6. The last argument is the SQL column name, and true marks Id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aaa602 = new Property(1, String.class, "aaa602", false, "AAA602");
        public final static Property Aaa603 = new Property(2, String.class, "aaa603", false, "AAA603");
        public final static Property Aaa674 = new Property(3, String.class, "aaa674", false, "AAA674");
        public final static Property Aaa676 = new Property(4, String.class, "aaa676", false, "AAA676");
        public final static Property Aaa682 = new Property(5, String.class, "aaa682", false, "AAA682");
        public final static Property Aaz518 = new Property(6, Long.class, "aaz518", false, "AAZ518");
        public final static Property Showfirst = new Property(7, String.class, "showfirst", false, "SHOWFIRST");
        /**
         * A primitive int, so unlike every other column it has no null state, which matches the
         * NOT NULL constraint in createTable.
         */
        public final static Property Tobeprocess = new Property(8, int.class, "tobeprocess", false, "TOBEPROCESS");
    }


    /**
     * Passes only the table configuration to the base class; the overload below also hands over
     * the owning DaoSession.
     */
    public GetalltasksDBDao(DaoConfig config) {
        super(config);
    }
    
    public GetalltasksDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the row id of a deleted row; TOBEPROCESS
        // is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GETALLTASKS_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AAA602\" TEXT," + // 1: aaa602
                "\"AAA603\" TEXT," + // 2: aaa603
                "\"AAA674\" TEXT," + // 3: aaa674
                "\"AAA676\" TEXT," + // 4: aaa676
                "\"AAA682\" TEXT," + // 5: aaa682
                "\"AAZ518\" INTEGER," + // 6: aaz518
                "\"SHOWFIRST\" TEXT," + // 7: showfirst
                "\"TOBEPROCESS\" INTEGER NOT NULL );"); // 8: tobeprocess
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GETALLTASKS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GetalltasksDB entity) {
        // A statement may be reused for several entities, so earlier bindings are cleared first;
        // otherwise a null field would keep the previous entity's value instead of going in as SQL
        // NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert sends NULL for _id and SQLite assigns the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aaa602 = entity.getAaa602();
        if (aaa602 != null) {
            stmt.bindString(2, aaa602);
        }
 
        String aaa603 = entity.getAaa603();
        if (aaa603 != null) {
            stmt.bindString(3, aaa603);
        }
 
        String aaa674 = entity.getAaa674();
        if (aaa674 != null) {
            stmt.bindString(4, aaa674);
        }
 
        String aaa676 = entity.getAaa676();
        if (aaa676 != null) {
            stmt.bindString(5, aaa676);
        }
 
        String aaa682 = entity.getAaa682();
        if (aaa682 != null) {
            stmt.bindString(6, aaa682);
        }
 
        Long aaz518 = entity.getAaz518();
        if (aaz518 != null) {
            stmt.bindLong(7, aaz518);
        }
 
        String showfirst = entity.getShowfirst();
        if (showfirst != null) {
            stmt.bindString(8, showfirst);
        }
        // Bound unconditionally because the int getter cannot return null.
        stmt.bindLong(9, entity.getTobeprocess());
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement; both must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GetalltasksDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aaa602 = entity.getAaa602();
        if (aaa602 != null) {
            stmt.bindString(2, aaa602);
        }
 
        String aaa603 = entity.getAaa603();
        if (aaa603 != null) {
            stmt.bindString(3, aaa603);
        }
 
        String aaa674 = entity.getAaa674();
        if (aaa674 != null) {
            stmt.bindString(4, aaa674);
        }
 
        String aaa676 = entity.getAaa676();
        if (aaa676 != null) {
            stmt.bindString(5, aaa676);
        }
 
        String aaa682 = entity.getAaa682();
        if (aaa682 != null) {
            stmt.bindString(6, aaa682);
        }
 
        Long aaz518 = entity.getAaz518();
        if (aaz518 != null) {
            stmt.bindLong(7, aaz518);
        }
 
        String showfirst = entity.getShowfirst();
        if (showfirst != null) {
            stmt.bindString(8, showfirst);
        }
        stmt.bindLong(9, entity.getTobeprocess());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which is not zero when
        // one row carries several entities; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GetalltasksDB readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong would return 0 for SQL
        // NULL and lose the difference between no value and zero; tobeprocess skips the check
        // because its column is NOT NULL.
        GetalltasksDB entity = new GetalltasksDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aaa602
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aaa603
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aaa674
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aaa676
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aaa682
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // aaz518
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showfirst
            cursor.getInt(offset + 8) // tobeprocess
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GetalltasksDB entity, int offset) {
        // Refills an existing object in place with the same column order as the constructor call
        // above, so the two readers must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAaa602(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAaa603(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAaa674(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAaa676(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAaa682(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAaz518(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setShowfirst(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTobeprocess(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GetalltasksDB entity, long rowId) {
        // Writes the row id SQLite assigned on insert into the entity, so a later update or delete
        // of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GetalltasksDB entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GetalltasksDB entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // object. It is true once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing objects, which is why the
        // setter-based readEntity is needed.
        return true;
    }
    
}
