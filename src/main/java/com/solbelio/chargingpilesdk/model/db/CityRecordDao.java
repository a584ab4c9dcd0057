/*
 * Maps CityRecord objects to the CITY_RECORD table through greenDAO, keyed by the city string.
 * Four places describe the same six TEXT columns in the same order: the Properties ordinals, the
 * column list in createTable, the 1-based bind indexes in bindValues (ordinal plus one) and the
 * cursor positions in readEntity. Adding or moving a column therefore means changing all four
 * together. Every column is written and read as a String, and SQL NULL maps to Java null in both
 * directions.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityRecordDao extends AbstractDao<CityRecord, String> {

    public static final String TABLENAME = "CITY_RECORD";

    /**
     * Properties of entity CityRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * City is the only property flagged as primary key (fourth argument true). Its ordinal 0
         * also makes it the first column, which readKey relies on.
         */
        public final static Property City = new Property(0, String.class, "city", true, "CITY");
        public final static Property Cnt = new Property(1, String.class, "cnt", false, "CNT");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Poi_jing = new Property(3, String.class, "poi_jing", false, "POI_JING");
        public final static Property Poi_wei = new Property(4, String.class, "poi_wei", false, "POI_WEI");
        public final static Property Creat_time = new Property(5, String.class, "creat_time", false, "CREAT_TIME");
    }


    public CityRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CITY_RECORD"
        // (...). Calling it on a database that already has the table then does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_RECORD\" (" +
                "\"CITY\" TEXT PRIMARY KEY NOT NULL ," + // 0: city
                "\"CNT\" TEXT," + // 1: cnt
                "\"PINYIN\" TEXT," + // 2: pinyin
                "\"POI_JING\" TEXT," + // 3: poi_jing
                "\"POI_WEI\" TEXT," + // 4: poi_wei
                "\"CREAT_TIME\" TEXT);"); // 5: creat_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityRecord entity) {
        // Clearing first matters because a statement can be reused. A field left unbound below
        // must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        String city = entity.getCity();
        // A null city is left unbound and therefore NULL, which the NOT NULL primary key on CITY
        // rejects when the row is written.
        if (city != null) {
            stmt.bindString(1, city);
        }
 
        String cnt = entity.getCnt();
        if (cnt != null) {
            stmt.bindString(2, cnt);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String poi_jing = entity.getPoi_jing();
        if (poi_jing != null) {
            stmt.bindString(4, poi_jing);
        }
 
        String poi_wei = entity.getPoi_wei();
        if (poi_wei != null) {
            stmt.bindString(5, poi_wei);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(6, creat_time);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above does, but for Android's own
     * SQLiteStatement. The two must keep identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityRecord entity) {
        stmt.clearBindings();
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(1, city);
        }
 
        String cnt = entity.getCnt();
        if (cnt != null) {
            stmt.bindString(2, cnt);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String poi_jing = entity.getPoi_jing();
        if (poi_jing != null) {
            stmt.bindString(4, poi_jing);
        }
 
        String poi_wei = entity.getPoi_wei();
        if (poi_wei != null) {
            stmt.bindString(5, poi_wei);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(6, creat_time);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(CityRecord entity, long rowId) {
        // The key is the entity's own city string, not the SQLite rowId, so the rowId argument is
        // ignored and inserting leaves the key unchanged.
        return entity.getCity();
    }
    
    @Override
    public String getKey(CityRecord entity) {
        if(entity != null) {
            return entity.getCity();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityRecord entity) {
        // Needs a non-null entity. A record whose city is null counts as having no key.
        return entity.getCity() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that CityRecord instances can be changed after loading, as the
        // setter-based readEntity overload below does.
        return true;
    }
    
    @SuppressWarnings("Duplicates")
    @Override
    public CityRecord readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor position offset + i. For example, offset 4 puts city at
        // index 4 and creat_time at index 9. Each isNull check turns SQL NULL into null.
        CityRecord entity = new CityRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cnt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // poi_jing
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poi_wei
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // creat_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityRecord entity, int offset) {
        // Overwrites every field of the given instance, the key included, from the same positions
        // as the constructor version. A NULL column clears its field to null.
        entity.setCity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCnt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPoi_jing(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoi_wei(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreat_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at position offset + 0 because CITY is declared first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
