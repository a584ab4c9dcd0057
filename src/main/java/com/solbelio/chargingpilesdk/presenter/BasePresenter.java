/*
 * Holds the view a presenter reports to. Load methods such as loadBills test it for null before
 * starting a request, and detachView clears it so later calls start nothing.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.mvp.base.LifeSubjectHolder;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Base presenter holding the attached view.
 */
public abstract class BasePresenter<T extends LifeSubjectHolder> {

    protected T view;

    public BasePresenter(T view, BaseActivity activity) {
        this.view = view;
        new WeakReference<BaseActivity>(activity);
    }

    public BasePresenter(T view) {
        this.view = view;
    }

    public void detachView() {
        if (this.view != null) {
            this.view = null;
        }
    }
}
