/*
 * Immutable event whose type, compared with equals against the two names above, tells a chosen
 * amount (money and id) from a finished top-up.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

/**
 * 充值金额的选择（event_recharge_info）与充值完成（event_recharge_ok）
 */
public class RechargeEvent {

    private String money;
    private String id;
    private String type;

    public RechargeEvent(String money, String id, String type) {
        this.money = money;
        this.id = id;
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
