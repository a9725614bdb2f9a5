/*
 * Maps AdStatisticsBean objects, each a record with a position, ad id, type, optional boundedTime
 * string and a long time, to rows of the AD_STATISTICS_BEAN table for greenDAO's AbstractDao. The
 * key is a nullable Long id in an AUTOINCREMENT _id column, so SQLite assigns ids on insert, never
 * reuses the id of a deleted row, and updateKeyAfterInsert copies the new id back into the entity.
 * Bind indexes are each property's ordinal plus one and cursor columns are offset plus the
 * ordinal, so the Properties list, createTable, bindValues and readEntity must change together.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallaria.ad.bean.AdStatisticsBean;

// Written in the form greenDAO 3.3's generator gives (there is no greenDAO Gradle plugin in this build);
// keep it in step with the @Entity AdStatisticsBean.
/**
 * DAO for table "AD_STATISTICS_BEAN".
*/
public class AdStatisticsBeanDao extends AbstractDao<AdStatisticsBean, Long> {

    public static final String TABLENAME = "AD_STATISTICS_BEAN";

    /**
     * Properties of entity AdStatisticsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
        public final static Property AdId = new Property(2, long.class, "adId", false, "AD_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property BoundedTime = new Property(4, String.class, "boundedTime", false, "BOUNDED_TIME");
        /**
         * time is a long, unlike the int position and type, and is the sixth column, after the
         * nullable BOUNDED_TIME.
         */
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }


    public AdStatisticsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdStatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOUNDED_TIME is the only data column that accepts NULL; the others are NOT NULL, so
        // readEntity reads them without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_STATISTICS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POSITION\" INTEGER NOT NULL ," + // 1: position
                "\"AD_ID\" INTEGER NOT NULL ," + // 2: adId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"BOUNDED_TIME\" TEXT ," + // 4: boundedTime
                "\"TIME\" INTEGER NOT NULL);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdStatisticsBean entity) {
        stmt.clearBindings();
 
        // When id is null, index 1 stays NULL from clearBindings, and SQLite then assigns the next
        // AUTOINCREMENT id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getAdId());
        stmt.bindLong(4, entity.getType());
 
        // boundedTime is bound only when present; a null leaves index 5 NULL.
        String boundedTime = entity.getBoundedTime();
        if (boundedTime != null) {
            stmt.bindString(5, boundedTime);
        }
        // Index 6 is fixed rather than counted from earlier bindings, so skipping a null
        // boundedTime does not shift time into index 5.
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdStatisticsBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getAdId());
        stmt.bindLong(4, entity.getType());
 
        String boundedTime = entity.getBoundedTime();
        if (boundedTime != null) {
            stmt.bindString(5, boundedTime);
        }
        // Same fixed index as the other overload; both overloads must bind identical indexes.
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdStatisticsBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5 in Properties order; with offset 0, boundedTime comes
        // from column 4 and time from column 5.
        AdStatisticsBean entity = new AdStatisticsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // position
            cursor.getLong(offset + 2), // adId
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // boundedTime
            cursor.getLong(offset + 5) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdStatisticsBean entity, int offset) {
        // Uses the same column mapping as the constructor form above, writing into an existing
        // instance instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.getInt(offset + 1));
        entity.setAdId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setBoundedTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdStatisticsBean entity, long rowId) {
        // Stores the rowId SQLite gave the new row, so a record inserted with a null id knows its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdStatisticsBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdStatisticsBean entity) {
        // An entity counts as keyed exactly when its id is non-null, so a new record answers false
        // until it has been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
