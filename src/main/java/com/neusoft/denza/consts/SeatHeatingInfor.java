/*
 * Holds two fully qualified string keys for the driver and passenger seat-heating levels.
 */
package com.neusoft.denza.consts;

public class SeatHeatingInfor {

    public static final String DRIVER_LEVEL = "com.neusoft.denza.consts.SeatHeatingInfor.driverLevel";
    public static final String PASSENGER_LEVER = "com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel";
}
