/*
 * Declares two list callbacks: stored history as RouteSearchAddress entities and search results as
 * AMap PoiItem objects.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.amap.api.services.core.PoiItem;
import com.solbelio.chargingpilesdk.model.entity.table.RouteSearchAddress;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface RouteSearchView extends LifeSubjectHolder {

    void showHistory(List<RouteSearchAddress> list);

    void showSearchResult(List<PoiItem> list);
}
