/*
 * Forwards lifecycle events of every activity in the application to one optional
 * RequestLifecycleCallBack, along with events of support fragments from any FragmentManager it is
 * registered with. init stores the application and registers only the activity callbacks.
 * Activities and framework fragments passed to with() are kept in lists, and these are pruned when
 * an activity is destroyed.
 */
package com.neusoft.denza.utils.http;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class LifecycleManager extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks{

    static class Build {
        /**
         * The single instance is created when Build is first used, which the JVM makes lazy and
         * thread-safe.
         */
        public static final LifecycleManager manager = new LifecycleManager();
    }

    public static void init(Application app) {
        mApplication = app;
        app.registerActivityLifecycleCallbacks(Build.manager);
    }

    private static Application mApplication;
    private List<Activity> activities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public void with(Activity activity) {
        activities.add(activity);
    }

    public void with(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Only one receiver: setCallBack replaces the previous one, and null stops forwarding; events
     * that arrive while it is null are dropped.
     */
    private RequestLifecycleCallBack callBack;

    public void setCallBack(RequestLifecycleCallBack callBack) {
        this.callBack = callBack;
    }

    public interface RequestLifecycleCallBack {
        void onStart();

        void onRresum();

        void onStop();

        void onDestory();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
        if (callBack != null) {
            callBack.onStart();
        }
    }

    @Override public void onActivityResumed(Activity activity) {
        if (callBack != null) {
            callBack.onRresum();
        }
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
        if (callBack != null) {
            callBack.onStop();
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Walking backwards lets remove(i) shift later elements without skipping any: after index
        // 2 is removed, the old index 3 has already been checked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Activity host = fragments.get(i).getActivity();
            // Fragments no longer attached to any activity are dropped too.
            if (host == null || host == activity) {
                fragments.remove(i);
            }
        }
        // Runs after the lists are pruned.
        if (callBack != null) {
            callBack.onDestory();
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, android.support.v4.app.Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        // Fragment creation is reported as onStart, the same call an activity start makes.
        if (callBack != null) {
            callBack.onStart();
        }
    }

    @Override public void onFragmentResumed(FragmentManager fm, android.support.v4.app.Fragment f) {
        super.onFragmentResumed(fm, f);
        if (callBack != null) {
            callBack.onRresum();
        }
    }

    @Override public void onFragmentStopped(FragmentManager fm, android.support.v4.app.Fragment f) {
        super.onFragmentStopped(fm, f);
        if (callBack != null) {
            callBack.onStop();
        }
    }

    @Override public void onFragmentDestroyed(FragmentManager fm, android.support.v4.app.Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (callBack != null) {
            callBack.onDestory();
        }
    }
}
