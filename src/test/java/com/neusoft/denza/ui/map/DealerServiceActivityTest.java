package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.DealerReq;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.model.City;
import com.neusoft.denza.model.Privince;
import com.neusoft.denza.ui.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Finding a service outlet by keyword on the map and going on to book it, against the stand-in's dealer list. */
@RunWith(RobolectricTestRunner.class)
public class DealerServiceActivityTest {
    static {
        StandIn.start();
    }

    private ActivityController<DealerServiceActivity> controller;
    private BaseApplication app;

    @Before
    public void setUp() {
        StandIn.installProviders();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        SvcSession.login("ma", "ma123456");
        // the phone's own position, as the application takes it at start
        app.getLocation();
        StandIn.await(() -> app.mLocation != null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SvcSession.logout();
    }

    /** The outlets whose name or address has the keyword, as the stand-in answers DealerServiceActivity's search. */
    private static List<DealerData> outlets(String key) {
        DealerReq req = new DealerReq();
        req.setPname("");
        req.setCname("");
        req.setDname("");
        req.setKey(key);
        return ((DealerRes) StandIn.send(req)).getDealers();
    }

    /** The markers on the map, as it draws them. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView mapView) {
        try {
            Field field = AMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            return new ArrayList<>((List<Marker>) field.get(mapView.getMap()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Taps the map view with a finger at the middle of the marker's icon, as a user would. */
    private static void tap(MapView mapView, Marker marker) {
        LatLngBounds shown = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
        LatLng p = marker.getPosition();
        float x = (float) ((p.longitude - shown.southwest.longitude)
                / (shown.northeast.longitude - shown.southwest.longitude) * mapView.getWidth());
        float y = (float) ((worldY(p.latitude) - worldY(shown.northeast.latitude))
                / (worldY(shown.southwest.latitude) - worldY(shown.northeast.latitude)) * mapView.getHeight());
        y -= (marker.getAnchorV() - 0.5f) * marker.getIcon().getBitmap().getHeight();
        assertTrue("marker is on screen", x > 0 && x < mapView.getWidth() && y > 0 && y < mapView.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LatLng positionOf(DealerData dealer) {
        return new LatLng(Double.parseDouble(dealer.getLatitude()), Double.parseDouble(dealer.getLongitude()));
    }

    @Test
    public void outletsFoundByKeywordShowOnTheMapAndOneIsBooked() {
        List<DealerData> all = outlets("");
        List<DealerData> found = outlets("福田");
        assertTrue(found.size() > 0 && found.size() < all.size());

        controller = Robolectric.buildActivity(DealerServiceActivity.class).setup();
        DealerServiceActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = activity.findViewById(R.id.mapView);
        // on opening: every outlet, and the user
        StandIn.await(() -> markers(mapView).size() == 1 + all.size());

        // the keyword in the search box, then the search icon
        ((EditText) activity.findViewById(R.id.title_middle_txt)).setText("福田");
        activity.findViewById(R.id.service_search_icon).performClick();
        StandIn.await(() -> markers(mapView).size() == 1 + found.size());
        List<Marker> markers = markers(mapView);
        assertEquals(new LatLng(app.mLatitude, app.mLongitude), markers.get(0).getPosition());
        for (int i = 0; i < found.size(); i++) {
            assertEquals(positionOf(found.get(i)), markers.get(1 + i).getPosition());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());

        // a tap on an outlet shows it; the markers overlap at this zoom, so the finger hits the top one, the last outlet
        DealerData outlet = found.get(found.size() - 1);
        tap(mapView, markers.get(markers.size() - 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        assertEquals(outlet.getDealerName(), ((TextView) activity.findViewById(R.id.tv_dealerSecondName)).getText().toString());
        assertEquals(outlet.getTel(), ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals(outlet.getBusinessAddress(), ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

        // book → the booking screen for that outlet, as the one to close once booked (type "1")
        View book = activity.findViewById(R.id.ll_booking);
        assertEquals(View.VISIBLE, book.getVisibility());
        book.performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookServiceActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(outlet.getDealerName(), booking.getStringExtra("dealerName"));
        assertEquals(outlet.getId(), booking.getStringExtra("dealerId"));
        assertEquals(outlet.getRecommend(), booking.getStringExtra("recommend"));
        assertEquals("1", booking.getStringExtra("type"));

        // once that booking is made, the booking screen's broadcast closes this map
        app.sendBroadcast(new Intent("ClOSE_SERVICE_MAP_FRAGMENT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allProvincesAfterACityLeaveNoDistrictsOfThatCity() {
        List<DealerData> all = outlets("");
        controller = Robolectric.buildActivity(DealerServiceActivity.class).setup();
        DealerServiceActivity activity = controller.get();
        MapView mapView = activity.findViewById(R.id.mapView);
        StandIn.await(() -> markers(mapView).size() == 1 + all.size() && activity.popupWindow != null);

        // the filter: 北京市 among the provinces, then its city 北京市, whose districts then show
        View filter = activity.findViewById(R.id.title_right_second_btn);
        filter.performClick();
        View lists = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView provinces = lists.findViewById(R.id.lv_province);
        ListView cities = lists.findViewById(R.id.lv_city);
        ListView districts = lists.findViewById(R.id.lv_area);
        assertEquals("北京市", ((Privince) provinces.getItemAtPosition(2)).getName());
        provinces.performItemClick(null, 2, 2);
        assertEquals("北京市", ((City) cities.getItemAtPosition(1)).getName());
        cities.performItemClick(null, 1, 1);
        StandIn.await(() -> markers(mapView).size() < 1 + all.size());
        assertTrue(districts.getCount() > 0);

        // the filter again, and "全部": every outlet, and no districts of the city left to tap
        filter.performClick();
        assertEquals("全部", ((Privince) provinces.getItemAtPosition(0)).getName());
        provinces.performItemClick(null, 0, 0);
        StandIn.await(() -> markers(mapView).size() == 1 + all.size());
        assertEquals(0, districts.getCount());
    }
}
