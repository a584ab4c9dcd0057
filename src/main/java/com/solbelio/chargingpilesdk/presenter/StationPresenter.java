/*
 * Finds charging stations near a navigation route and shows a station's details when its map
 * marker is tapped. loadChargingStations runs filterStationsInArea on a background thread. That
 * method loads all stations through StationRepository, cuts the route into padded bounding
 * rectangles and keeps the stations lying strictly inside any of them. The result and zoom level
 * then go to the view on the main thread. showStationInfo fetches one station, decrypts its info
 * field with CryptoUtil and parses it with Gson before calling onZhanMarkerClick.
 */
package com.solbelio.chargingpilesdk.presenter;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.model.entity.bean.RectangleBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.mvp.view.ZhanMarkerView;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.util.CryptoUtil;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StationPresenter extends BasePresenter<ZhanMarkerView>{
    /**
     * Kept as an Activity because queryStations is given it, and that call runs on the background
     * thread.
     */
    private Activity activity;
    private StationRepository stationModel;
    public StationPresenter(ZhanMarkerView view, BaseActivity activity) {
        super(view, activity);
        this.activity = activity;
        stationModel = StationRepository.getInstance();
    }

    /**
     * positions and currentZoom are final so that the anonymous subscriber and consumer can
     * capture them. currentZoom is only forwarded to showZhanMarkers.
     */
    public void loadChargingStations(final List<NaviLatLng> positions, final int currentZoom){
        if (view != null){
            Observable.create(new ObservableOnSubscribe<List<zhan_list>>() {
                @Override
                public void subscribe(ObservableEmitter<List<zhan_list>> e)
                        throws Exception {
                    e.onNext(filterStationsInArea(positions));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<zhan_list>>() {
                        @Override
                        public void accept(List<zhan_list> stations) throws Exception {
                            view.showZhanMarkers(stations, currentZoom);
                        }
                    });
        }
    }

    private List<zhan_list> filterStationsInArea(List<NaviLatLng> positions) {
        List<zhan_list> stationList = stationModel.queryStations(activity);
        // 创建一个矩形集合,用于存储每一段矩形对象
        List<RectangleBean> rectangleList = new ArrayList<>();
        rectangleList.clear();

        // 将筛选出的结果放在这里
        List<zhan_list> resultList = new ArrayList<>();
        resultList.clear();

        // 按步长将导航路线分割为多段矩形,得到每一段矩形的最大和最小的经纬度,再筛选该矩形内的站点数据
        int temp = positions.size() / 1000 + 1;
        //保证步长最少为20个点
        if (temp < 20) {
            temp = 20;
        }

        // Each pass takes point i and the point temp steps ahead, capped at the last point, as
        // opposite corners of one rectangle. temp is size/1000 + 1, raised to at least 20. With
        // 5000 points that gives 6, which is raised to 20, and 30000 points give 31. With 50
        // points and a step of 20, i runs 0, 20, 40, covering 0–20, 20–40 and 40–49. With fewer
        // than two points the loop never runs, so no rectangles exist and no station is returned.
        for (int i = 0; i < positions.size() - 1; i = i + temp) {
            NaviLatLng point = positions.get(i);
            NaviLatLng point2 = positions.get(Math.min(i + temp, positions.size() - 1));
            double longitude1 = point.getLongitude();
            double latitude1 = point.getLatitude();
            double longitude2 = point2.getLongitude();
            double latitude2 = point2.getLatitude();
            double maxLon = 0;
            double minLon = 0;
            double maxLat = 0;
            double minLat = 0;

            //根据方向的不同判断每一段矩形的最大和最小经纬度
            if (longitude1 < longitude2) {
                minLon = longitude1 - 0.012f;
                maxLon = 0.012f + longitude2;
            } else {
                minLon = longitude2 - 0.012f;
                maxLon = 0.012f + longitude1;
            }

            if (latitude1 < latitude2) {
                minLat = latitude1 - 0.01f;
                maxLat = 0.01f + latitude2;
            } else {
                minLat = latitude2 - 0.01f;
                maxLat = 0.01f + latitude1;
            }
            rectangleList.add(new RectangleBean(maxLat, maxLon, minLat, minLon));
        }

        for (int i = 0; i < stationList.size(); i++) {
            // Stations with empty coordinate strings are skipped here. Null or unparsable values
            // pass this test and are skipped by the catch below.
            if (!"".equals(stationList.get(i).getPoi_jing())
                    && !"".equals(stationList.get(i).getPoi_wei())) {
                Double lon;
                Double lat;
                try {
                    lon = Double.parseDouble(stationList.get(i).getPoi_jing());
                    lat = Double.parseDouble(stationList.get(i).getPoi_wei());
                } catch (NumberFormatException | NullPointerException ex) {
                    continue;
                }
                for (int j = 0; j < rectangleList.size(); j++) {
                    Double minLat = rectangleList.get(j).getMinLat();
                    Double minLon = rectangleList.get(j).getMinLon();
                    Double maxLat = rectangleList.get(j).getMaxLat();
                    Double maxLon = rectangleList.get(j).getMaxLon();
                    // The comparisons are strict, so a station exactly on a rectangle edge does
                    // not match. break keeps each station in the result at most once, in the
                    // repository's order.
                    if (lon < maxLon && lon > minLon && lat < maxLat && lat > minLat) {
                        resultList.add(stationList.get(i));
                        break;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * infoWindow and marker are not sent with the request. They are handed back to
     * onZhanMarkerClick with the parsed station, so the view can fill the window of the tapped
     * marker.
     */
    public void showStationInfo(String zhan_id, String gun_id, final View infoWindow, final Marker marker){
        if (view != null){
            stationModel.getSingleStationInfo(zhan_id, gun_id, new HttpResultObserver<SingleZhanInfoResult.DataBean>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, SingleZhanInfoResult.DataBean data) {
                    LogUtils.e(data.getInfo());
                    String info=null;
                    try {
                        // If decryption throws, info stays null. Gson's fromJson returns null for
                        // null input, so the null check below skips the view callback.
                        info = CryptoUtil.decrypt3DES(data.getInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Zhan zhan = new Gson().fromJson(info, new TypeToken<Zhan>() {
                    }.getType());
                    if (zhan != null){
                        view.onZhanMarkerClick(infoWindow, zhan, marker);
                    }

                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    ToastUtils.showToast(errMsg);
                }
            }, view.getLifeSubject());
        }
    }
}
