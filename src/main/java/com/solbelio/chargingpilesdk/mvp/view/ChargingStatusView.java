/*
 * Declares callbacks for ChargingStatusBean lists, ChargingOrderBean lists and a single order's
 * status.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ChargingStatusView extends LifeSubjectHolder {
    void showStatusList(List<ChargingStatusBean> data);
    /**
     * Takes an order id and a status along with the list, whereas showStatusList receives the list
     * alone.
     */
    void showOrderStatusList(String orderid, String status, List<ChargingStatusBean> data);

    void showOrderList(List<ChargingOrderBean> data);
    void showOrderStatus(String orderId,String status);
}
