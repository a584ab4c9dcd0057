/*
 * Maps SearchAddress objects to rows of SEARCH_ADDRESS. The column layout is the same as in the
 * route-search table, but the rows are stored separately: a text search name as primary key plus
 * address, two coordinate strings and a creation-time string. greenDAO fills insert and update
 * statements through bindValues, and rebuilds objects and keys from query cursors through
 * readEntity and readKey. Both directions use the column order of Properties and createTable, and
 * the search name is the key throughout.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchAddressDao extends AbstractDao<SearchAddress, String> {

    /**
     * greenDAO reads this name to build its statements, so it must stay equal to the quoted name
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_ADDRESS";

    /**
     * Properties of entity SearchAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index argument ties each property to a column position: bind parameter index plus
         * one, cursor column offset plus index. Only search_name is flagged as the key.
         */
        public final static Property Search_name = new Property(0, String.class, "search_name", true, "SEARCH_NAME");
        public final static Property Search_address = new Property(1, String.class, "search_address", false, "SEARCH_ADDRESS");
        public final static Property Search_poi_lon = new Property(2, String.class, "search_poi_lon", false, "SEARCH_POI_LON");
        public final static Property Search_poi_lat = new Property(3, String.class, "search_poi_lat", false, "SEARCH_POI_LAT");
        public final static Property Creat_time = new Property(4, String.class, "creat_time", false, "CREAT_TIME");
    }


    public SearchAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table, without
        // an error and without touching its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL primary key on SEARCH_NAME means a name has to be set before insert, and a
        // plain insert of an already stored name is refused. The remaining four columns may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS\" (" +
                "\"SEARCH_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: search_name
                "\"SEARCH_ADDRESS\" TEXT," + // 1: search_address
                "\"SEARCH_POI_LON\" TEXT," + // 2: search_poi_lon
                "\"SEARCH_POI_LAT\" TEXT," + // 3: search_poi_lat
                "\"CREAT_TIME\" TEXT);"); // 4: creat_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddress entity) {
        // Statements are reused between rows, so clearing first makes each field that is skipped
        // below bind as NULL rather than as the value of the row bound before it.
        stmt.clearBindings();
 
        // Parameter numbers start at 1: search_name binds at 1, search_address at 2, and so on up
        // to creat_time at 5.
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(1, search_name);
        }
 
        String search_address = entity.getSearch_address();
        if (search_address != null) {
            stmt.bindString(2, search_address);
        }
 
        String search_poi_lon = entity.getSearch_poi_lon();
        if (search_poi_lon != null) {
            stmt.bindString(3, search_poi_lon);
        }
 
        String search_poi_lat = entity.getSearch_poi_lat();
        if (search_poi_lat != null) {
            stmt.bindString(4, search_poi_lat);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(5, creat_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddress entity) {
        // Binds the same values as the DatabaseStatement variant above, but on Android's native
        // statement. Both methods must keep the same positions.
        stmt.clearBindings();
 
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(1, search_name);
        }
 
        String search_address = entity.getSearch_address();
        if (search_address != null) {
            stmt.bindString(2, search_address);
        }
 
        String search_poi_lon = entity.getSearch_poi_lon();
        if (search_poi_lon != null) {
            stmt.bindString(3, search_poi_lon);
        }
 
        String search_poi_lat = entity.getSearch_poi_lat();
        if (search_poi_lat != null) {
            stmt.bindString(4, search_poi_lat);
        }
 
        String creat_time = entity.getCreat_time();
        if (creat_time != null) {
            stmt.bindString(5, creat_time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at offset. A NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchAddress readEntity(Cursor cursor, int offset) {
        // Fields are read at offset plus index. For example, when the entity starts at cursor
        // column 2, search_poi_lat comes from column 5.
        SearchAddress entity = new SearchAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // search_name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search_address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // search_poi_lon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // search_poi_lat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // creat_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchAddress entity, int offset) {
        // Overwrites every field of the passed object, the key included, so existing references
        // pick up the stored values.
        entity.setSearch_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearch_address(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_poi_lon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearch_poi_lat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreat_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchAddress entity, long rowId) {
        // The key is the caller-set search name, so the rowId reported by the insert plays no
        // part.
        return entity.getSearch_name();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchAddress entity) {
        // A null entity returns a null key instead of failing.
        if(entity != null) {
            return entity.getSearch_name();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchAddress entity) {
        // The entity must not be null here, since it is dereferenced. A missing name means the
        // entity has no key yet.
        return entity.getSearch_name() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert on inserted entities; that call
        // returns the name that was already present.
        return true;
    }
    
}
