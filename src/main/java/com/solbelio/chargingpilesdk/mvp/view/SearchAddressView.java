/*
 * Declares callbacks for address search: AMap PoiItem results from a search and stored
 * SearchAddress entities, each through its own method.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.amap.api.services.core.PoiItem;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface SearchAddressView extends LifeSubjectHolder {

    void showSearchPoiResults(List<PoiItem> poiItems);
    void showSearchAddresses(List<SearchAddress> searchAddresses);

}
