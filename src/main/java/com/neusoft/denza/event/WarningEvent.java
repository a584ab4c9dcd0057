/*
 * Carries one text tag describing a vehicle warning.
 */
package com.neusoft.denza.event;

/**
 * 车辆报警事件
 */
public class WarningEvent {
    private String tag;

    public WarningEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
