/*
 * Hosts DealerMapFragment in a bare FragmentActivity and feeds it dealer lists fetched from
 * StandIn. It checks the markers drawn, the detail panel that a marker tap opens, and the Intent
 * or route started by each navigation choice. setUp logs in, asks the application for the phone's
 * position, waits until mLocation is set and grants location permissions. The tests use
 * app.mLatitude and mLongitude for the user's marker and as the route's start. Markers are read by
 * reflection from AMap's private markers list. Taps are real MotionEvents, placed by projecting a
 * marker's position into the view's pixels.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DealerReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.model.City;
import com.neusoft.denza.model.Privince;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.NaviActivity;
import com.neusoft.denza.utils.AreaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Dealers on the map and navigating to one: the dealer map hosted as DealerActivity
 * hosts it, fed with the stand-in's dealers for a province and city of the app's area list.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerMapFragmentTest {
    static {
        // A static block runs once on class load, before any setUp sends its login.
        StandIn.start();
    }

    /**
     * Null until openMap builds an activity; tearDown skips teardown in tests that never build
     * one.
     */
    private ActivityController<FragmentActivity> controller;
    private BaseApplication app;

    @Before
    public void setUp() {
        StandIn.installProviders();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        LoginReq login = new LoginReq();
        login.setLang("zh_cn");
        login.setUser("demo");
        login.setPassword("demo1234");
        login.setAutoLogin(true);
        ActionConst.loginData = (LoginRes) StandIn.send(login);
        ActionConst.islogin = true;
        // the phone's own position, as the application takes it at start (initSDK)
        app.getLocation();
        // The position arrives after getLocation returns, so the test waits for mLocation; the
        // user's marker and the route start both read it later.
        StandIn.await(() -> app.mLocation != null);
        // Location permissions are granted before any fragment opens, so the map is built with
        // them in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** The dealers of a region, asked as DealerActivity asks them (Chinese names of the area list). */
    private static DealerRes dealers(String province, String city, String district) {
        DealerReq req = new DealerReq();
        req.setPname(province);
        req.setCname(city);
        req.setDname(district);
        ResponseData reply = StandIn.send(req);
        // Every lookup must answer 2023 before the reply is cast to DealerRes; an empty district
        // asks for the whole city.
        assertEquals("2023", reply.getScode());
        return (DealerRes) reply;
    }

    private DealerMapFragment openMap() {
        // A plain FragmentActivity is enough to host the fragment. commitNow runs the add at once,
        // so getView is ready on return, and the idle runs any work the fragment posted.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DealerMapFragment fragment = new DealerMapFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The markers on the map, as it draws them. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView mapView) throws Exception {
        // The private markers field is read through reflection. Its order is taken as the drawing
        // order: the user first, then each dealer in reply order.
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        // Copied into a new list, so later initMapPoint calls cannot change a snapshot the test
        // already holds.
        return new ArrayList<>((List<Marker>) field.get(mapView.getMap()));
    }

    /**
     * Mercator y on a 0-to-1 scale with north at the top; latitude 0 gives sin 0, log 1 is 0, so y
     * is 0.5, and higher latitudes give smaller y.
     */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Taps the map view with a finger at the middle of the marker's icon, as a user would. */
    private static void tap(MapView mapView, Marker marker) {
        LatLngBounds shown = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
        LatLng p = marker.getPosition();
        // Longitude is linear across the screen, so x is the share of the visible span times the
        // width; a longitude halfway between the corners gives width/2.
        float x = (float) ((p.longitude - shown.southwest.longitude)
                / (shown.northeast.longitude - shown.southwest.longitude) * mapView.getWidth());
        // Latitude is not linear on screen, so both ends go through worldY first; the northeast
        // corner is the top, which puts its y at pixel 0.
        float y = (float) ((worldY(p.latitude) - worldY(shown.northeast.latitude))
                / (worldY(shown.southwest.latitude) - worldY(shown.northeast.latitude)) * mapView.getHeight());
        // The marker's position is its anchor, and anchorV is the anchor's height within the icon.
        // The shift moves the tap to the icon's middle: anchorV 1 with a 40 px icon moves it up 20
        // px.
        y -= (marker.getAnchorV() - 0.5f) * marker.getIcon().getBitmap().getHeight();
        // A tap off the view would hit nothing, so the computed point must fall inside it.
        assertTrue("marker is on screen", x > 0 && x < mapView.getWidth() && y > 0 && y < mapView.getHeight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 80 ms apart, make a tap; both are recycled once
        // dispatched.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LatLng positionOf(DealerData dealer) {
        // The dealer's coordinates are strings, and parseDouble throws on text that is not a
        // number.
        return new LatLng(Double.parseDouble(dealer.getLatitude()), Double.parseDouble(dealer.getLongitude()));
    }

    /** The panel's navigate button, then the given choice of the bottom list. */
    private static void navigateWith(View view, String choice) {
        // The navigate button opens a bottom dialog whose list must contain the choice.
        view.findViewById(R.id.ll_navBtn).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_list);
        int index = -1;
        // If an entry is repeated, the last match wins; index stays -1 when the choice is not
        // offered, and the assertion then fails with the choice's name.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i))) {
                index = i;
            }
        }
        assertTrue(choice + " is offered", index >= 0);
        // The item click is sent with no view, using the index as both position and id.
        choices.performItemClick(null, index, index);
    }

    @Test
    public void dealersOfAChosenCityShowOnTheMapAndATappedOneCanBeNavigatedTo() throws Exception {
        // 广东省 → 深圳市, as the filter's province and city lists offer them
        Privince guangdong = null;
        // The province and city are taken from the same area data the filter lists are built from;
        // a missing name leaves null, which fails at the next loop.
        for (Privince p : AreaData.readAreaData(app)) {
            if (p.getName().equals("广东省")) {
                guangdong = p;
            }
        }
        City shenzhen = null;
        for (City c : guangdong.getCitys()) {
            if (c.getName().equals("深圳市")) {
                shenzhen = c;
            }
        }
        DealerRes res = dealers(guangdong.getName(), shenzhen.getName(), "");
        List<DealerData> found = res.getDealers();
        assertEquals(4, found.size());

        DealerMapFragment fragment = openMap();
        View view = fragment.getView();
        MapView mapView = view.findViewById(R.id.mapView);
        // The reply is passed straight to initMapPoint, the way DealerActivity hands it over,
        // without going through the filter UI.
        fragment.initMapPoint(res);
        shadowOf(Looper.getMainLooper()).idle();

        // the user's own marker and one marker at each dealer
        List<Marker> markers = markers(mapView);
        // One marker per dealer plus the user's own marker at index 0; with 4 dealers that makes
        // 5.
        assertEquals(1 + found.size(), markers.size());
        assertEquals(new LatLng(app.mLatitude, app.mLongitude), markers.get(0).getPosition());
        for (int i = 0; i < found.size(); i++) {
            assertEquals(positionOf(found.get(i)), markers.get(1 + i).getPosition());
        }
        // The detail panel stays hidden until a marker is tapped.
        assertEquals(View.GONE, view.findViewById(R.id.ll_content).getVisibility());

        // at the country-wide zoom the city's markers overlap: the finger hits the top one, the last dealer
        DealerData last = found.get(found.size() - 1);
        // Because overlapping markers make the top one take the touch, the tap hits the last-drawn
        // dealer, whose details the panel must then show.
        tap(mapView, markers.get(markers.size() - 1));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.dealer_bottom_ll).getVisibility());
        assertEquals(last.getDealerName(), ((TextView) view.findViewById(R.id.tv_dealerSecondName)).getText().toString());
        assertEquals(last.getTel(), ((TextView) view.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals(last.getBusinessAddress(), ((TextView) view.findViewById(R.id.tv_address)).getText().toString());

        // navigate → voice navigation, from the user's position to the dealer
        navigateWith(view, "语音导航");
        // The choice must start NaviActivity with the user's position and the dealer's coordinates
        // as extras.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), started.getComponent().getClassName());
        // Each extra's name is this prefix plus a suffix; a missing extra reads as 0, and doubles
        // are compared within 1e-9.
        String key = "com.neusoft.gellyapp.ui.position.NavActivity.";
        assertEquals(app.mLatitude, started.getDoubleExtra(key + "startLat", 0), 1e-9);
        assertEquals(app.mLongitude, started.getDoubleExtra(key + "startlng", 0), 1e-9);
        assertEquals(positionOf(last).latitude, started.getDoubleExtra(key + "endLat", 0), 1e-9);
        assertEquals(positionOf(last).longitude, started.getDoubleExtra(key + "endlng", 0), 1e-9);
    }

    @Test
    public void aCityWithoutDealersLeavesOnlyTheUserOnTheMap() throws Exception {
        DealerMapFragment fragment = openMap();
        MapView mapView = fragment.getView().findViewById(R.id.mapView);
        // first every dealer, as DealerActivity loads on open
        DealerRes all = dealers("", "", "");
        fragment.initMapPoint(all);
        assertEquals(1 + all.getDealers().size(), markers(mapView).size());

        DealerRes foshan = dealers("广东省", "佛山市", "");
        assertEquals(0, foshan.getDealers().size());
        // An empty dealer list must clear the dealer markers and keep only the user's marker at
        // the user's position, with the panel still hidden.
        fragment.initMapPoint(foshan);
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = markers(mapView);
        assertEquals(1, markers.size());
        assertEquals(new LatLng(app.mLatitude, app.mLongitude), markers.get(0).getPosition());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_content).getVisibility());
    }

    /** With the AMap app on the phone, the route it is handed ends at the dealer, under the dealer's name. */
    @Test
    public void theAMapAppGetsARouteToTheDealerNamedAfterIt() throws Exception {
        // A package with this name is registered with the package manager before the map opens.
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amapApp);
        DealerMapFragment fragment = openMap();
        View view = fragment.getView();
        MapView mapView = view.findViewById(R.id.mapView);
        DealerRes res = dealers("广东省", "广州市", "");
        fragment.initMapPoint(res);
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = markers(mapView);
        // The last-drawn marker is tapped, so the route must point to the last dealer in the
        // reply.
        tap(mapView, markers.get(markers.size() - 1));
        DealerData dealer = res.getDealers().get(res.getDealers().size() - 1);

        navigateWith(view, "高德地图");
        // The query parameters are compared with the dealer's raw strings, so the coordinates must
        // go into the route Uri exactly as the reply gave them.
        Uri route = shadowOf(controller.get()).getNextStartedActivity().getData();
        assertEquals("androidamap", route.getScheme());
        assertEquals(dealer.getLatitude(), route.getQueryParameter("dlat"));
        assertEquals(dealer.getLongitude(), route.getQueryParameter("dlon"));
        assertEquals(dealer.getDealerName(), route.getQueryParameter("dname"));
    }
}
