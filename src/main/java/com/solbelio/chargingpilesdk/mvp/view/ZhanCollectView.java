/*
 * Declares callbacks for a list of ZhanCollectionBean, with separate show and hide loading calls,
 * an error message, and an empty state.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ZhanCollectView extends LifeSubjectHolder {
    void showCollectedZhans(List<ZhanCollectionBean> zhanList);
    void showCollectLoading();
    void hideCollectLoading();
    void showCollectError(String errMsg);
    void showCollectEmpty();


}
