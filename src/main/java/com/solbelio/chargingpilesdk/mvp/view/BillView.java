/*
 * Declares showBills, which takes a list of BillBean together with a separate message string.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface BillView extends LifeSubjectHolder{
    void showBills(List<BillBean> data,String msg);
}
