/*
 * Declares callbacks for a list of Zhan, with separate methods for a plain message and for an
 * error message.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ZhanListView extends LifeSubjectHolder {
    void showZhanListMessage(String errMsg);
    void showZhanList(List<Zhan> list);
    void showZhanListError(String errMsg);
}
