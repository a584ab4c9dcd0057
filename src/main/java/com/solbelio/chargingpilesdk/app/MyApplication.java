/*
 * Static accessors over one private SharedPreferences file that holds the module's settings.
 * Writers store strings and booleans with apply, and readers supply defaults: "" for strings,
 * false for route flags, "0" for the log id and true for the first-route flag. Many getters are
 * aliases that read the same keys under other names, so the map filters, list-request parameters
 * and filter-screen choices share a few entries. Every call goes through prefs, so
 * InitUtil.mContext must be set first.
 */
package com.solbelio.chargingpilesdk.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelio.chargingpilesdk.util.InitUtil;

/**
 * 模块的设置：筛选条件（地图的 SQL 片段与列表接口的参数）、路线偏好、同步进度 log_id
 */
public class MyApplication {

    private static final String NAME = "evsdk_app";

    private static SharedPreferences prefs() {
        // The preferences are looked up again on every call rather than cached in a field.
        return InitUtil.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but reads made after it see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    /** 同 putString */
    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** 同 putBoolean */
    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    private static String getString(String key) {
        // An unset key reads as "", which the filter methods treat as nothing selected.
        return prefs().getString(key, "");
    }

    /** 已同步到的电站变更记录号；assets 里的电站库对应 "0" */
    public static String getLogId() {
        return prefs().getString("log_id", "0");
    }

    // ---- 地图筛选：追加在 where 后的 SQL 片段，各自以 " and " 开头，未选为 ""

    /** 运营商，如 " and (supplier='A' or supplier='B')" */
    public static String getSupplierFilter() {
        return getString("sql_supplier");
    }

    /** 快充、慢充 */
    public static String getPileTypeFilter() {
        // The fast and slow fragments are simply joined, so choosing both yields two " and "
        // clauses, and an unset one adds nothing.
        return getSqlSpeedFast() + getSqlSpeedSlow();
    }

    /** 本 APP 支付 */
    public static String getPayTypeFilter() {
        return getSqlAppCost();
    }

    /** 电站属性（没有页面设置它） */
    public static String getAttributeFilter() {
        return getString("sql_attribute");
    }

    public static String getSqlSpeedFast() {
        return getString("sql_speed_fast");
    }

    public static String getSqlSpeedSlow() {
        return getString("sql_speed_slow");
    }

    public static String getSqlAppCost() {
        return getString("sql_appcost");
    }

    // ---- 筛选页的选择："" 为未选

    /** 选中的运营商名，逗号分隔 */
    public static String getSupplierString() {
        return getString("supplier_string");
    }

    public static String getScreenOperator() {
        return getSupplierString();
    }

    /** "1" 快充，"2" 慢充 */
    public static String getScreenPileType() {
        return getString("speed_string");
    }

    /** "1" 本 APP 支付 */
    public static String getScreenPayWay() {
        return getString("appcost_string");
    }

    // ---- 电站列表接口的筛选参数

    public static String getEleType() {
        // Reads the same key as getScreenPileType, so the list request and the filter page always
        // agree.
        return getScreenPileType();
    }

    public static String getPayWay() {
        return getScreenPayWay();
    }

    public static String getSupplier() {
        return getSupplierString();
    }

    // ---- 路线偏好（路线设置页写入）

    public static boolean isAvoidCongestion() {
        return prefs().getBoolean("avoid_congestion", false);
    }

    public static boolean isAvoidCost() {
        return prefs().getBoolean("avoid_cost", false);
    }

    public static boolean isNoHighway() {
        return prefs().getBoolean("no_highway", false);
    }

    public static boolean isPriorityHighway() {
        return prefs().getBoolean("priority_highway", false);
    }

    /** 同 isAvoidCongestion */
    public static boolean isCongestionStrategy() {
        return isAvoidCongestion();
    }

    /** 同 isAvoidCost */
    public static boolean isCostStrategy() {
        return isAvoidCost();
    }

    /** 同 isNoHighway */
    public static boolean isAvoidHighspeedStrategy() {
        return isNoHighway();
    }

    /** 同 isPriorityHighway */
    public static boolean isHighspeedStrategy() {
        return isPriorityHighway();
    }

    /** 是否第一次规划路线（显示引导） */
    public static boolean isFirstPlanRoute() {
        // Defaults to true, so this reports a first route until the flag is written as false.
        return prefs().getBoolean("is_first_plan_route", true);
    }
}
