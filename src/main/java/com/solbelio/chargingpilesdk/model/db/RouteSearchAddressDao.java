/*
 * Maps RouteSearchAddress objects to rows of ROUTE_SEARCH_ADDRESS. The table has five text
 * columns: the search name is the primary key, and the others hold an address, two coordinate
 * strings and a creation-time string. greenDAO calls bindValues to fill prepared statements from
 * an entity, and calls readKey and readEntity to turn cursor rows back into keys and entities.
 * Both directions follow the column order of Properties and the CREATE TABLE text. Each key method
 * works from the search name, so equal names mean the same row and, under an identity scope, the
 * same cached object.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RouteSearchAddressDao extends AbstractDao<RouteSearchAddress, String> {

    /**
     * greenDAO reads this constant to build its SQL, so it has to match the table name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "ROUTE_SEARCH_ADDRESS";

    /**
     * Properties of entity RouteSearchAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index: bind parameter minus one, and cursor column
         * minus offset. true marks search_name as the primary key.
         */
        public final static Property Search_name = new Property(0, String.class, "search_name", true, "SEARCH_NAME");
        public final static Property Search_address = new Property(1, String.class, "search_address", false, "SEARCH_ADDRESS");
        public final static Property Search_poi_lon = new Property(2, String.class, "search_poi_lon", false, "SEARCH_POI_LON");
        public final static Property Search_poi_lat = new Property(3, String.class, "search_poi_lat", false, "SEARCH_POI_LAT");
        public final static Property Creat_time = new Property(4, String.class, "creat_time", false, "CREAT_TIME");
    }


    public RouteSearchAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table and its rows alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because SEARCH_NAME is TEXT PRIMARY KEY NOT NULL, a plain insert of a second entity with
        // the same name is rejected, and a row without a name cannot be stored. Every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_SEARCH_ADDRESS\" (" +
                "\"SEARCH_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: search_name
                "\"SEARCH_ADDRESS\" TEXT," + // 1: search_address
                "\"SEARCH_POI_LON\" TEXT," + // 2: search_poi_lon
                "\"SEARCH_POI_LAT\" TEXT," + // 3: search_poi_lat
                "\"CREAT_TIME\" TEXT);"); // 4: creat_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_SEARCH_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RouteSearchAddress entity) {
        // The statement is reused across entities. Clearing it first makes a skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind positions are 1-based, so Properties index 0 (search_name) goes to parameter 1 and
        // index 4 (creat_time) goes to parameter 5.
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
    protected final void bindValues(SQLiteStatement stmt, RouteSearchAddress entity) {
        // Binds the same values as the DatabaseStatement variant above, but on Android's own
        // statement type. A column change has to be made in both methods and in createTable.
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
        // offset is where this entity's columns start in the cursor. It is 0 for a plain query,
        // and larger when the entity's columns come after another table's columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RouteSearchAddress readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its Properties index. For example, with offset 3,
        // creat_time comes from cursor column 7.
        RouteSearchAddress entity = new RouteSearchAddress( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // search_name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search_address
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // search_poi_lon
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // search_poi_lat
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // creat_time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RouteSearchAddress entity, int offset) {
        // Refills an existing object instead of creating a new one, so any holder of that
        // reference sees every field, the key included, replaced from the row.
        entity.setSearch_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearch_address(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_poi_lon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearch_poi_lat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreat_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(RouteSearchAddress entity, long rowId) {
        // The rowId that SQLite assigns is ignored, because the key is the search name the caller
        // had already set before inserting.
        return entity.getSearch_name();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(RouteSearchAddress entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getSearch_name();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RouteSearchAddress entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null. An entity
        // without a name counts as having no key.
        return entity.getSearch_name() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert on inserted entities; here that
        // call only hands back the existing search name.
        return true;
    }

}
