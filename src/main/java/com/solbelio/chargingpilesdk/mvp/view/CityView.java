/*
 * Declares callbacks for city data: full and result lists as AllCityBean, hot cities as plain
 * strings, and an error message.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.AllCityBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface CityView extends LifeSubjectHolder {

    void showAllCities(List<AllCityBean> data);

    void showCityError(String errMsg);

    void showHotCities(List<String> data);

    void showCityResults(List<AllCityBean> data);
}
