/*
 * Holds five fully qualified string keys for start-time values, where the numbered ones differ
 * from STARTTIME only by suffix.
 */
package com.neusoft.denza.consts;

public class ACInfor {

    public final static String STARTTIME = "com.neusoft.denza.consts.ACInfor.starttime";
    public static final  String STARTTIME1 = "com.neusoft.denza.consts.ACInfor.starttime1";
    public static final  String STARTTIME2 = "com.neusoft.denza.consts.ACInfor.starttime2";
    public static final  String STARTTIME3 = "com.neusoft.denza.consts.ACInfor.starttime3";
    public static final  String STARTTIME4 = "com.neusoft.denza.consts.ACInfor.starttime4";
}
