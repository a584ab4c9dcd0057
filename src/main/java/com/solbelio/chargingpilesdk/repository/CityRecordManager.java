/*
 * Keeps the local history of searched cities in the CityRecord table, filters a city list in
 * memory and forwards the all-cities request to the server. saveCityRecord removes any earlier
 * record with the same city before inserting, so saving one city repeatedly leaves a single row
 * for it. getRecentCities then returns up to three records, newest Creat_time first.
 */
package com.solbelio.chargingpilesdk.repository;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.model.db.CityRecordDao;
import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonOkResult;
import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class CityRecordManager {

    private CityRecordManager() {
    }

    /**
     * Read once when the singleton is built, so InitUtil must already hold a DaoSession before the
     * first getInstance call.
     */
    private CityRecordDao cityRecordDao =
            InitUtil.getInstance().getDaoSession().getCityRecordDao();

    private static class Holder {
        private static final CityRecordManager instance = new CityRecordManager();
    }

    public static CityRecordManager getInstance() {
        return Holder.instance;
    }

    /**
     * 保存城市搜索记录
     */
    public void saveCityRecord(CityRecord cityRecord) {
        // Every stored record is loaded and compared by city name with equals, so the cost grows
        // with the table size, and a stored record with a null city would throw here.
        List<CityRecord> cityRecordList = cityRecordDao.loadAll();
        for (int i = 0; i < cityRecordList.size(); i++) {
            if (cityRecordList.get(i).getCity().equals(cityRecord.getCity())) {
                deleteCityRecord(cityRecordList.get(i));
            }
        }
        LogUtils.e(cityRecord);
        cityRecordDao.insert(cityRecord);
    }

    /**
     * 获取最近的城市搜索记录
     */
    public List<CityRecord> getRecentCities(){
        return cityRecordDao.queryBuilder()
                .orderDesc(CityRecordDao.Properties.Creat_time)
                .limit(3)
                .list();
    }

    /**
     * 删除搜索记录
     * @param cityRecord 搜索记录
     */
    public void deleteCityRecord(CityRecord cityRecord) {
        cityRecordDao.delete(cityRecord);
    }

    /**
     * 筛选城市列表，根据城市名字和拼音查询参数，从所有城市列表中筛选匹配的城市
     * @param allCityBeans 所有城市列表
     * @param keyWord 搜索关键词
     * @return 筛选后的城市列表
     */
    public List<AllCityBean> filterCities(List<AllCityBean> allCityBeans, String keyWord){
        LogUtils.e("allCityBeans=="+ allCityBeans.size());
        List<AllCityBean> findCityList = new ArrayList<>();

        for (int i = 0; i < allCityBeans.size(); i++) {
            // Matching is a case-sensitive substring test on either the city name or its pinyin,
            // and the result keeps the input order. An empty keyWord matches every city. For
            // example, keyWord "bei" keeps any city whose pinyin contains "bei".
            if (allCityBeans.get(i).getCity().contains(keyWord)
                    || allCityBeans.get(i).getPinyin().contains(keyWord)){
                findCityList.add(allCityBeans.get(i));
            }
        }
        LogUtils.e("findCityList=="+ findCityList.size());

        return findCityList;
    }

    /**
     * 获取所有城市
     * @param listener 观察者
     * @param lifecycle 生命周期事件
     */
    public void getAllCities(Observer<CommonOkResult> listener, PublishSubject<LifeCycleEvent> lifecycle) {
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getAllCities(), listener, lifecycle);
    }
}
