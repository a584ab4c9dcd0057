/*
 * Stores route history in the local RouteRecord table through a DAO taken from InitUtil's
 * DaoSession when the singleton is built. saveRouteRecord first deletes any record with the same
 * start and end names and then inserts, so saving a route again replaces its old row.
 * getRecentRoutes returns the ten newest records by Creat_time.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.db.RouteRecordDao;
import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.util.InitUtil;

import java.util.List;

public class RouteRecordManager {


    private RouteRecordManager() {}

    private RouteRecordDao routeRecordDao =
            InitUtil.getInstance().getDaoSession().getRouteRecordDao();

    private static class Holder {
        private static final RouteRecordManager instance = new RouteRecordManager();
    }

    public static RouteRecordManager getInstance() {
        return Holder.instance;
    }

    /**
     * 保存路线记录
     * @param routeRecord 路线记录
     */
    public void saveRouteRecord(RouteRecord routeRecord) {
        List<RouteRecord> routeRecords = routeRecordDao.loadAll();

        for (int i = 0; i < routeRecords.size(); i++) {
            // Both names must match, so a route from A to B and its reverse from B to A are kept
            // as separate records, and a stored null start or end name would throw.
            if (routeRecords.get(i).getStart_name().equals(routeRecord.getStart_name())
            && routeRecords.get(i).getEnd_name().equals(routeRecord.getEnd_name())) {
                deleteRouteRecord(routeRecords.get(i));
            }
        }
        routeRecordDao.insert(routeRecord);
    }

    /**
     * 获取最近的路线记录（最多10条）
     * @return 最近的路线记录列表
     */
    public List<RouteRecord> getRecentRoutes(){
        return routeRecordDao.queryBuilder()
                .orderDesc(RouteRecordDao.Properties.Creat_time)
                .limit(10)
                .list();
    }

    /**
     * 删除路线记录
     * @param routeRecord 要删除的路线记录
     */
    public void deleteRouteRecord(RouteRecord routeRecord) {
        routeRecordDao.delete(routeRecord);
    }

    /**
     * 清空所有路线记录
     */
    public void clearRouteRecords() {
        routeRecordDao.deleteAll();
    }
}
