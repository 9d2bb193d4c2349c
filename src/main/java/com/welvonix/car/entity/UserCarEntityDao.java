/*
 * Maps rows of the SQLite table "user_car" to and from UserCarEntity objects for the greenDAO
 * AbstractDao base class. Properties holds each column's ordinal and name. createTable and
 * dropTable build and remove the schema. bindValues writes an entity into an insert or update
 * statement by position, and both readEntity methods rebuild an entity from a cursor at the same
 * positions. Dates are stored as millisecond values in INTEGER columns. The Properties ordinals,
 * the column order in createTable, the bind indexes and the cursor offsets must all stay in step.
 */
package com.welvonix.car.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "user_car".
*/
public class UserCarEntityDao extends AbstractDao<UserCarEntity, Long> {

    public static final String TABLENAME = "user_car";

    /**
     * Properties of entity UserCarEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". readKey and readEntity read it at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        public final static Property Plate_num = new Property(2, String.class, "plate_num", false, "PLATE_NUM");
        public final static Property Plate_area = new Property(3, String.class, "plate_area", false, "PLATE_AREA");
        public final static Property Models = new Property(4, String.class, "models", false, "MODELS");
        /**
         * Both date properties are persisted as the Date's millisecond value, not as text.
         */
        public final static Property Create_time = new Property(5, java.util.Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(6, java.util.Date.class, "update_time", false, "UPDATE_TIME");
    };


    public UserCarEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserCarEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes "CREATE TABLE IF NOT EXISTS 'user_car' (...)", so
        // it can run against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias. An insert with a
        // null id therefore gets a generated value, which updateKeyAfterInsert copies back into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "'user_car' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COLOR' TEXT," + // 1: color
                "'PLATE_NUM' TEXT," + // 2: plate_num
                "'PLATE_AREA' TEXT," + // 3: plate_area
                "'MODELS' TEXT," + // 4: models
                "'CREATE_TIME' INTEGER," + // 5: create_time
                "'UPDATE_TIME' INTEGER);"); // 6: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_car'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserCarEntity entity) {
        // The statement is reused and a null field skips its bind. Without clearing, that slot
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so each field binds at its Properties ordinal plus
            // one, e.g. color (ordinal 1) binds at 2.
            stmt.bindLong(1, id);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
 
        String plate_num = entity.getPlate_num();
        if (plate_num != null) {
            stmt.bindString(3, plate_num);
        }
 
        String plate_area = entity.getPlate_area();
        if (plate_area != null) {
            stmt.bindString(4, plate_area);
        }
 
        String models = entity.getModels();
        if (models != null) {
            stmt.bindString(5, models);
        }
 
        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // Stored as getTime() milliseconds, e.g. a date one second after the epoch is written
            // as 1000.
            stmt.bindLong(6, create_time.getTime());
        }
 
        java.util.Date update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(7, update_time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserCarEntity entity) {
        // A null entity yields a null key instead of throwing.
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
    public UserCarEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and field i is read at
        // offset + i. A NULL column becomes a null field rather than 0 or an empty string.
        UserCarEntity entity = new UserCarEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // plate_num
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // plate_area
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // models
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // create_time
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserCarEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column order and null handling
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlate_num(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlate_area(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModels(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdate_time(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserCarEntity entity, long rowId) {
        // The rowId SQLite returns from the insert becomes the entity's id, so later updates or
        // deletes through this DAO find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
}
