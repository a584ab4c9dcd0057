/*
 * Declares callbacks for account info as a UserAccountInfoBean, a list of zhan_list table
 * entities, and a single Zhan detail bean.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface UserZhanView extends LifeSubjectHolder{
    void showAccountInfo(UserAccountInfoBean data);
    void showUserZhans(List<zhan_list> list);
    void showZhanDetail(Zhan bean);
}
