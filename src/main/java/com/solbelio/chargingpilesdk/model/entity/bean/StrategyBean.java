/*
 * Holds four route preference flags, set once in the constructor and read back through getters.
 */
package com.solbelio.chargingpilesdk.model.entity.bean;

/**
 * 算路偏好：躲避拥堵、避免收费、不走高速、高速优先
 */
public class StrategyBean {

    private boolean congestion;
    private boolean cost;
    private boolean avoidhightspeed;
    private boolean hightspeed;

    /**
     * The flags are stored with no check between them, so avoidhightspeed and hightspeed may both
     * be true and any precedence is left to the reader.
     */
    public StrategyBean(boolean congestion, boolean cost, boolean avoidhightspeed, boolean hightspeed) {
        this.congestion = congestion;
        this.cost = cost;
        this.avoidhightspeed = avoidhightspeed;
        this.hightspeed = hightspeed;
    }

    public boolean isCongestion() {
        return congestion;
    }

    public boolean isCost() {
        return cost;
    }

    public boolean isAvoidhightspeed() {
        return avoidhightspeed;
    }

    public boolean isHightspeed() {
        return hightspeed;
    }
}
