/*
 * Declares showAccount for a UserAccountInfoBean, plus the inherited lifecycle subject.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

public interface AccountView extends LifeSubjectHolder {

    void showAccount(UserAccountInfoBean data);
}
