/*
 * Declares showRouteRecords, which receives RouteRecord entities, the type that RouteRecordDao
 * stores in ROUTE_RECORD.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface RouteRecordView extends LifeSubjectHolder {
    void showRouteRecords(List<RouteRecord> recordList);
}
