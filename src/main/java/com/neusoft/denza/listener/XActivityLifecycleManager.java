/*
 * Tracks the live activities of the application it is registered with. Each activity is appended
 * when created and removed when destroyed, so list order is creation order and the newest is last.
 * The other lifecycle stages do nothing. The list is static, so every instance shares it.
 */
package com.neusoft.denza.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期管理，按创建顺序保存存活的Activity
 */
public class XActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivityList = new ArrayList<>();

    public XActivityLifecycleManager(Application application) {
    }

    /**
     * 获取当前存活的Activity列表
     */
    public static List<Activity> getActivityList() {
        // Returns the live list itself, not a copy, so callers see later changes and can alter it.
        return sActivityList;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended at creation, so index 0 is the oldest survivor.
        sActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by object equality, which for an Activity is identity; an activity that was
        // never added is ignored.
        sActivityList.remove(activity);
    }
}
