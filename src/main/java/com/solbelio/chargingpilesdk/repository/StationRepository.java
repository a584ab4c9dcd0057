/*
 * Manages the charging station data kept in a local SQLite file named zhan_list and forwards
 * station-related server requests. initStationsFromAsset can seed the file from a bundled asset.
 * insertStations, updateStations and deleteStations change it row by row, and loadStations or
 * queryStations read it. Every read reopens the file, builds a new DAO session and passes the rows
 * through convertToAmapCoords before returning them. calculateDistances applies the same
 * coordinate rule to server results and then measures each station's distance from a given point.
 */
package com.solbelio.chargingpilesdk.repository;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.model.db.ChargingPileDaoMaster;
import com.solbelio.chargingpilesdk.model.db.DaoSession;
import com.solbelio.chargingpilesdk.model.db.zhan_listDao;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentLabelBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UpdateZhanBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.GeoUtil;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;
import com.solbelio.chargingpilesdk.util.SdkPrefs;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 电站数据仓库类，负责电站数据的管理和操作
 * 包括本地数据库操作和网络API调用
 */
public class StationRepository {
    /**
     * The read methods replace dbHelper, stationDb, daoSession and stationDao together; stationDb
     * is the only handle closed, by openStationDb, before the next one opens.
     */
    private ChargingPileDaoMaster dbHelper;
    private SQLiteDatabase stationDb;
    private DaoSession daoSession;
    private zhan_listDao stationDao;
    /**
     * Holds the rows of the last read. Each read method assigns a new list here and returns that
     * same object, so a caller shares it with this class until the next read.
     */
    private List<zhan_list> stations = new ArrayList<>();

    private static class Holder {
        private static final StationRepository instance = new StationRepository();
    }

    public static StationRepository getInstance() {
        return Holder.instance;
    }

