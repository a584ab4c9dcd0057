/*
 * Singleton stack of activities that are pushed and popped by their owners and closed together by
 * finishAll. popActivity removes the given activity wherever it sits, so activities may be
 * destroyed in any order. finishAll pops until the stack is empty and calls finish only on
 * activities that are not already finishing.
 */
package com.solbelio.chargingpilesdk.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 模块内打开的页面栈：BaseActivity 创建时入栈、销毁时出栈，退出模块时全部关闭
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭栈内所有页面 */
    public void finishAll() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 同 finishAll */
    public void finishAllActivity() {
        finishAll();
    }
}
