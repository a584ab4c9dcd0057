/*
 * Binds one unit of work to the database. The constructor copies each DAO's shared configuration
 * and gives each copy an identity cache of the requested scope. It then builds the five DAOs on
 * those copies and registers them by entity class, so the generic session methods inherited from
 * greenDAO can route an entity to its DAO. Because the copies belong to this session, its caches
 * are separate from other sessions', and clear empties only these.
 */
package com.solbelio.chargingpilesdk.model.db;

import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityRecordConfig;
    private final DaoConfig routeRecordConfig;
    private final DaoConfig routeSearchAddressConfig;
    private final DaoConfig searchAddressConfig;
    private final DaoConfig zhanListConfig;

    private final CityRecordDao cityRecordDao;
    private final RouteRecordDao routeRecordDao;
    private final RouteSearchAddressDao routeSearchAddressDao;
    private final SearchAddressDao searchAddressDao;
    private final zhan_listDao zhanListDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched; without it, every session would share one
        // identity cache. If the master had not registered the DAO class, get would return null
        // and the clone call would throw a NullPointerException.
        cityRecordConfig = daoConfigMap.get(CityRecordDao.class).clone();
        cityRecordConfig.initIdentityScope(type);

        routeRecordConfig = daoConfigMap.get(RouteRecordDao.class).clone();
        routeRecordConfig.initIdentityScope(type);

        routeSearchAddressConfig = daoConfigMap.get(RouteSearchAddressDao.class).clone();
        routeSearchAddressConfig.initIdentityScope(type);

        searchAddressConfig = daoConfigMap.get(SearchAddressDao.class).clone();
        searchAddressConfig.initIdentityScope(type);

        zhanListConfig = daoConfigMap.get(zhan_listDao.class).clone();
        zhanListConfig.initIdentityScope(type);

        // The configs must be ready before this step, because each DAO takes its config and this
        // session when it is constructed.
        cityRecordDao = new CityRecordDao(cityRecordConfig, this);
        routeRecordDao = new RouteRecordDao(routeRecordConfig, this);
        routeSearchAddressDao = new RouteSearchAddressDao(routeSearchAddressConfig, this);
        searchAddressDao = new SearchAddressDao(searchAddressConfig, this);
        zhanListDao = new zhan_listDao(zhanListConfig, this);

        // Mapping entity class to DAO lets a session-level call such as insert(entity) find the
        // right DAO from the entity's class.
        registerDao(CityRecord.class, cityRecordDao);
        registerDao(RouteRecord.class, routeRecordDao);
        registerDao(RouteSearchAddress.class, routeSearchAddressDao);
        registerDao(SearchAddress.class, searchAddressDao);
        registerDao(zhan_list.class, zhanListDao);
    }
    
    /**
     * Only the cached lookups are dropped. Entities already handed out keep their values, but
     * later loads build fresh objects from the database.
     */
    public void clear() {
        cityRecordConfig.clearIdentityScope();
        routeRecordConfig.clearIdentityScope();
        routeSearchAddressConfig.clearIdentityScope();
        searchAddressConfig.clearIdentityScope();
        zhanListConfig.clearIdentityScope();
    }

    public CityRecordDao getCityRecordDao() {
        return cityRecordDao;
    }

    public RouteRecordDao getRouteRecordDao() {
        return routeRecordDao;
    }

    public RouteSearchAddressDao getRouteSearchAddressDao() {
        return routeSearchAddressDao;
    }

    public SearchAddressDao getSearchAddressDao() {
        return searchAddressDao;
    }

    public zhan_listDao getZhanListDao() {
        return zhanListDao;
    }

}
