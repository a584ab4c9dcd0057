/*
 * Maps zhan_list objects to ZHAN_LIST, a ten-column table that mixes a nullable integer ID and
 * nullable text with four int fields stored NOT NULL. The table declares no primary key, and this
 * DAO reports none to greenDAO. Its key type is Void; readKey, getKey and updateKeyAfterInsert
 * return null, and hasKey returns false. Rows are written through bindValues and read back through
 * readEntity, both in the column order of Properties and createTable.
 */
package com.solbelio.chargingpilesdk.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * With Void as the key type there is no key value that callers can pass to key-based loads or
 * deletes.
 */
public class zhan_listDao extends AbstractDao<zhan_list, Void> {

    public static final String TABLENAME = "ZHAN_LIST";

    /**
     * Properties of entity zhan_list.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * false marks ID as an ordinary column. It is nullable and not unique, and SQLite does not
         * fill it in on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * The primitive int properties line up with the NOT NULL columns. The Long and String
         * properties map to columns that accept NULL.
         */
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property Poi_jing = new Property(2, String.class, "poi_jing", false, "POI_JING");
        public final static Property Poi_wei = new Property(3, String.class, "poi_wei", false, "POI_WEI");
        public final static Property Fast_num = new Property(4, int.class, "fast_num", false, "FAST_NUM");
        public final static Property Slow_num = new Property(5, int.class, "slow_num", false, "SLOW_NUM");
        public final static Property Own_pay = new Property(6, int.class, "own_pay", false, "OWN_PAY");
        public final static Property Belong_attribute = new Property(7, String.class, "belong_attribute", false, "BELONG_ATTRIBUTE");
        public final static Property Charges = new Property(8, String.class, "charges", false, "CHARGES");
        public final static Property Supplier = new Property(9, String.class, "supplier", false, "SUPPLIER");
    }


    public zhan_listDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without a PRIMARY KEY clause each row has only SQLite's hidden rowid, which this DAO
        // never reads back.
        db.execSQL("CREATE TABLE " + constraint + "\"ZHAN_LIST\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"POI_JING\" TEXT," + // 2: poi_jing
                "\"POI_WEI\" TEXT," + // 3: poi_wei
                "\"FAST_NUM\" INTEGER NOT NULL ," + // 4: fast_num
                "\"SLOW_NUM\" INTEGER NOT NULL ," + // 5: slow_num
                "\"OWN_PAY\" INTEGER NOT NULL ," + // 6: own_pay
                "\"BELONG_ATTRIBUTE\" TEXT," + // 7: belong_attribute
                "\"CHARGES\" TEXT," + // 8: charges
                "\"SUPPLIER\" TEXT);"); // 9: supplier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZHAN_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, zhan_list entity) {
        // The statement is reused, so clearing it first matters. A null id, poi_jing, poi_wei,
        // belong_attribute, charges or supplier then leaves its parameter NULL rather than the
        // last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are bound unconditionally because a primitive cannot be null, which keeps
        // the NOT NULL columns satisfied. For example, a status of 2 binds as long 2 at parameter
        // 2.
        stmt.bindLong(2, entity.getStatus());
 
        String poi_jing = entity.getPoi_jing();
        if (poi_jing != null) {
            stmt.bindString(3, poi_jing);
        }
 
        String poi_wei = entity.getPoi_wei();
        if (poi_wei != null) {
            stmt.bindString(4, poi_wei);
        }
        // Parameters 5 to 7 follow Properties indices 4 to 6, so fast_num, slow_num and own_pay
        // keep their column order.
        stmt.bindLong(5, entity.getFast_num());
        stmt.bindLong(6, entity.getSlow_num());
        stmt.bindLong(7, entity.getOwn_pay());
 
        String belong_attribute = entity.getBelong_attribute();
        if (belong_attribute != null) {
            stmt.bindString(8, belong_attribute);
        }
 
        String charges = entity.getCharges();
        if (charges != null) {
            stmt.bindString(9, charges);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(10, supplier);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, zhan_list entity) {
        // Binds the same values as the DatabaseStatement variant above, on Android's native
        // statement. Both methods have to keep the same ten positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
 
        String poi_jing = entity.getPoi_jing();
        if (poi_jing != null) {
            stmt.bindString(3, poi_jing);
        }
 
        String poi_wei = entity.getPoi_wei();
        if (poi_wei != null) {
            stmt.bindString(4, poi_wei);
        }
        stmt.bindLong(5, entity.getFast_num());
        stmt.bindLong(6, entity.getSlow_num());
        stmt.bindLong(7, entity.getOwn_pay());
 
        String belong_attribute = entity.getBelong_attribute();
        if (belong_attribute != null) {
            stmt.bindString(8, belong_attribute);
        }
 
        String charges = entity.getCharges();
        if (charges != null) {
            stmt.bindString(9, charges);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(10, supplier);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor and the result is null for
        // every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public zhan_list readEntity(Cursor cursor, int offset) {
        // The NOT NULL int columns are read with getInt and no isNull check. The nullable columns
        // go through isNull, so a NULL ID becomes a null Long instead of the 0 that getLong would
        // give.
        zhan_list entity = new zhan_list( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poi_jing
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // poi_wei
            cursor.getInt(offset + 4), // fast_num
            cursor.getInt(offset + 5), // slow_num
            cursor.getInt(offset + 6), // own_pay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // belong_attribute
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // charges
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // supplier
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, zhan_list entity, int offset) {
        // Overwrites every field of the given object, id included, from the row that starts at
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setPoi_jing(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPoi_wei(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFast_num(cursor.getInt(offset + 4));
        entity.setSlow_num(cursor.getInt(offset + 5));
        entity.setOwn_pay(cursor.getInt(offset + 6));
        entity.setBelong_attribute(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCharges(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupplier(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(zhan_list entity, long rowId) {
        // The SQLite rowId is dropped, so an inserted entity's id stays whatever the caller set,
        // possibly null.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(zhan_list entity) {
        // Even an entity with a non-null id yields null, because id is not registered as the key.
        return null;
    }

    @Override
    public boolean hasKey(zhan_list entity) {
        // With false, greenDAO's save always inserts a new row and never updates an existing one.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updateKeyAfterInsert after inserts; since that returns null, the
        // entity is not changed.
        return true;
    }
    
}
