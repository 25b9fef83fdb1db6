/*
 * Maps GettreenopeopleBusideptDB objects to rows of GETTREENOPEOPLE_BUSIDEPT_DB for greenDAO's
 * AbstractDao, which routes its insert, update, load and query calls through these methods. Six
 * scalar columns are bound and read directly. The three list properties, holding Busidept,
 * GradedeptN and Corp items, are turned into TEXT by the converter fields on write and rebuilt
 * from that text on read. Column positions are shared by the Properties ordinals, the 1-based bind
 * indexes and the offset + ordinal cursor reads, so these must change together with createTable. A
 * null primary key is filled by SQLite on insert and copied back by updateKeyAfterInsert.
 */
package com.fenvevo.basicwork.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenvevo.basicwork.bean.Busidept;
import com.fenvevo.basicwork.bean.Corp;
import com.fenvevo.basicwork.bean.GradedeptN;
import com.fenvevo.basicwork.util.BusideptListConverter;
import com.fenvevo.basicwork.util.CorpListConverter;
import com.fenvevo.basicwork.util.GradedeptNListConverter;
import com.fenvevo.basicwork.greendao.entity.GettreenopeopleBusideptDB;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GETTREENOPEOPLE_BUSIDEPT_DB".
*/
public class GettreenopeopleBusideptDBDao extends AbstractDao<GettreenopeopleBusideptDB, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "GETTREENOPEOPLE_BUSIDEPT_DB";

    /**
     * Properties of entity GettreenopeopleBusideptDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at index n + 1 and read at cursor column offset + n; for example
         * Gradedept, ordinal 7, is bound at index 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aaz501 = new Property(1, Long.class, "aaz501", false, "AAZ501");
        public final static Property Aab069 = new Property(2, String.class, "aab069", false, "AAB069");
        public final static Property Aae504 = new Property(3, String.class, "aae504", false, "AAE504");
        public final static Property Aaa645 = new Property(4, String.class, "aaa645", false, "AAA645");
        public final static Property Aaz001 = new Property(5, Long.class, "aaz001", false, "AAZ001");
        /**
         * Declared with String, the type the column actually stores, while the entity holds a
         * List; Gradedept and Corp follow the same pattern.
         */
        public final static Property Busidept = new Property(6, String.class, "busidept", false, "BUSIDEPT");
        public final static Property Gradedept = new Property(7, String.class, "gradedept", false, "GRADEDEPT");
        public final static Property Corp = new Property(8, String.class, "corp", false, "CORP");
    }

    /**
     * One converter per list column, created with the DAO and shared by both bindValues overloads
     * and both readEntity methods.
     */
    private final BusideptListConverter busideptConverter = new BusideptListConverter();
    private final GradedeptNListConverter gradedeptConverter = new GradedeptNListConverter();
    private final CorpListConverter corpConverter = new CorpListConverter();

    public GettreenopeopleBusideptDBDao(DaoConfig config) {
        super(config);
    }
    
    public GettreenopeopleBusideptDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three list columns are plain TEXT holding only the converter's string, and no column
        // is NOT NULL, so any field may come back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"GETTREENOPEOPLE_BUSIDEPT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AAZ501\" INTEGER," + // 1: aaz501
                "\"AAB069\" TEXT," + // 2: aab069
                "\"AAE504\" TEXT," + // 3: aae504
                "\"AAA645\" TEXT," + // 4: aaa645
                "\"AAZ001\" INTEGER," + // 5: aaz001
                "\"BUSIDEPT\" TEXT," + // 6: busidept
                "\"GRADEDEPT\" TEXT," + // 7: gradedept
                "\"CORP\" TEXT);"); // 8: corp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GETTREENOPEOPLE_BUSIDEPT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GettreenopeopleBusideptDB entity) {
        // Earlier bindings are cleared so that a null field in this entity is stored as SQL NULL
        // rather than as a value left over from a previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long aaz501 = entity.getAaz501();
        if (aaz501 != null) {
            stmt.bindLong(2, aaz501);
        }
 
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(3, aab069);
        }
 
        String aae504 = entity.getAae504();
        if (aae504 != null) {
            stmt.bindString(4, aae504);
        }
 
        String aaa645 = entity.getAaa645();
        if (aaa645 != null) {
            stmt.bindString(5, aaa645);
        }
 
        Long aaz001 = entity.getAaz001();
        if (aaz001 != null) {
            stmt.bindLong(6, aaz001);
        }
 
        // A null list leaves column 7 unbound and stored as NULL. Any non-null list, including an
        // empty one, goes through the converter and is bound as its string form.
        List<Busidept> busidept = entity.getBusidept();
        if (busidept != null) {
            stmt.bindString(7, busideptConverter.convertToDatabaseValue(busidept));
        }
 
        List<GradedeptN> gradedept = entity.getGradedept();
        if (gradedept != null) {
            stmt.bindString(8, gradedeptConverter.convertToDatabaseValue(gradedept));
        }
 
        List<Corp> corp = entity.getCorp();
        if (corp != null) {
            stmt.bindString(9, corpConverter.convertToDatabaseValue(corp));
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement; both must use the same indexes and converters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GettreenopeopleBusideptDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long aaz501 = entity.getAaz501();
        if (aaz501 != null) {
            stmt.bindLong(2, aaz501);
        }
 
        String aab069 = entity.getAab069();
        if (aab069 != null) {
            stmt.bindString(3, aab069);
        }
 
        String aae504 = entity.getAae504();
        if (aae504 != null) {
            stmt.bindString(4, aae504);
        }
 
        String aaa645 = entity.getAaa645();
        if (aaa645 != null) {
            stmt.bindString(5, aaa645);
        }
 
        Long aaz001 = entity.getAaz001();
        if (aaz001 != null) {
            stmt.bindLong(6, aaz001);
        }
 
        List<Busidept> busidept = entity.getBusidept();
        if (busidept != null) {
            stmt.bindString(7, busideptConverter.convertToDatabaseValue(busidept));
        }
 
        List<GradedeptN> gradedept = entity.getGradedept();
        if (gradedept != null) {
            stmt.bindString(8, gradedeptConverter.convertToDatabaseValue(gradedept));
        }
 
        List<Corp> corp = entity.getCorp();
        if (corp != null) {
            stmt.bindString(9, corpConverter.convertToDatabaseValue(corp));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not zero when
        // several entities are read from one joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GettreenopeopleBusideptDB readEntity(Cursor cursor, int offset) {
        // A NULL column short-circuits to null before any converter runs, so
        // convertToEntityProperty only receives strings actually stored in the column. The isNull
        // checks on Long columns keep SQL NULL from turning into 0.
        GettreenopeopleBusideptDB entity = new GettreenopeopleBusideptDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // aaz501
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aab069
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aae504
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aaa645
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // aaz001
            cursor.isNull(offset + 6) ? null : busideptConverter.convertToEntityProperty(cursor.getString(offset + 6)), // busidept
            cursor.isNull(offset + 7) ? null : gradedeptConverter.convertToEntityProperty(cursor.getString(offset + 7)), // gradedept
            cursor.isNull(offset + 8) ? null : corpConverter.convertToEntityProperty(cursor.getString(offset + 8)) // corp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GettreenopeopleBusideptDB entity, int offset) {
        // Updates an existing object in place using the same column order and null checks as the
        // constructor call above; the two must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAaz501(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAab069(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAae504(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAaa645(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAaz001(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Each converter call builds a new list from the stored text, which replaces whatever list
        // the entity held before.
        entity.setBusidept(cursor.isNull(offset + 6) ? null : busideptConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setGradedept(cursor.isNull(offset + 7) ? null : gradedeptConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setCorp(cursor.isNull(offset + 8) ? null : corpConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GettreenopeopleBusideptDB entity, long rowId) {
        // Stores the row id from the insert in the entity so that later updates and deletes of
        // this object target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GettreenopeopleBusideptDB entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GettreenopeopleBusideptDB entity) {
        // Dereferences entity without a check, so it must not be null. The result is true once an
        // id has been set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh loaded objects through the
        // setter-based readEntity.
        return true;
    }
    
}
