/*
 * Checks isRegistered on the default EventBus before each register or unregister, so lifecycle
 * code can call both repeatedly. post delivers only to the subscribers registered at that moment.
 */
package com.solbelio.chargingpilesdk.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装：重复注册、未注册时注销都不报错
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
