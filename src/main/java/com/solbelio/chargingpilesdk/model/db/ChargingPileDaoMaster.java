/*
 * Sets up the greenDAO schema for five tables. The static helpers create or drop every table by
 * calling each DAO's own DDL method. The open helpers run those helpers when Android creates a new
 * database file or meets an older SCHEMA_VERSION. An instance wraps an open database, registers
 * the five DAO classes, and hands out DaoSession objects built from its shared per-DAO
 * configuration map.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ChargingPileDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Raising it makes Android call onUpgrade
     * on existing files, and UpgradingOpenHelper then wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The tables reference none of one another, so the order carries no dependency. With
        // ifNotExists false, SQLite rejects the call for any table that already exists.
        CityRecordDao.createTable(db, ifNotExists);
        RouteRecordDao.createTable(db, ifNotExists);
        RouteSearchAddressDao.createTable(db, ifNotExists);
        SearchAddressDao.createTable(db, ifNotExists);
        zhan_listDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CityRecordDao.dropTable(db, ifExists);
        RouteRecordDao.dropTable(db, ifExists);
        RouteSearchAddressDao.dropTable(db, ifExists);
        SearchAddressDao.dropTable(db, ifExists);
        zhan_listDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because this runs on a new file, or right after
            // dropAllTables has emptied the schema.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradingOpenHelper extends SchemaOpenHelper {
        public UpgradingOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps a missing table from failing the drop. Every stored row is lost,
            // and onCreate then rebuilds the empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public ChargingPileDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registration lets AbstractDaoMaster build that DAO's DaoConfig into daoConfigMap. Every
     * DaoSession clones its configs from that map, so an unregistered DAO class cannot get a
     * session config.
     */
    public ChargingPileDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityRecordDao.class);
        registerDaoClass(RouteRecordDao.class);
        registerDaoClass(RouteSearchAddressDao.class);
        registerDaoClass(SearchAddressDao.class);
        registerDaoClass(zhan_listDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
