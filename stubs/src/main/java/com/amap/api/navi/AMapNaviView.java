/*
 * Holds the shared navigator in navi from onCreate until onDestroy and follows it through the
 * inner ViewListener, which stores the latest vehicle position, rewrites the status line and
 * invalidates the view so that onDraw repaints. onDraw fits the selected route's bounding box,
 * with longitude shrunk by the cosine of the middle latitude, into the view less a 48 dp margin,
 * then draws the route and a dot at the vehicle or at the route's start. AMap's view renders a
 * real map; this stub paints only that sketch on a flat colour.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

/**
 * Stand-in for AMap's AMapNaviView (the AMap SDK is not served): the navigation screen of the
 * navigator (AMapNavi.getInstance). On a plain background it draws the selected route fitted to
 * the view and the vehicle's position, with a status line at the top (distance and time left,
 * "已到达目的地" on arrival) and an exit button ("退出导航") at the bottom. Clicking the button calls
 * AMapNaviViewListener.onNaviBackClick, and when that returns false stops navigation and calls
 * onNaviCancel. onNaviViewLoaded comes once after onCreate(Bundle) and the first layout, on the
 * main looper. onDestroy detaches it from the navigator; the other lifecycle calls have nothing
 * to do.
 */
public class AMapNaviView extends FrameLayout {

    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int ROUTE_COLOR = 0xFF3A8DFF;
    private static final int VEHICLE_COLOR = 0xFFE8453C;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView status;
    private final TextView exitButton;
    private final ViewListener naviListener = new ViewListener();
    private AMapNaviViewListener viewListener;
    private AMapNavi navi;
    private NaviLatLng vehicle;
    private boolean created;
    private boolean laidOut;
    private boolean loadedReported;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);

        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setBackgroundColor(0xCC222222);
        status.setPadding(padding, padding, padding, padding);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        exitButton = new TextView(context);
        exitButton.setText("退出导航");
        exitButton.setTextColor(Color.WHITE);
        exitButton.setBackgroundColor(0xFFE8453C);
        exitButton.setPadding(padding, padding, padding, padding);
        exitButton.setContentDescription("退出导航");
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitClicked();
            }
        });
        LayoutParams exitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        exitParams.setMargins(padding, padding, padding, padding);
        addView(exitButton, exitParams);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.viewListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (navi == null) {
            navi = AMapNavi.getInstance(getContext());
            navi.addAMapNaviListener(naviListener);
        }
        created = true;
        showRouteSummary();
        reportLoadedIfDue();
    }

    /**
     * Empty in this stub, like onPause and onSaveInstanceState, whereas AMap's view passes these
     * lifecycle calls on to its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (navi != null) {
            navi.removeAMapNaviListener(naviListener);
            navi = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        reportLoadedIfDue();
    }

    private void reportLoadedIfDue() {
        if (created && laidOut && !loadedReported) {
            loadedReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onNaviViewLoaded();
                    }
                }
            });
        }
    }

    private void exitClicked() {
        AMapNaviViewListener listener = viewListener;
        if (listener != null && listener.onNaviBackClick()) {
            return;
        }
        if (navi != null) {
            navi.stopNavi();
        }
        status.setText("导航已结束");
        if (listener != null) {
            listener.onNaviCancel();
        }
    }

    private AMapNaviPath path() {
        return navi != null ? navi.selectedPath() : null;
    }

    private void showRouteSummary() {
        AMapNaviPath path = path();
        if (path == null) {
            status.setText("没有可导航的路线");
        } else {
            status.setText(describe(path.getAllLength(), path.getAllTime()));
        }
        invalidate();
    }

    private static String describe(int metres, int seconds) {
        String distance = metres >= 1000
                ? String.format(java.util.Locale.ROOT, "%.1f公里", metres / 1000.0)
                : metres + "米";
        return "剩余 " + distance + " · " + (seconds + 59) / 60 + "分钟";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        AMapNaviPath path = path();
        if (path == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<NaviLatLng> coords = path.getCoordList();
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (NaviLatLng point : coords) {
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLng = Math.min(minLng, point.getLongitude());
            maxLng = Math.max(maxLng, point.getLongitude());
        }
        float density = getResources().getDisplayMetrics().density;
        float margin = 48 * density;
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double spanX = Math.max(1e-9, (maxLng - minLng) * cos);
        double spanY = Math.max(1e-9, maxLat - minLat);
        double scale = Math.min((getWidth() - 2 * margin) / spanX, (getHeight() - 2 * margin) / spanY);
        double centreLng = (minLng + maxLng) / 2;
        double centreLat = (minLat + maxLat) / 2;

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(8 * density);
        line.setColor(ROUTE_COLOR);
        Path drawn = new Path();
        for (int i = 0; i < coords.size(); i++) {
            float x = (float) (getWidth() / 2.0 + (coords.get(i).getLongitude() - centreLng) * cos * scale);
            float y = (float) (getHeight() / 2.0 - (coords.get(i).getLatitude() - centreLat) * scale);
            if (i == 0) {
                drawn.moveTo(x, y);
            } else {
                drawn.lineTo(x, y);
            }
        }
        canvas.drawPath(drawn, line);
        NaviLatLng at = vehicle != null ? vehicle : path.getStartPoint();
        if (at != null) {
            Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
            dot.setColor(VEHICLE_COLOR);
            float x = (float) (getWidth() / 2.0 + (at.getLongitude() - centreLng) * cos * scale);
            float y = (float) (getHeight() / 2.0 - (at.getLatitude() - centreLat) * scale);
            canvas.drawCircle(x, y, 9 * density, dot);
        }
    }

    /** Follows the navigator. */
    private final class ViewListener extends NaviListenerAdapter {
        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            vehicle = null;
            showRouteSummary();
        }

        @Override
        public void onStartNavi(int type) {
            vehicle = null;
            showRouteSummary();
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            vehicle = location.getCoord();
            invalidate();
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            status.setText(describe(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime()));
        }

        @Override
        public void onArriveDestination() {
            status.setText("已到达目的地");
        }
    }
}
