/*
 * Declares three ways to show a Zhan: its pictures as strings, the Zhan alone, or the Zhan
 * together with PicBean entries from SingleZhanInfoResult.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.ArrayList;
import java.util.List;

public interface ZhanInfoView extends LifeSubjectHolder{
    void showZhanPics(ArrayList<String> pics);
    void showZhanInfo(Zhan zhan);
    void showZhanInfoWithPics(Zhan zhan, List<SingleZhanInfoResult.DataBean.PicBean> pics);
}
