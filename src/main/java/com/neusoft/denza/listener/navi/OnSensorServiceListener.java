package com.neusoft.denza.listener.navi;

/**
 * 传感器监听器
 */
public interface OnSensorServiceListener {
    /**
     * 方向数值改变监听器,如果有，需要重写
     */
    void onSensorOrientation(float heading);
}
