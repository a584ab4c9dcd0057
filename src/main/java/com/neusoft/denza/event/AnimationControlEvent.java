/*
 * Carries a refresh-animation command as text; the receiver compares it with "start" or "stop".
 */
package com.neusoft.denza.event;

/**
 * 刷新动画控制事件，controlType为"start"或"stop"
 */
public class AnimationControlEvent {
    private String controlType;

    public AnimationControlEvent(String controlType) {
        this.controlType = controlType;
    }

    public String getControlType() {
        return controlType;
    }
}
