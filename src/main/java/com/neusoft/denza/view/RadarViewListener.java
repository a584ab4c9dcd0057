/*
 * Axis indices 0 to 4 that RadarView passes to onRadarClick when a tap changes the selected
 * vertex.
 */
package com.neusoft.denza.view;

public interface RadarViewListener {
    // 节能
    public static final int RADAR_ENERGY = 0;
    // 安稳
    public static final int RADAR_STEADY = 1;
    // 控车
    public static final int RADAR_CONTROL = 2;
    // 节约驾驶
    public static final int RADAR_SAVE_DRIVING = 3;
    // 驾驶预期
    public static final int RADAR_PREDICTQUOTA = 4;

    public void onRadarClick(int type);
}