    /**
     * Closes any handle still open from an earlier read, then opens the zhan_list file in the
     * app's database directory, creating it if absent, so this class holds at most one such handle
     * at a time.
     */
    private SQLiteDatabase openStationDb(Activity activity) {
        if (stationDb != null && stationDb.isOpen()) {
            stationDb.close();
        }
        stationDb = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("zhan_list"), null);
        return stationDb;
    }

    /**
     * 从数据库加载充电站信息
     */
    public synchronized List<zhan_list> loadStations(Activity activity) {
        if (daoSession != null) {
            daoSession.clear();
        }
        dbHelper = new ChargingPileDaoMaster(
                openStationDb(activity)
        );
        daoSession = dbHelper.newSession();
        stationDao = daoSession.getZhanListDao();
        // Empties the list returned by the previous read before the field is reassigned, so a
        // caller still holding that list sees it become empty.
        stations.clear();

        // The base conditions keep rows with status 4 and exclude one supplier value, one
        // belong_attribute value and charges equal to '1'. The four MyApplication filter strings
        // are appended as raw SQL text, so each must be empty or begin with its own leading space
        // and connector.
        String whereClause = "where status = ?"
                + "and supplier != '特斯拉' and belong_attribute != '私人' and charges != '1' "
                + MyApplication.getSupplierFilter() + MyApplication.getPileTypeFilter()
                + MyApplication.getPayTypeFilter() + MyApplication.getAttributeFilter();
        stations = stationDao.queryRaw(whereClause, "4");

        // Coordinates are converted in place on the same list that the stations field now holds.
        return convertToAmapCoords(stations);
    }

    /**
     * 从assets初始化充电站信息
     */
    public synchronized List<zhan_list> initStationsFromAsset(Activity activity) {
        // 复制db数据库文件到data的database
        try {
            // The bundled zhan_list_ts.db asset overwrites the zhan_list file, replacing any rows
            // that this class inserted, updated or deleted earlier.
            File databasePath = activity.getDatabasePath("zhan_list");
            // mkdirs and createNewFile make sure the directory and the file exist. createNewFile
            // returns false without error when the file is already there, and the output stream
            // then truncates it.
            databasePath.getParentFile().mkdirs();
            databasePath.createNewFile();
            InputStream is = activity.getAssets().open("zhan_list_ts.db");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(databasePath);
                // The copy uses 10 KB chunks (1024 * 10 bytes). read returns -1 at the end of the
                // stream, and each pass writes only the len bytes actually read.
                byte[] buffer = new byte[1024 * 10];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            } finally {
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
            // The init flag is set only after the copy completes.
            SdkPrefs.getInstance().setInitDbStatus(true);
        } catch (IOException e) {
            // On an IOException the init flag stays unset, and the method still goes on to open
            // whatever zhan_list file exists, which may be empty or only partly written.
            e.printStackTrace();
        }
        // 获取数据库中的充电站信息
        dbHelper = new ChargingPileDaoMaster(
                openStationDb(activity)
        );
        daoSession = dbHelper.newSession();
        stationDao = daoSession.getZhanListDao();
        stations.clear();

        // Applies only the base status and exclusion conditions, without the MyApplication filters
        // that loadStations appends.
        stations = stationDao.queryRaw("where status = ? " +
                "and supplier != '特斯拉' and belong_attribute != '私人' and charges != '1'", "4");

        LogUtils.e(stations.size());

        return convertToAmapCoords(stations);
    }

    /**
     * 查询充电站信息（不包含特定条件）
     */
    public synchronized List<zhan_list> queryStations(Activity activity) {
        // 获取数据库中的充电站信息
        if (daoSession != null) {
            daoSession.clear();
        }
        dbHelper = new ChargingPileDaoMaster(
                openStationDb(activity)
        );
        daoSession = dbHelper.newSession();
        stationDao = daoSession.getZhanListDao();
        stations.clear();
        // Uses the same base conditions as initStationsFromAsset, without the copy step and with
        // the old session cleared first. Leaving out the MyApplication filters is what sets it
        // apart from loadStations.
        stations = stationDao.queryRaw("where status = ?"
                + "and supplier != '特斯拉' and belong_attribute != '私人' and charges != '1'"
                ,"4");

        return convertToAmapCoords(stations);
    }

    /**
     * 将电站坐标从BD09转换为GCJ02坐标系
     */
    private List<zhan_list> convertToAmapCoords(List<zhan_list> stations) {
        // Returns the same list it was given, changed in place; a null or empty list comes back
        // unchanged.
        if (stations != null && stations.size() > 0) {
            for (int i = 0; i < stations.size(); i++) {
                String jingString = stations.get(i).getPoi_jing();
                String weiString = stations.get(i).getPoi_wei();

                // Rows with a null or empty coordinate are skipped and keep their stored text. A
                // non-numeric value makes parseDouble throw NumberFormatException out of the whole
                // read.
                if (jingString != null && !jingString.equals("") && weiString != null && !weiString.equals("")) {
                    // Counts the digits after the decimal point. For "116.40739", indexOf gives 3
                    // and the length is 9, so 9 - 3 - 1 = 5. With no point, indexOf is -1, so
                    // "116" counts as 3 digits.
                    int jingLength = jingString.length() - jingString.indexOf(".") - 1;
                    int weiLength = weiString.length() - weiString.indexOf(".") - 1;
                    LatLng bd09ToGcj02;
                    // If either value has more than 13 decimal digits, the pair is used as is;
                    // otherwise it goes through GeoUtil.toBd09ToGcj02. poi_wei is the latitude and
                    // poi_jing the longitude, which matches LatLng's (latitude, longitude) order.
                    if (jingLength > 13 || weiLength > 13) {
                        bd09ToGcj02 = new LatLng(Double.parseDouble(weiString), Double.parseDouble(jingString));
                    } else {
                        bd09ToGcj02 = GeoUtil.toBd09ToGcj02(Double.parseDouble(weiString),
                                Double.parseDouble(jingString));
                    }

                    if (String.valueOf(bd09ToGcj02.longitude) != null
                            && String.valueOf(bd09ToGcj02.latitude) != null && stations != null) {
                        stations.get(i).setPoi_jing(String.valueOf(bd09ToGcj02.longitude));
                        stations.get(i).setPoi_wei(String.valueOf(bd09ToGcj02.latitude));
                    }
                }
            }
        }

        return stations;
    }

    /**
     * 删除本地数据库中的充电站信息
     */
    public void deleteStations(Activity activity, List<UpdateZhanBean> updateZhanBeans) {
        // Writes go through a separate read-write connection opened from the file path, not
        // through stationDb or the DAO. Rows read earlier keep their old values until the next
        // read method reopens the file.
        String path = activity.getDatabasePath("zhan_list").getPath();
        try {
            // 通过数据库的绝对路径打开数据库
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // All deletions share one transaction. If any step throws, setTransactionSuccessful is
            // never reached and endTransaction rolls back every deletion; the exception is then
            // caught and only printed.
            db.beginTransaction(); // 开始事务
            try {
                // 通过id向表里删除指定数据
                for (int i = 0; i < updateZhanBeans.size(); i++) {
                    int update = db.delete("zhan_list", "id=?",
                            new String[]{String.valueOf(updateZhanBeans.get(i).getId())});
                    // delete returns the number of rows removed. A value of 0 means no row had
                    // that id, which is only logged and does not stop the loop.
                    if (update > 0) {
                        LogUtils.e("删除成功");
                    } else {
                        LogUtils.e("删除失败");
                    }
                }
                db.setTransactionSuccessful(); // 设置事务成功
            } finally {
                db.endTransaction(); // 结束事务
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地数据库中已存在的充电站信息
     */
    public void updateStations(Activity activity, List<UpdateZhanBean> updateZhanBeans) {
        String path = activity.getDatabasePath("zhan_list").getPath();
        LogUtils.e(path);
        try {
            // 通过数据库的绝对路径打开数据库
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

            // Same single-transaction rule as deleteStations: any exception inside the loop leaves
            // setTransactionSuccessful unreached, so endTransaction undoes the whole batch.
            db.beginTransaction(); // 开始事务
            try {
                for (int i = 0; i < updateZhanBeans.size(); i++) {
                    // 通过id向表里更新指定信息

                    ContentValues values = new ContentValues();
                    values.put("id", Long.valueOf(updateZhanBeans.get(i).getId()));
                    values.put("status",
                            Integer.valueOf(updateZhanBeans.get(i).getStatus()));
                    values.put("poi_jing", updateZhanBeans.get(i).getPoi_jing());
                    values.put("poi_wei", updateZhanBeans.get(i).getPoi_wei());
                    values.put("fast_num",
                            Integer.valueOf(updateZhanBeans.get(i).getFast_num()));
                    values.put("slow_num",
                            Integer.valueOf(updateZhanBeans.get(i).getSlow_num()));
                    values.put("belong_attribute",
                            updateZhanBeans.get(i).getBelong_attribute());
                    values.put("own_pay",
                            Integer.valueOf(updateZhanBeans.get(i).getOwn_pay()));
                    values.put("supplier", updateZhanBeans.get(i).getSupplier());
                    values.put("charges", updateZhanBeans.get(i).getCharges());
                    // update returns the number of rows changed. A value of 0 means no station has
                    // that id; the bean is then only logged and is not inserted.
                    long update = db.update("zhan_list", values, "id=?",
                            new String[]{String.valueOf(updateZhanBeans.get(i).getId())});

                    if (update > 0) {
                        LogUtils.e("更新成功");
                    } else {
                        LogUtils.e("更新失败---" + updateZhanBeans.get(i).getId());
                    }
                }
                db.setTransactionSuccessful(); // 设置事务成功
            } finally {
                db.endTransaction(); // 结束事务
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取附近电站信息（网络请求）
     */
    public void getNearbyStations(Map<String, String> params,
                                  HttpResultObserver<java.util.List<Zhan>> listener,
                                  PublishSubject<LifeCycleEvent> lifecycle) {
        // The params map goes to the service unchanged, and the Zhan list that comes back holds
        // the server's coordinates, which can then be passed to calculateDistances.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getZhanList(params), listener, lifecycle);
    }

    /**
     * 计算电站与当前位置的距离
     */
    public List<Zhan> calculateDistances(List<Zhan> zhans, LatLng centerPoint) {
        // Changes the given list in place and returns it. A station with a null coordinate gets an
        // empty distance, which sortByDistance counts as 0 m. The
        // same 13-digit rule as convertToAmapCoords decides whether to convert. Distances come
        // from AMapUtils in metres before formatting.
        for (int i = 0; i < zhans.size(); i++) {
            // Checks only for null. An empty or blank coordinate passes this test, and parseDouble
            // then throws NumberFormatException.
            if (zhans.get(i).getPoi_wei() == null || zhans.get(i).getPoi_jing() == null) {
                zhans.get(i).setDistance("");
                continue;
            }
            // The strings are trimmed first, unlike in convertToAmapCoords, so surrounding spaces
            // neither count as digits nor break parsing.
            String latitude = zhans.get(i).getPoi_wei().trim();
            String loncation = zhans.get(i).getPoi_jing().trim();
            int jingLength = loncation.length() - loncation.indexOf(".") - 1;
            int weiLength = latitude.length() - latitude.indexOf(".") - 1;
            LatLng bd09ToGcj02;
            // Example: "31.2304" has 4 decimal digits, so it is converted, while
            // "31.23041234567890" has 14, so it is used as is.
            if (jingLength > 13 || weiLength > 13) {
                bd09ToGcj02 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(loncation));
            } else {
                bd09ToGcj02 = GeoUtil.toBd09ToGcj02(Double.parseDouble(latitude),
                        Double.parseDouble(loncation));
            }
            // 计算两个点之间的距离
            double distanceM = AMapUtils.calculateLineDistance(centerPoint, bd09ToGcj02);
            // 格式化距离信息
            zhans.get(i).setDistance(GeoUtil.formatDistance(distanceM));
        }
        return zhans;
    }

    /**
     * 获取电站评论标签列表（网络请求）
     */
    public void getCommentLabels(HttpResultObserver<java.util.List<CommentLabelBean>> listener,
                                 PublishSubject<LifeCycleEvent> lifecycle) {
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getCommentLabels(), listener, lifecycle);
    }

    /**
     * 获取单个电站详细信息（网络请求）
     */
    public void getSingleStationInfo(String openId, String zhanId,
                                     HttpResultObserver<SingleZhanInfoResult.DataBean> listener,
                                     PublishSubject<LifeCycleEvent> lifecycle) {
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getSingleZhanInfo(openId, zhanId), listener, lifecycle);
    }

    /**
     * 向本地数据库添加充电站信息
     */
    public void insertStations(Activity activity, List<UpdateZhanBean> insertZhanBeans) {
        String path = activity.getDatabasePath("zhan_list").getPath();
        LogUtils.e(path);
        try {
            // 通过数据库的绝对路径打开数据库
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // One transaction covers the batch, with the same rollback-on-exception rule as
            // updateStations.
            db.beginTransaction(); // 开始事务
            try {
                for (int i = 0; i < insertZhanBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    // Sets the same columns as updateStations and uses the bean's id as the row
                    // id.
                    values.put("id", Long.valueOf(insertZhanBeans.get(i).getId()));
                    values.put("status", Integer.valueOf(insertZhanBeans.get(i).getStatus()));
                    values.put("poi_jing", insertZhanBeans.get(i).getPoi_jing());
                    values.put("poi_wei", insertZhanBeans.get(i).getPoi_wei());
                    values.put("fast_num",
                            Integer.valueOf(insertZhanBeans.get(i).getFast_num()));
                    values.put("slow_num",
                            Integer.valueOf(insertZhanBeans.get(i).getSlow_num()));
                    values.put("belong_attribute", insertZhanBeans.get(i).getBelong_attribute());
                    values.put("own_pay",
                            Integer.valueOf(insertZhanBeans.get(i).getOwn_pay()));
                    values.put("supplier", insertZhanBeans.get(i).getSupplier());
                    values.put("charges", insertZhanBeans.get(i).getCharges());
                    // insert returns the new row id, or -1 on failure such as an id that already
                    // exists. A -1 is only logged, so the rest of the batch still commits.
                    long insert = db.insert("zhan_list", null, values);
                    if (insert > 0) {
                        LogUtils.e("添加成功");
                    } else {
                        LogUtils.e("添加失败---" + insertZhanBeans.get(i).getId());
                    }
                }
                db.setTransactionSuccessful(); // 设置事务成功
            } finally {
                db.endTransaction(); // 结束事务
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
