/*
 * Defines fully qualified string keys for stored user data: username, password, remember flag,
 * email, isAgree, ysVersion and JSESSIONID. Each key is its class path plus the field's lowercase
 * name.
 */
package com.neusoft.denza.consts;

public class UserInfor {

    public static final String USERNAME = "com.neusoft.denza.consts.UserInfor.username";
    public static final String PASSWORD = "com.neusoft.denza.consts.UserInfor.password";
    public static final String IS_REMENBER = "com.neusoft.denza.consts.UserInfor.is_remember";
    public static final String EMAIL = "com.neusoft.denza.consts.UserInfor.email";
    public static final String isAgree = "com.neusoft.denza.consts.UserInfor.isAgree";
    public static final String ysVersion = "com.neusoft.denza.consts.UserInfor.ysVersion";
    public static final String JSESSIONID = "com.neusoft.denza.consts.UserInfor.JSESSIONID";
}
