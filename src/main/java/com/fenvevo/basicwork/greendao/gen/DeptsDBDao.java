/*
 * Maps DeptsDB entities to the DEPTS_DB table: the static methods create or drop the table, the
 * bindValues pair writes an entity's fields into statement parameters, and readKey and readEntity
 * rebuild keys and entities from cursor rows. The list of Underdepts gets no table of its own; it
 * is kept in one TEXT column, turned into a string by UnderdeptsListConverter on write and parsed
 * back on read. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets all
 * follow one order and must change together.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.bean.Underdepts;
import com.fenvevo.basicwork.util.UnderdeptsListConverter;
import com.fenvevo.basicwork.greendao.entity.DeptsDB;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEPTS_DB".
*/
public class DeptsDBDao extends AbstractDao<DeptsDB, Long> {

    public static final String TABLENAME = "DEPTS_DB";

    /**
     * Properties of entity DeptsDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads it at offset + ordinal and
         * bindValues binds it at ordinal + 1, e.g. Underdepts at ordinal 4 is bound at 5 and read
         * at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aab019 = new Property(1, String.class, "aab019", false, "AAB019");
        public final static Property Aaz001 = new Property(2, Long.class, "aaz001", false, "AAZ001");
        public final static Property Aab069 = new Property(3, String.class, "aab069", false, "AAB069");
        public final static Property Underdepts = new Property(4, String.class, "underdepts", false, "UNDERDEPTS");
    }

    /**
     * A single converter serves both directions, so a list written by bindValues is parsed back by
     * the same code in readEntity.
     */
    private final UnderdeptsListConverter underdeptsConverter = new UnderdeptsListConverter();

    public DeptsDBDao(DaoConfig config) {
        super(config);
    }
    
    public DeptsDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPTS_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AAB019\" TEXT," + // 1: aab019
                "\"AAZ001\" INTEGER," + // 2: aaz001
                "\"AAB069\" TEXT," + // 3: aab069
                "\"UNDERDEPTS\" TEXT);"); // 4: underdepts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPTS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeptsDB entity) {
        // The statement may be reused for several entities, so old bindings are cleared first; a
        // null field then stays unbound and is stored as NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aab019 = entity.getAab019();
        if (aab019 != null) {
            stmt.bindString(2, aab019);
        }
 
        Long aaz001 = entity.getAaz001();
        if (aaz001 != null) {
            stmt.bindLong(3, aaz001);
        }
 
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(4, aab069);
        }
 
        // A null list leaves the column NULL, while an empty list is still passed through the
        // converter and stored as whatever text it produces.
        List<Underdepts> underdepts = entity.getUnderdepts();
        if (underdepts != null) {
            stmt.bindString(5, underdeptsConverter.convertToDatabaseValue(underdepts));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own statement type; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeptsDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aab019 = entity.getAab019();
        if (aab019 != null) {
            stmt.bindString(2, aab019);
        }
 
        Long aaz001 = entity.getAaz001();
        if (aaz001 != null) {
            stmt.bindLong(3, aaz001);
        }
 
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(4, aab069);
        }
 
        List<Underdepts> underdepts = entity.getUnderdepts();
        if (underdepts != null) {
            stmt.bindString(5, underdeptsConverter.convertToDatabaseValue(underdepts));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 5 the key is column
        // 5 and UNDERDEPTS is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeptsDB readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL becomes null rather than 0
        // or an empty value, and the UNDERDEPTS text is parsed back into a list.
        DeptsDB entity = new DeptsDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aab019
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // aaz001
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aab069
            cursor.isNull(offset + 4) ? null : underdeptsConverter.convertToEntityProperty(cursor.getString(offset + 4)) // underdepts
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeptsDB entity, int offset) {
        // Refills an existing entity in place instead of creating one, using the same column
        // mapping and null handling as the form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAab019(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAaz001(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAab069(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnderdepts(cursor.isNull(offset + 4) ? null : underdeptsConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeptsDB entity, long rowId) {
        // Copies the row id SQLite produced for the insert into the entity, which is how a newly
        // inserted DeptsDB learns its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeptsDB entity) {
        // A null entity yields null here; hasKey below calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeptsDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated, not only inserted and deleted.
        return true;
    }

}
