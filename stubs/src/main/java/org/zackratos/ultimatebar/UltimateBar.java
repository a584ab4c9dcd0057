/*
 * Stand-in for org.zackratos.ultimatebar.UltimateBar (the status-bar library the charging-station
 * module's BaseActivity uses; no registry serves it). Only what the module calls: it colours the
 * status bar (and the navigation bar where asked) through the window.
 */
package org.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    private final Activity activity;

    public UltimateBar(Activity activity) {
        this.activity = activity;
    }

    /** Colours the status bar; alpha is 0 (opaque) … 255 (transparent). */
    public void setColorStatusBar(int color, int alpha) {
        window().setStatusBarColor(withAlpha(color, alpha));
    }

    /** Colours the status bar and the navigation bar. */
    public void setColorBar(int color, int alpha, int navigationColor, int navigationAlpha) {
        window().setStatusBarColor(withAlpha(color, alpha));
        window().setNavigationBarColor(withAlpha(navigationColor, navigationAlpha));
    }

    /** Lays the content under both bars and tints them with the given colours. */
    public void setTransparentBar(int color, int alpha, int navigationColor, int navigationAlpha) {
        window().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window().setStatusBarColor(withAlpha(color, alpha));
        window().setNavigationBarColor(withAlpha(navigationColor, navigationAlpha));
    }

    private Window window() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int withAlpha(int color, int alpha) {
        return Color.argb(255 - alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
