/*
 * Keeps two separate search histories, one for address searches and one for route address
 * searches, each in its own table. The DAOs come from InitUtil's DaoSession when the singleton is
 * first built. Both histories follow one pattern: saving deletes earlier entries with the same
 * search name before inserting, the recent query returns the ten newest entries by Creat_time, and
 * each table can be cleared on its own.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.db.RouteSearchAddressDao;
import com.solbelio.chargingpilesdk.model.db.SearchAddressDao;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.util.InitUtil;

import java.util.List;

public class SearchHistoryManager {

    private SearchHistoryManager() {}
    /**
     * These fields are read at construction, so InitUtil must have its DaoSession ready before the
     * first getInstance call.
     */
    private SearchAddressDao searchAddressDao = InitUtil.getInstance().getDaoSession().getSearchAddressDao();
    private RouteSearchAddressDao routeSearchAddressDao = InitUtil.getInstance().getDaoSession().getRouteSearchAddressDao();

    private static class Holder {
        private static final SearchHistoryManager instance = new SearchHistoryManager();
    }

    public static SearchHistoryManager getInstance() {
        return Holder.instance;
    }

    public void saveSearchAddress(SearchAddress searchAddress) {
        // Loads every stored address and compares search names with equals, so the save replaces
        // all older entries that have the same name.
        List<SearchAddress> searchAddressList = InitUtil.getInstance().getDaoSession().getSearchAddressDao().loadAll();
        for (int i = 0; i < searchAddressList.size(); i++) {
            if (searchAddressList.get(i).getSearch_name().equals(searchAddress.getSearch_name())) {
                deleteSearchAddress(searchAddressList.get(i));
            }
        }

        searchAddressDao.insert(searchAddress);
    }


    public List<SearchAddress> getRecentSearchAddresses(){
        return searchAddressDao.queryBuilder()
                .orderDesc(SearchAddressDao.Properties.Creat_time)
                .limit(10)
                .list();
    }

    public void deleteSearchAddress(SearchAddress searchAddress) {
        searchAddressDao.delete(searchAddress);
    }

    /**
     * Applies the same replace-then-insert rule as saveSearchAddress, but only to the route search
     * table; the two histories never affect each other.
     */
    public void saveRouteSearchAddress(RouteSearchAddress routeSearchAddress) {
        List<RouteSearchAddress> routeSearchAddressList = InitUtil.getInstance().getDaoSession().getRouteSearchAddressDao().loadAll();
        for (int i = 0; i < routeSearchAddressList.size(); i++) {
            if (routeSearchAddressList.get(i).getSearch_name().equals(routeSearchAddress.getSearch_name())) {
                deleteRouteSearchAddress(routeSearchAddressList.get(i));
            }
        }

        routeSearchAddressDao.insert(routeSearchAddress);
    }

    public void clearSearchAddresses() {
        searchAddressDao.deleteAll();
    }


    public List<RouteSearchAddress> getRecentRouteSearches(){
        return routeSearchAddressDao.queryBuilder()
                .orderDesc(RouteSearchAddressDao.Properties.Creat_time)
                .limit(10)
                .list();
    }

    public void deleteRouteSearchAddress(RouteSearchAddress routeSearchAddress) {
        routeSearchAddressDao.delete(routeSearchAddress);
    }

    public void clearRouteSearchAddresses() {
        routeSearchAddressDao.deleteAll();
    }
}
