/*
 * Holds two notification channel id strings as mutable static fields.
 */
package com.neusoft.denza.consts;

public class NoticationChannelString {

    public static String Channel_01 = "channel_01";


    public static String Channel_Service_Notication = "channel_service_notication";

}
