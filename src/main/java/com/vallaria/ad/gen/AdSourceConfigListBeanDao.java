/*
 * Maps AdSourceConfigListBean objects, each pairing an int ad source id with an app id string, to
 * rows of the AD_SOURCE_CONFIG_LIST_BEAN table for greenDAO's AbstractDao. The key is a nullable
 * Long id in an _id INTEGER PRIMARY KEY column without AUTOINCREMENT, so an entity inserted with a
 * null id gets a new rowid, which updateKeyAfterInsert writes back into it. Column order in
 * createTable, Properties ordinals, bind indexes and cursor offsets must stay in step.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallaria.ad.bean.AdSourceConfigListBean;

// Written in the form greenDAO 3.3's generator gives (there is no greenDAO Gradle plugin in this build);
// keep it in step with the @Entity AdSourceConfigListBean.
/**
 * DAO for table "AD_SOURCE_CONFIG_LIST_BEAN".
*/
public class AdSourceConfigListBeanDao extends AbstractDao<AdSourceConfigListBean, Long> {

    public static final String TABLENAME = "AD_SOURCE_CONFIG_LIST_BEAN";

    /**
     * Properties of entity AdSourceConfigListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; ordinals 1 and 2 map to bind indexes 2 and 3 and to
         * cursor columns offset+1 and offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdSourceId = new Property(1, int.class, "adSourceId", false, "AD_SOURCE_ID");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
    }


    public AdSourceConfigListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdSourceConfigListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT SQLite gives a new row one more than the largest _id present, so
        // the id of a deleted last row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_SOURCE_CONFIG_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AD_SOURCE_ID\" INTEGER NOT NULL ," + // 1: adSourceId
                "\"APP_ID\" TEXT);"); // 2: appId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_SOURCE_CONFIG_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdSourceConfigListBean entity) {
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL after clearBindings, which lets SQLite choose the id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdSourceId());
 
        // appId may be null; skipping index 3 then stores NULL in APP_ID.
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdSourceConfigListBean entity) {
        // Same mapping as the DatabaseStatement overload for a plain SQLiteStatement; change both
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdSourceId());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdSourceConfigListBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+2; id and appId are checked for NULL, while adSourceId
        // is NOT NULL and read straight as an int.
        AdSourceConfigListBean entity = new AdSourceConfigListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // adSourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // appId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdSourceConfigListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdSourceId(cursor.getInt(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdSourceConfigListBean entity, long rowId) {
        // The rowId of the new row equals its _id, so after insert the entity carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdSourceConfigListBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdSourceConfigListBean entity) {
        // A non-null id means the entity is keyed; a new entity answers false until inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
