/*
 * Maps AdConfigListBean objects to rows of the AD_CONFIG_LIST_BEAN SQLite table and back, through
 * hooks that greenDAO's AbstractDao calls when it inserts, updates, loads and keys entities.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into a
 * prepared statement, and the two readEntity methods fill an entity from a cursor starting at a
 * column offset. The Properties ordinals, the column order in createTable, the bind indexes and
 * the cursor offsets must all agree: ordinal n is column n, bind index n+1 and cursor column
 * offset+n. The key is the entity's own primitive adId stored as _id, so every insert writes the
 * id the entity already carries.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallaria.ad.bean.AdConfigListBean;

// Written in the form greenDAO 3.3's generator gives (there is no greenDAO Gradle plugin in this build);
// keep it in step with the @Entity AdConfigListBean.
/**
 * DAO for table "AD_CONFIG_LIST_BEAN".
*/
public class AdConfigListBeanDao extends AbstractDao<AdConfigListBean, Long> {

    public static final String TABLENAME = "AD_CONFIG_LIST_BEAN";

    /**
     * Properties of entity AdConfigListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and column name; adId is the key and lives in the "_id" column, and because it is a
         * primitive long an entity always has some key value.
         */
        public final static Property AdId = new Property(0, long.class, "adId", true, "_id");
        public final static Property AdPlaceId = new Property(1, String.class, "adPlaceId", false, "AD_PLACE_ID");
        public final static Property AdPositionConfigId = new Property(2, int.class, "adPositionConfigId", false, "AD_POSITION_CONFIG_ID");
        public final static Property AdSourceId = new Property(3, int.class, "adSourceId", false, "AD_SOURCE_ID");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, int.class, "endTime", false, "END_TIME");
        public final static Property PositionType = new Property(6, int.class, "positionType", false, "POSITION_TYPE");
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Weight = new Property(8, int.class, "weight", false, "WEIGHT");
        public final static Property WeightId = new Property(9, int.class, "weightId", false, "WEIGHT_ID");
    }


    public AdConfigListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdConfigListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the joined SQL valid; with true the
        // statement reads CREATE TABLE IF NOT EXISTS "AD_CONFIG_LIST_BEAN" and does nothing when
        // the table is there, while false makes SQLite fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid and takes
        // whatever adId the entity binds; AD_PLACE_ID is the only column that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: adId
                "\"AD_PLACE_ID\" TEXT ," + // 1: adPlaceId
                "\"AD_POSITION_CONFIG_ID\" INTEGER NOT NULL ," + // 2: adPositionConfigId
                "\"AD_SOURCE_ID\" INTEGER NOT NULL ," + // 3: adSourceId
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"POSITION_TYPE\" INTEGER NOT NULL ," + // 6: positionType
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"WEIGHT\" INTEGER NOT NULL ," + // 8: weight
                "\"WEIGHT_ID\" INTEGER NOT NULL);"); // 9: weightId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfigListBean entity) {
        // Clearing first sets every parameter to NULL, so when adPlaceId is null and index 2 is
        // skipped the column gets NULL rather than a value left over from an earlier entity bound
        // to the same statement.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above each property's ordinal: ordinal 0 adId goes to
        // index 1 and ordinal 9 weightId to index 10.
        stmt.bindLong(1, entity.getAdId());
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(2, adPlaceId);
        }
        stmt.bindLong(3, entity.getAdPositionConfigId());
        stmt.bindLong(4, entity.getAdSourceId());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getPositionType());
        stmt.bindLong(8, entity.getSort());
        stmt.bindLong(9, entity.getWeight());
        stmt.bindLong(10, entity.getWeightId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfigListBean entity) {
        // Same mapping as the DatabaseStatement overload, for a plain Android SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAdId());
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(2, adPlaceId);
        }
        stmt.bindLong(3, entity.getAdPositionConfigId());
        stmt.bindLong(4, entity.getAdSourceId());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getPositionType());
        stmt.bindLong(8, entity.getSort());
        stmt.bindLong(9, entity.getWeight());
        stmt.bindLong(10, entity.getWeightId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AdConfigListBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+9 in Properties order; with offset 3, adPlaceId comes
        // from column 4 and weightId from column 12. Only adPlaceId is checked for NULL, since
        // every other column is NOT NULL.
        AdConfigListBean entity = new AdConfigListBean( //
            cursor.getLong(offset + 0), // adId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adPlaceId
            cursor.getInt(offset + 2), // adPositionConfigId
            cursor.getInt(offset + 3), // adSourceId
            cursor.getInt(offset + 4), // startTime
            cursor.getInt(offset + 5), // endTime
            cursor.getInt(offset + 6), // positionType
            cursor.getInt(offset + 7), // sort
            cursor.getInt(offset + 8), // weight
            cursor.getInt(offset + 9) // weightId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdConfigListBean entity, int offset) {
        // Fills an existing instance with the same column mapping as the constructor form above,
        // so both must change together.
        entity.setAdId(cursor.getLong(offset + 0));
        entity.setAdPlaceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdPositionConfigId(cursor.getInt(offset + 2));
        entity.setAdSourceId(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setEndTime(cursor.getInt(offset + 5));
        entity.setPositionType(cursor.getInt(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setWeight(cursor.getInt(offset + 8));
        entity.setWeightId(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdConfigListBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new rowId is the _id value, so storing it keeps the
        // entity's adId equal to its row's key.
        entity.setAdId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdConfigListBean entity) {
        if(entity != null) {
            return entity.getAdId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdConfigListBean entity) {
        // Throws on every call; any base-class path that asks whether an entity of this type has a
        // key gets this exception instead of an answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
