/*
 * Exposes a PublishSubject of LifeCycleEvent values through getLifeSubject.
 */
package com.solbelio.chargingpilesdk.mvp.base;

import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

public interface LifeSubjectHolder {
    PublishSubject<LifeCycleEvent> getLifeSubject();

}
