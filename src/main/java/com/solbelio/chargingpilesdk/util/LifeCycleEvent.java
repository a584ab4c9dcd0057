package com.solbelio.chargingpilesdk.util;

/**
 * 页面生命周期事件：BaseActivity 在 onPause/onStop/onDestroy 发出，请求随 DESTROY 结束
 */
public enum LifeCycleEvent {
    PAUSE,
    STOP,
    DESTROY
}
