package com.neusoft.denza.listener.navi;

/**
 * 电量变化监听器
 */
public interface OnElectricityListener {

    /**
     * 电量数值变化监听器,如果有,需要重写
     */
    void onElectricityChanged(int percents);

    /**
     * 电池续航数值变化监听器,如果有,需要重写
     */
    void onEnduranceChanged(int endurance);
}
