/*
 * Maps RouteRecord objects to the ROUTE_RECORD table through greenDAO, keyed by the creat_tag
 * string. The key is the last of eight TEXT columns, not the first. Four places must stay aligned,
 * column by column: the Properties ordinals, the createTable column list, the 1-based bind indexes
 * (ordinal plus one) and the cursor positions in both readEntity methods and readKey. The key's
 * position shows up in three of them, so moving it means editing all of these. Every value is
 * stored and read as a String, and SQL NULL and Java null map to each other.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RouteRecordDao extends AbstractDao<RouteRecord, String> {

    public static final String TABLENAME = "ROUTE_RECORD";

    /**
     * Properties of entity RouteRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Start_name = new Property(0, String.class, "start_name", false, "START_NAME");
        public final static Property Start_poi_jing = new Property(1, String.class, "start_poi_jing", false, "START_POI_JING");
        public final static Property Start_poi_wei = new Property(2, String.class, "start_poi_wei", false, "START_POI_WEI");
        public final static Property End_name = new Property(3, String.class, "end_name", false, "END_NAME");
        public final static Property End_poi_jing = new Property(4, String.class, "end_poi_jing", false, "END_POI_JING");
        public final static Property End_poi_wei = new Property(5, String.class, "end_poi_wei", false, "END_POI_WEI");
        public final static Property Creat_time = new Property(6, String.class, "creat_time", false, "CREAT_TIME");
        /**
         * Creat_tag is the primary key but has the last ordinal, 7. It is therefore the eighth
         * table column, bound at index 8 and read at offset + 7.
         */
        public final static Property Creat_tag = new Property(7, String.class, "creat_tag", true, "CREAT_TAG");
    }


    public RouteRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has ROUTE_RECORD is a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY KEY NOT NULL is attached to the final column, CREAT_TAG. The other seven columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_RECORD\" (" +
                "\"START_NAME\" TEXT," + // 0: start_name
                "\"START_POI_JING\" TEXT," + // 1: start_poi_jing
                "\"START_POI_WEI\" TEXT," + // 2: start_poi_wei
                "\"END_NAME\" TEXT," + // 3: end_name
                "\"END_POI_JING\" TEXT," + // 4: end_poi_jing
                "\"END_POI_WEI\" TEXT," + // 5: end_poi_wei
                "\"CREAT_TIME\" TEXT," + // 6: creat_time
                "\"CREAT_TAG\" TEXT PRIMARY KEY NOT NULL );"); // 7: creat_tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RouteRecord entity) {
        // Clears bindings left from any earlier use of the statement, so each null field below is
        // written as NULL rather than a stale value.
        stmt.clearBindings();
 
        String start_name = entity.getStart_name();
        if (start_name != null) {
            stmt.bindString(1, start_name);
        }
 
        String start_poi_jing = entity.getStart_poi_jing();
        if (start_poi_jing != null) {
            stmt.bindString(2, start_poi_jing);
        }
 
        String start_poi_wei = entity.getStart_poi_wei();
        if (start_poi_wei != null) {
            stmt.bindString(3, start_poi_wei);
        }
 
        String end_name = entity.getEnd_name();
        if (end_name != null) {
            stmt.bindString(4, end_name);
        }
 
        String end_poi_jing = entity.getEnd_poi_jing();
        if (end_poi_jing != null) {
            stmt.bindString(5, end_poi_jing);
        }
 
        String end_poi_wei = entity.getEnd_poi_wei();
        if (end_poi_wei != null) {
            stmt.bindString(6, end_poi_wei);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(7, creat_time);
        }
 
        String creat_tag = entity.getCreat_tag();
        // A null creat_tag stays unbound, so the NOT NULL primary key rejects the row when it is
        // written.
        if (creat_tag != null) {
            stmt.bindString(8, creat_tag);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above does, but for Android's
     * SQLiteStatement. Both must bind the same field to the same index, from 1 to 8.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RouteRecord entity) {
        stmt.clearBindings();
 
        String start_name = entity.getStart_name();
        if (start_name != null) {
            stmt.bindString(1, start_name);
        }
 
        String start_poi_jing = entity.getStart_poi_jing();
        if (start_poi_jing != null) {
            stmt.bindString(2, start_poi_jing);
        }
 
        String start_poi_wei = entity.getStart_poi_wei();
        if (start_poi_wei != null) {
            stmt.bindString(3, start_poi_wei);
        }
 
        String end_name = entity.getEnd_name();
        if (end_name != null) {
            stmt.bindString(4, end_name);
        }
 
        String end_poi_jing = entity.getEnd_poi_jing();
        if (end_poi_jing != null) {
            stmt.bindString(5, end_poi_jing);
        }
 
        String end_poi_wei = entity.getEnd_poi_wei();
        if (end_poi_wei != null) {
            stmt.bindString(6, end_poi_wei);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(7, creat_time);
        }
 
        String creat_tag = entity.getCreat_tag();
        if (creat_tag != null) {
            stmt.bindString(8, creat_tag);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(RouteRecord entity, long rowId) {
        // The key comes from the entity, not from the SQLite rowId, so the rowId argument plays no
        // part and the key is unchanged after insert.
        return entity.getCreat_tag();
    }
    
    @Override
    public String getKey(RouteRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCreat_tag();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RouteRecord entity) {
        // Needs a non-null entity. A record with a null creat_tag counts as having no key.
        return entity.getCreat_tag() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that RouteRecord instances can be changed after loading, as the
        // setter-based readEntity overload does.
        return true;
    }
    
    @SuppressWarnings("Duplicates")
    @Override
    public RouteRecord readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor position offset + i. With offset 0, start_name is at 0 and
        // creat_tag at 7. With offset 8, where the block starts after eight earlier columns, they
        // are at 8 and 15.
        RouteRecord entity = new RouteRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // start_name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // start_poi_jing
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_poi_wei
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // end_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // end_poi_jing
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_poi_wei
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creat_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // creat_tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RouteRecord entity, int offset) {
        // Overwrites all eight fields, the key included, using the same positions as the
        // constructor version. A NULL column sets its field to null.
        entity.setStart_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStart_poi_jing(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart_poi_wei(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnd_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd_poi_jing(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_poi_wei(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreat_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreat_tag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 7 because CREAT_TAG is last. For example, offset 8 gives
        // cursor position 15.
        return cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }
}
