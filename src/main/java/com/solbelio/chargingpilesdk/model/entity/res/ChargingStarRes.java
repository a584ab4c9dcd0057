package com.solbelio.chargingpilesdk.model.entity.res;

/**
 * 启动充电的应答项
 */
public class ChargingStarRes {
}
