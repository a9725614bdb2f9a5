/*
 * Maps AdInterceptBean objects to rows of the AD_INTERCEPT_BEAN table for greenDAO's AbstractDao,
 * which calls these hooks to insert, update, load and key entities. The key is a nullable Long id
 * in an AUTOINCREMENT _id column, so an entity inserted without an id gets one from SQLite, and
 * updateKeyAfterInsert copies it back. The Properties ordinals, createTable column order, bind
 * indexes (ordinal plus one) and cursor offsets follow one order and must change together.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallaria.ad.bean.AdInterceptBean;

// Written in the form greenDAO 3.3's generator gives (there is no greenDAO Gradle plugin in this build);
// keep it in step with the @Entity AdInterceptBean.
/**
 * DAO for table "AD_INTERCEPT_BEAN".
*/
public class AdInterceptBeanDao extends AbstractDao<AdInterceptBean, Long> {

    public static final String TABLENAME = "AD_INTERCEPT_BEAN";

    /**
     * Properties of entity AdInterceptBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a boxed Long so that null can mean the entity has no row yet; bindValues, readKey
         * and hasKey all rely on that.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdPositionId = new Property(1, int.class, "adPositionId", false, "AD_POSITION_ID");
        public final static Property AdId = new Property(2, long.class, "adId", false, "AD_ID");
        public final static Property BoundedType = new Property(3, int.class, "boundedType", false, "BOUNDED_TYPE");
        public final static Property BoundedTime = new Property(4, String.class, "boundedTime", false, "BOUNDED_TIME");
    }


    public AdInterceptBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdInterceptBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse an _id that belonged to a deleted row;
        // BOUNDED_TIME is the only data column that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_INTERCEPT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_POSITION_ID\" INTEGER NOT NULL ," + // 1: adPositionId
                "\"AD_ID\" INTEGER NOT NULL ," + // 2: adId
                "\"BOUNDED_TYPE\" INTEGER NOT NULL ," + // 3: boundedType
                "\"BOUNDED_TIME\" TEXT);"); // 4: boundedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_INTERCEPT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdInterceptBean entity) {
        stmt.clearBindings();
 
        // When id is null, index 1 stays NULL from clearBindings, and inserting NULL into an
        // INTEGER PRIMARY KEY column makes SQLite choose the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdPositionId());
        // adId is a long while adPositionId and boundedType are ints; bindLong takes all three,
        // widening the ints.
        stmt.bindLong(3, entity.getAdId());
        stmt.bindLong(4, entity.getBoundedType());
 
        // boundedTime is bound only when present, at the fixed index 5; a null leaves that
        // parameter NULL.
        String boundedTime = entity.getBoundedTime();
        if (boundedTime != null) {
            stmt.bindString(5, boundedTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdInterceptBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdPositionId());
        stmt.bindLong(3, entity.getAdId());
        stmt.bindLong(4, entity.getBoundedType());
 
        String boundedTime = entity.getBoundedTime();
        if (boundedTime != null) {
            stmt.bindString(5, boundedTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, matching the nullable Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdInterceptBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in Properties order; with offset 2, adId comes from
        // column 4 and boundedTime from column 6. Only id and boundedTime are checked for NULL.
        AdInterceptBean entity = new AdInterceptBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // adPositionId
            cursor.getLong(offset + 2), // adId
            cursor.getInt(offset + 3), // boundedType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // boundedTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdInterceptBean entity, int offset) {
        // Uses the same column mapping as the constructor form above, writing into an existing
        // instance instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdPositionId(cursor.getInt(offset + 1));
        entity.setAdId(cursor.getLong(offset + 2));
        entity.setBoundedType(cursor.getInt(offset + 3));
        entity.setBoundedTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdInterceptBean entity, long rowId) {
        // Stores the rowId SQLite gave the new row, so an entity inserted with a null id has it
        // set afterwards and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdInterceptBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdInterceptBean entity) {
        // An entity counts as keyed exactly when its id is non-null, so a fresh entity answers
        // false until it has been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
