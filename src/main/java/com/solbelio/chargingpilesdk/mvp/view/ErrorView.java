/*
 * Declares only an error-message callback and an empty-state callback, besides the inherited
 * lifecycle subject.
 */
package com.solbelio.chargingpilesdk.mvp.view;

import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;

public interface ErrorView extends LifeSubjectHolder {
    void showError(String errMsg);

    void showEmpty();

}
