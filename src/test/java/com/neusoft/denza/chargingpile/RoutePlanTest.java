/*
 * Drives the route-planning screens of the charging-pile module under Robolectric as a user would.
 * Each test launches an activity through StationUser, clicks its views, takes the Intent it
 * started with next, and launches the following screen from that Intent. Results that arrive
 * asynchronously (searches, routes, station markers, info windows) are polled with StandIn.await,
 * and map state is read through the MapScreens helpers. Route records persist between tests, so
 * the short-route test deletes its own record to keep the first test's record at the row it
 * expects.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.markers;
import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.settle;
import static com.neusoft.denza.chargingpile.MapScreens.tap;
import static com.neusoft.denza.chargingpile.MapScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.model.entity.bean.RouteData;
import com.solbelio.chargingpilesdk.model.entity.table.RouteRecord;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.repository.RouteRecordManager;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.view.activity.RouteMainActivity;
import com.solbelio.chargingpilesdk.view.activity.RouteNaviActivity;
import com.solbelio.chargingpilesdk.view.activity.RouteSelectByMapActivity;
import com.solbelio.chargingpilesdk.view.activity.RouteSelectBySearchActivity;
import com.solbelio.chargingpilesdk.view.activity.RouteSettingActivity;
import com.solbelio.chargingpilesdk.view.activity.RouteShowActivity;
import com.solbelio.chargingpilesdk.widget.LoadingDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Route planning: a start and an end picked, the routes between them with the charging
 * stations along the chosen one, a station added as a way point, navigation on the route; the
 * route preferences; the planned routes kept as records.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {
    static {
        // Runs once when the class is loaded, before any setUp or test method.
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Installs the providers and then initialises the SDK on the test application, so every
        // test starts from this state.
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    @After
    public void tearDown() {
        // Logs the user out after each test so that a session from one test does not carry into
        // the next.
        StationUser.logOut();
    }

    /** The screen the activity just started, checked to be of that type. */
    private static Intent next(android.app.Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each click that
        // starts a screen must be matched by exactly one call to next.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The component holds only a class name, so the expected type is compared by its name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        // A missing id fails with a NullPointerException, and a view that is not a TextView fails
        // with a ClassCastException, rather than with an assertion message.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The markers of the stations along the route (title "0", or "1".."3" for way points). */
    private static List<Marker> stationMarkers(MapView map) {
        // Markers with no attached object are skipped, which leaves only the station markers.
        List<Marker> out = new ArrayList<>();
        for (Marker m : markers(map)) {
            if (m.getObject() != null) {
                out.add(m);
            }
        }
        return out;
    }

    private static String stationId(Marker marker) {
        // Each station marker's object is a Bundle holding a zhan_list under "zhan_info"; its id
        // is concatenated with "" so it can be compared with strings such as "1001".
        return ((zhan_list) ((android.os.Bundle) marker.getObject()).getSerializable("zhan_info")).getId() + "";
    }

    private static Marker markerOf(MapView map, String id) {
        for (Marker m : stationMarkers(map)) {
            if (stationId(m).equals(id)) {
                return m;
            }
        }
        // Failing here names the missing id, which is clearer than a null marker later.
        throw new AssertionError("no marker of station " + id);
    }

    /** As a user of the app in English (the module's own texts stay Chinese). */
    @Test
    @Config(qualifiers = "en")
    public void aRouteShowsTheStationsAlongItAWayPointChangesItAndNavigationFollowsIt() {
        // chosen earlier in the app; it applies from the app's start
        AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
        // initLanguage applies the language that was just stored, before any screen is launched,
        // so the main screen shows English texts.
        AppLanguageUtils.initLanguage();
        RouteMainActivity main = StationUser.launch(RouteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteMainActivity.class));
        // the map has been opened before: its station database is on the phone
        StationRepository.getInstance().initStationsFromAsset(main);
        // With no start picked, the start field shows the English default, and confirm stays
        // disabled until an end is chosen.
        TextView startText = main.findViewById(R.id.evsdk_tv_start);
        TextView sure = main.findViewById(R.id.evsdk_tv_sure);
        assertEquals("My location", startText.getText().toString());
        assertFalse(sure.isEnabled());

        // the end: searched by name
        main.findViewById(R.id.evsdk_tv_end).performClick();
        // The search screen is launched from the very intent the click started.
        RouteSelectBySearchActivity pick = StationUser.launch(RouteSelectBySearchActivity.class, next(main, RouteSelectBySearchActivity.class));
        RecyclerView found = pick.findViewById(R.id.evsdk_rv_search);
        pick.getSearchEdit().setText("华强北");
        // Search results arrive asynchronously, so the test waits for at least one row before
        // reading it.
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // The click goes to the inner layout of the first row, not to the row view itself.
        row(found, 0).findViewById(R.id.evsdk_serach_layout).performClick();
        // Picking a result finishes the search screen and writes the name back into the main
        // screen, which enables confirm.
        assertTrue(pick.isFinishing());
        assertEquals("华强北步行街", text(main.getWindow().getDecorView(), R.id.evsdk_tv_end));
        assertTrue(sure.isEnabled());

        sure.performClick();
        Intent show = next(main, RouteShowActivity.class);
        // The route screen receives both ends as a serialised RouteData under "route_data".
        RouteData data = (RouteData) show.getSerializableExtra("route_data");
        assertEquals(main.getString(R.string.evsdk_my_location), data.getStart_name());
        assertEquals("华强北步行街", data.getEnd_name());
        // kept as a record, listed under the title
        RecyclerView records = main.findViewById(R.id.evsdk_rv_record);
        // Waits for at least three rows before reading row 1, the row where this route's record is
        // expected; start and end are joined by a spaced em dash.
        StandIn.await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() >= 3);
        assertEquals(main.getString(R.string.evsdk_my_location) + " — 华强北步行街", text(row(records, 1), R.id.evsdk_tv_record));

        RouteShowActivity route = StationUser.launch(RouteShowActivity.class, show);
        // the first time, the guide explains the way points
        androidx.appcompat.app.AlertDialog guide = null;
        // Keeps the last AlertDialog among the shown dialogs; if none was shown, guide stays null
        // and the next line fails with a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof androidx.appcompat.app.AlertDialog) {
                guide = (androidx.appcompat.app.AlertDialog) d;
            }
        }
        assertTrue(guide.isShowing());
        assertEquals(route.getString(R.string.evsdk_route_guide_msg),
                ((TextView) guide.findViewById(android.R.id.message)).getText().toString());
        guide.dismiss();
        MapView map = route.findViewById(R.id.evsdk_map_view);
        View one = route.findViewById(R.id.route_line_one);
        // Waits until the first route line is visible and at least one station marker is drawn;
        // settle then runs layout so the visible region matches what is drawn.
        StandIn.await(() -> one.getVisibility() == View.VISIBLE && !stationMarkers(map).isEmpty());
        settle();
        // three routes from the user's fix (22.543099,114.057868) to 华强北步行街, the first chosen
        assertEquals(View.VISIBLE, route.findViewById(R.id.route_line_three).getVisibility());
        // Only route one's selected view is visible, which marks it as the chosen route.
        assertEquals(View.VISIBLE, route.findViewById(R.id.route_line_one_view).getVisibility());
        // The distance is saved so that the redraw after a way point is added can be detected.
        String distanceBefore = text(route.getWindow().getDecorView(), R.id.route_line_one_distance);
        // the stations along it, from the phone's database: 福田中心区 and 华强北停车场
        List<String> along = new ArrayList<>();
        for (Marker m : stationMarkers(map)) {
            along.add(stationId(m));
        }
        // Exactly two station ids are expected, and both must be present.
        assertEquals(2, along.size());
        assertTrue(along.contains("1001") && along.contains("1003"));
        // Confirm stays disabled until a way point is added.
        assertFalse(route.findViewById(R.id.evsdk_tv_sure).isEnabled());

        // a station tapped: its window, filled from the server, offers it as a way point
        Marker futian = markerOf(map, "1001");
        // The position is saved now, since the markers are looked up again after the route is
        // redrawn.
        LatLng wayPoint = futian.getPosition();
        // tap fails if the marker's computed screen point lies outside the map view.
        tap(map, futian);
        // The info window's views are found inside the map view; the test waits until its name has
        // been filled in.
        StandIn.await(() -> map.findViewById(R.id.evsdk_tv_info_name) != null
                && "福田中心区充电站".equals(text(map, R.id.evsdk_tv_info_name)));
        assertEquals("特来电", text(map, R.id.evsdk_tv_info_supplier));
        map.findViewById(R.id.evsdk_rl_routeadd).performClick();
        // Waits for the distance text to change and then for station markers to be drawn again.
        StandIn.await(() -> !text(route.getWindow().getDecorView(), R.id.route_line_one_distance).equals(distanceBefore));
        StandIn.await(() -> !stationMarkers(map).isEmpty());
        settle();
        // the route now passes the station, drawn as way point one
        AMapNavi navi = AMapNavi.getInstance(route);
        // The tag on route_line_one is the key of the chosen path in getNaviPaths.
        AMapNaviPath path = navi.getNaviPaths().get(route.findViewById(R.id.route_line_one).getTag());
        assertEquals(1, path.getWayPoint().size());
        // The single way point must equal the tapped station's position.
        assertEquals(new NaviLatLng(wayPoint.latitude, wayPoint.longitude), path.getWayPoint().get(0));
        assertEquals("1", markerOf(map, "1001").getTitle());
        assertEquals(View.GONE, route.findViewById(R.id.evsdk_view_guide).getVisibility());

        // navigation along the chosen route, to the end
        route.findViewById(R.id.evsdk_tv_sure).performClick();
        Intent naviIntent = next(route, RouteNaviActivity.class);
        // The "gps" extra defaults to false here, so a missing extra fails.
        assertTrue(naviIntent.getBooleanExtra("gps", false));
        RouteNaviActivity naviScreen = StationUser.launch(RouteNaviActivity.class, naviIntent);
        AMapNaviView naviView = naviScreen.findViewById(R.id.evsdk_navi_view);
        settle();
        // The navigation status text is read from the first child of the navigation view.
        TextView status = (TextView) naviView.getChildAt(0);
        // The status text is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("剩余 "));
        // Advances the main looper by six seconds, within which the navigation is expected to
        // reach the destination.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("已到达目的地", status.getText().toString());
    }

    @Test
    public void aShortRouteShowsTheStationBesideIt() {
        // The same flow as the first test, but with a different destination and in the default
        // language.
        RouteMainActivity main = StationUser.launch(RouteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteMainActivity.class));
        StationRepository.getInstance().initStationsFromAsset(main);
        main.findViewById(R.id.evsdk_tv_end).performClick();
        RouteSelectBySearchActivity pick = StationUser.launch(RouteSelectBySearchActivity.class, next(main, RouteSelectBySearchActivity.class));
        RecyclerView found = pick.findViewById(R.id.evsdk_rv_search);
        pick.getSearchEdit().setText("莲花山公园");
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        row(found, 0).findViewById(R.id.evsdk_serach_layout).performClick();
        assertEquals("莲花山公园", text(main.getWindow().getDecorView(), R.id.evsdk_tv_end));
        main.findViewById(R.id.evsdk_tv_sure).performClick();

        RouteShowActivity route = StationUser.launch(RouteShowActivity.class, next(main, RouteShowActivity.class));
        MapView map = route.findViewById(R.id.evsdk_map_view);
        // the stations are loaded once the route is drawn; the loading dialog closes with them
        StandIn.await(() -> route.findViewById(R.id.route_line_one).getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() instanceof LoadingDialog2
                && !ShadowDialog.getLatestDialog().isShowing());
        settle();
        // about 1.2 km from the user's fix to 莲花山公园; 福田中心区充电站 lies within a kilometre of it
        List<Marker> along = stationMarkers(map);
        // Exactly one station is expected near this shorter route.
        assertEquals(1, along.size());
        assertEquals("1001", stationId(along.get(0)));
        // the route was kept as a record; it goes, so that the other cases find theirs first
        for (RouteRecord record : RouteRecordManager.getInstance().getRecentRoutes()) {
            if ("莲花山公园".equals(record.getEnd_name())) {
                RouteRecordManager.getInstance().deleteRouteRecord(record);
            }
        }
    }

    @Test
    public void aPlacePickedOnTheMapIsTheStart() {
        RouteMainActivity main = StationUser.launch(RouteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteMainActivity.class));
        // Tapping the start field opens the same search screen that the end field uses.
        main.findViewById(R.id.evsdk_tv_start).performClick();
        RouteSelectBySearchActivity pick = StationUser.launch(RouteSelectBySearchActivity.class, next(main, RouteSelectBySearchActivity.class));
        pick.findViewById(R.id.evsdk_rl_map).performClick();
        Intent byMap = next(pick, RouteSelectByMapActivity.class);
        // "route_start" tells the map screen which field its pick fills.
        assertEquals("route_start", byMap.getStringExtra("route_type"));
        RouteSelectByMapActivity onMap = StationUser.launch(RouteSelectByMapActivity.class, byMap);
        // the map centres on the user's fix: the address there and the places around it
        StandIn.await(() -> "广东省深圳市福田区福中三路".equals(text(onMap.getWindow().getDecorView(), R.id.evsdk_tv_address)));
        RecyclerView around = onMap.findViewById(R.id.evsdk_rv_address);
        // More than three rows are required, though only the first three are read.
        StandIn.await(() -> around.getAdapter() != null && around.getAdapter().getItemCount() > 3);
        List<String> names = texts(around, 3, R.id.evsdk_tv_name);
        assertEquals("深圳市民中心", names.get(0));
        int index = names.indexOf("福田站");
        // index must be greater than 0: the target is among the first three rows but not the first
        // one.
        assertTrue(names.toString(), index > 0);

        // Clicking a row sets the main screen's start and finishes both the map screen and the
        // search screen.
        row(around, index).performClick();
        assertEquals("福田站", text(main.getWindow().getDecorView(), R.id.evsdk_tv_start));
        assertTrue(onMap.isFinishing());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void preferencesExcludeEachOtherAndShowOnThePlanningScreen() {
        RouteSettingActivity setting = StationUser.launch(RouteSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteSettingActivity.class));
        Switch avoidCost = setting.findViewById(R.id.evsdk_switch_avoid_cost);
        Switch highwayFirst = setting.findViewById(R.id.evsdk_switch_priority_highway);
        // Avoid tolls and avoid congestion are switched on first, so that switching on highway
        // first can be seen to turn avoid tolls off.
        avoidCost.performClick();
        ((Switch) setting.findViewById(R.id.evsdk_switch_avoid_congestion)).performClick();
        // highways first cannot go with avoiding tolls
        highwayFirst.performClick();
        assertFalse(avoidCost.isChecked());
        // leaving through the toolbar's back stores them
        for (int i = 0; i < setting.getToolbar().getChildCount(); i++) {
            if (setting.getToolbar().getChildAt(i) instanceof ImageButton) {
                setting.getToolbar().getChildAt(i).performClick();
            }
        }
        assertTrue(setting.isFinishing());
        // The stored values are read from MyApplication after the screen has finished.
        assertTrue(MyApplication.isAvoidCongestion());
        assertFalse(MyApplication.isAvoidCost());
        assertTrue(MyApplication.isPriorityHighway());

        RouteMainActivity main = StationUser.launch(RouteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RouteMainActivity.class));
        // With preferences set, the default label is hidden and a label is shown for each
        // preference that is on.
        assertEquals(View.GONE, main.findViewById(R.id.evsdk_tv_default).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.evsdk_tv_avoid_congestion).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.evsdk_tv_avoid_cost).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.evsdk_tv_priority_highway).getVisibility());
    }
}
