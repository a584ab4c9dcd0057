package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

import java.util.List;

public interface ScreenFilterView extends LifeSubjectHolder {
  /**
   * The whole ScreenOperatorBean list is delivered in a single call.
   */
  void showScreenOperators(List<ScreenOperatorBean> result);
}
