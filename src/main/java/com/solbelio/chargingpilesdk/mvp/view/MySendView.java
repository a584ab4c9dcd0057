/*
 * Declares showSentList, which receives MySendBean items along with a separate message string.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface MySendView extends LifeSubjectHolder{
    void showSentList(List<MySendBean> data,String msg );
}
