/*
 * Maps UserAddressEntity to user_address for greenDAO using a fixed eight-column order, from id to
 * update_time. createTable, bindValues and both readEntity methods all share that order. Text
 * fields go to TEXT columns unchanged, while the two dates are stored as INTEGER milliseconds and
 * rebuilt as Date objects on read. A null field is left unbound and reads back as null, so an
 * entity survives a round trip field for field. After an insert, the generated row id is written
 * into the entity.
 */
package com.welvonix.car.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user_address".
*/
public class UserAddressEntityDao extends AbstractDao<UserAddressEntity, Long> {

    public static final String TABLENAME = "user_address";

    /**
     * Properties of entity UserAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset from the start of the row. Changing one without also
         * changing the create and read code would misalign the columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Coordinate = new Property(1, String.class, "coordinate", false, "COORDINATE");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Address_title = new Property(3, String.class, "address_title", false, "ADDRESS_TITLE");
        public final static Property Classify = new Property(4, String.class, "classify", false, "CLASSIFY");
        public final static Property City_code = new Property(5, String.class, "city_code", false, "CITY_CODE");
        /**
         * Declared as Date but stored as an INTEGER column of epoch milliseconds.
         */
        public final static Property Create_time = new Property(6, java.util.Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(7, java.util.Date.class, "update_time", false, "UPDATE_TIME");
    };


    public UserAddressEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserAddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user_address' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COORDINATE' TEXT," + // 1: coordinate
                "'ADDRESS' TEXT," + // 2: address
                "'ADDRESS_TITLE' TEXT," + // 3: address_title
                "'CLASSIFY' TEXT," + // 4: classify
                "'CITY_CODE' TEXT," + // 5: city_code
                "'CREATE_TIME' INTEGER," + // 6: create_time
                "'UPDATE_TIME' INTEGER);"); // 7: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to true, dropping a missing table succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_address'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAddressEntity entity) {
        // The statement is reused across entities, so clearing it makes every skipped null field
        // bind as NULL instead of keeping an earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot numbers are the ordinal + 1. A null id leaves the slot NULL, so SQLite assigns
            // the row id.
            stmt.bindLong(1, id);
        }
 
        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(2, coordinate);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String address_title = entity.getAddress_title();
        if (address_title != null) {
            stmt.bindString(4, address_title);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(5, classify);
        }
 
        String city_code = entity.getCity_code();
        if (city_code != null) {
            stmt.bindString(6, city_code);
        }
 
        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // getTime gives epoch milliseconds, so a Date built from 1500 ms is stored as 1500 and
            // read back as new Date(1500).
            stmt.bindLong(7, create_time.getTime());
        }
 
        java.util.Date update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(8, update_time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserAddressEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public UserAddressEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which matches column order. Each isNull check keeps
        // SQL NULL as Java null instead of a default number or string.
        UserAddressEntity entity = new UserAddressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coordinate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classify
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city_code
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // create_time
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAddressEntity entity, int offset) {
        // Overwrites all eight fields of the given entity, including setting a field to null when
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoordinate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassify(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_time(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdate_time(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAddressEntity entity, long rowId) {
        // Copies the new row id into the entity so that a later update or delete of this object
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
}
