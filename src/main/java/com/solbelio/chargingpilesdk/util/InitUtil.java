/*
 * Holds the module's process-wide state. init stores the application context and opens a database
 * session; the city and map centre are set by other code. The context and session stay null until
 * init runs, and SdkPrefs and ToastUtils read mContext directly.
 */
package com.solbelio.chargingpilesdk.util;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.solbelio.chargingpilesdk.model.db.ChargingPileDaoMaster;
import com.solbelio.chargingpilesdk.model.db.DaoSession;

/**
 * 充电桩模块初始化：宿主在 initSDK 中调用 init，之后可取数据库会话与当前城市、地图中心
 */
public class InitUtil {

    private static final String DB_NAME = "charging_pile.db";

    /**
     * Static so that helpers without an instance can reach it. It holds the application context,
     * not an activity.
     */
    public static Context mContext;
    /** 未读消息数 */
    public static int msgNum;

    private static InitUtil instance;
    private DaoSession daoSession;
    private String mCurrentCity;
    private LatLng centerLatLng;

    private InitUtil() {
    }

    public static synchronized InitUtil getInstance() {
        if (instance == null) {
            instance = new InitUtil();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // getWritableDb opens the database file on the calling thread. Calling init again builds a
        // new helper and a new session that replace the old one.
        ChargingPileDaoMaster.UpgradingOpenHelper helper =
                new ChargingPileDaoMaster.UpgradingOpenHelper(mContext, DB_NAME, null);
        daoSession = new ChargingPileDaoMaster(helper.getWritableDb()).newSession();
    }

    public Context getContext() {
        return mContext;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String getmCurrentCity() {
        return mCurrentCity;
    }

    public void setmCurrentCity(String mCurrentCity) {
        this.mCurrentCity = mCurrentCity;
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public void setCenterLatLng(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }
}
