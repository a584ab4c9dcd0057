/*
 * Declares callbacks taking a count separately from the ZhanCollectionBean list, a message string,
 * and an empty-view state.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ZhanCollectionView extends LifeSubjectHolder{

    void setCollectionCount(int count);
    void showCollections(List<ZhanCollectionBean> collections);
    void showMessage(String errMsg);
    void showEmptyView();
}
