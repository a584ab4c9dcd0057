/*
 * type has no getter, so receivers can react only to the event class itself.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

/**
 * 选好路线起终点后关闭选点页面
 */
public class FinishEvent {

    private String type;

    public FinishEvent(String type) {
        this.type = type;
    }
}
