/*
 * Maps FunctionDB entities to the FUNCTION_DB table: createTable and dropTable manage the schema,
 * the two bindValues overloads copy an entity's fields into statement parameters, and readKey and
 * readEntity turn cursor rows back into keys and entities. Unlike the other fields, appfunctionid
 * is a primitive int kept in a NOT NULL column, so it is bound and read with no null check. Column
 * order is shared by the Properties ordinals, the table definition, bind indexes and cursor
 * offsets.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.greendao.entity.FunctionDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FUNCTION_DB".
*/
public class FunctionDBDao extends AbstractDao<FunctionDB, Long> {

    public static final String TABLENAME = "FUNCTION_DB";

    /**
     * Properties of entity FunctionDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appfunctioncode = new Property(1, String.class, "appfunctioncode", false, "APPFUNCTIONCODE");
        public final static Property Appfunctionname = new Property(2, String.class, "appfunctionname", false, "APPFUNCTIONNAME");
        /**
         * Declared with int.class, which matches the NOT NULL column and is why the bind and read
         * code skip the isNull test used for the other three properties.
         */
        public final static Property Appfunctionid = new Property(3, int.class, "appfunctionid", false, "APPFUNCTIONID");
    }

    public FunctionDBDao(DaoConfig config) {
        super(config);
    }
    
    public FunctionDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only APPFUNCTIONID carries NOT NULL; inserts through this DAO supply it every time,
        // since an int value is never null.
        db.execSQL("CREATE TABLE " + constraint + "\"FUNCTION_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APPFUNCTIONCODE\" TEXT," + // 1: appfunctioncode
                "\"APPFUNCTIONNAME\" TEXT," + // 2: appfunctionname
                "\"APPFUNCTIONID\" INTEGER NOT NULL );"); // 3: appfunctionid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNCTION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FunctionDB entity) {
        // Clears bindings left from the previous use of the statement, so a null code or name is
        // stored as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appfunctioncode = entity.getAppfunctioncode();
        if (appfunctioncode != null) {
            stmt.bindString(2, appfunctioncode);
        }
 
        String appfunctionname = entity.getAppfunctionname();
        if (appfunctionname != null) {
            stmt.bindString(3, appfunctionname);
        }
        // Bound unconditionally at index 4, one more than its ordinal 3, because a primitive int
        // is always present.
        stmt.bindLong(4, entity.getAppfunctionid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FunctionDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appfunctioncode = entity.getAppfunctioncode();
        if (appfunctioncode != null) {
            stmt.bindString(2, appfunctioncode);
        }
 
        String appfunctionname = entity.getAppfunctionname();
        if (appfunctionname != null) {
            stmt.bindString(3, appfunctionname);
        }
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a change to one
        // must be made in both.
        stmt.bindLong(4, entity.getAppfunctionid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row, e.g. column 3 when offset
        // is 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FunctionDB readEntity(Cursor cursor, int offset) {
        // The three object columns map NULL to null, while appfunctionid at offset + 3 is read
        // directly with getInt.
        FunctionDB entity = new FunctionDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appfunctioncode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appfunctionname
            cursor.getInt(offset + 3) // appfunctionid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FunctionDB entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppfunctioncode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppfunctionname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppfunctionid(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FunctionDB entity, long rowId) {
        // Copies the row id from the insert into the entity, so the object carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FunctionDB entity) {
        // Returns null for a null entity; hasKey, by contrast, calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FunctionDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on FUNCTION_DB rows.
        return true;
    }

}
