/*
 * Tests the charging SDK's station map under Robolectric, logged in as ev with location and
 * storage permissions granted before each test. openMap opens the map as the host does and waits
 * for the city 深圳 and for station markers. The helpers read the map back as a list of station ids
 * for each visible marker, taking each cluster's items by reflection. The tests follow the map
 * into its subpages through the Intents it starts and check what changes on return: synced
 * stations, a filter, a city, an address, and a traffic setting that survives reopening.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.markers;
import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.settle;
import static com.neusoft.denza.chargingpile.MapScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.util.SdkPrefs;
import com.solbelio.chargingpilesdk.view.activity.BasicNaviActivity;
import com.solbelio.chargingpilesdk.view.activity.MainMapActivity;
import com.solbelio.chargingpilesdk.view.activity.ScreenActivity;
import com.solbelio.chargingpilesdk.view.activity.SearchAddressActivity;
import com.solbelio.chargingpilesdk.view.activity.SelectCityActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanListActivity;
import com.solbelio.chargingpilesdk.view.cluster.StationPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The station map: the stations of the phone's database in clusters around the user's fix,
 * the sync socket's changes, one station's window and navigating to it; the filter, a city
 * and an address chosen from it; the traffic switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMapActivityTest {
    static {
        // Starts the server in the class's static block, so it is serving before setUp or any test
        // in this sandbox runs.
        StandIn.start();
    }

    /**
     * Runs before each test, because Robolectric gives each test a fresh application: provider,
     * SDK, the two location and two storage permissions, then the ev account.
     */
    @Before
    public void setUp() {
        StandIn.installProviders();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.initSDK();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StationUser.logIn("ev", "ev123456");
    }

    @After
    public void tearDown() {
        // Logs the ev account out after each test; the map pages are closed through
        // StationUser.close inside the tests.
        StationUser.logOut();
    }

    /** Opens the map as the host does (no extras) and waits for the user's city and the stations. */
    private MainMapActivity openMap() {
        // The map is started with a bare Intent to its class, carrying no extras.
        MainMapActivity map = StationUser.launch(MainMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class));
        MapView mapView = map.findViewById(R.id.map_view);
        // Two waits: first the city name, then at least one visible marker that carries stations.
        // StandIn.await runs the main looper between checks and fails after 15 seconds.
        StandIn.await(() -> "深圳".equals(((TextView) map.findViewById(R.id.evsdk_tv_city)).getText().toString()));
        StandIn.await(() -> !stations(mapView).isEmpty());
        return map;
    }

    /**
     * Takes the next started Intent, fails with nothing started when there is none, and checks the
     * page it names. An intent without a component would make getClassName throw here.
     */
    private static Intent next(android.app.Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The station ids of a cluster's marker (one for a single station). */
    @SuppressWarnings("unchecked")
    private static List<Long> idsOf(Marker m) {
        // A marker's object is read as a cluster, and its declared getItems method is called by
        // reflection; each item's station id is collected. Any reflection error fails the test as
        // an AssertionError.
        try {
            Object cluster = m.getObject();
            Method items = cluster.getClass().getDeclaredMethod("getItems");
            items.setAccessible(true);
            List<Long> ids = new ArrayList<>();
            for (Object point : (List<Object>) items.invoke(cluster)) {
                ids.add(((StationPoint) point).getStation().getId());
            }
            // Sorted ascending, so a cluster of [1003, 1001] compares equal to the expected [1001,
            // 1003] whatever order its items come in.
            Collections.sort(ids);
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The station ids of each marker on the map (one for a single station, more for a cluster). */
    private static List<List<Long>> stations(MapView mapView) {
        // Only visible markers that carry an object count as stations, so any other marker on the
        // map is left out of the list.
        List<List<Long>> out = new ArrayList<>();
        for (Marker m : markers(mapView)) {
            // The outer list keeps the order that markers(mapView) returns, which the
            // exact-equality checks in the tests depend on.
            if (m.getObject() != null && m.isVisible()) {
                out.add(idsOf(m));
            }
        }
        return out;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Marker markerOf(MapView mapView, long id) {
        for (Marker m : markers(mapView)) {
            if (m.getObject() == null || !m.isVisible()) {
                continue;
            }
            List<Long> ids = idsOf(m);
            // Only a single-station marker matches, so a cluster that contains the id is passed
            // over. ids.get(0) is unboxed to compare with the long id.
            if (ids.size() == 1 && ids.get(0) == id) {
                return m;
            }
        }
        // No visible single-station marker with that id fails the test.
        throw new AssertionError("no marker of station " + id);
    }

    @Test
    public void theDatabasesStationsShowInClustersTheSocketsChangesFollowAndATappedOneIsNavigatedTo() {
        MainMapActivity map = openMap();
        MapView mapView = map.findViewById(R.id.map_view);
        // at the user's fix: 福田中心区 of the bundled database, on its own
        assertEquals(Collections.singletonList(Collections.singletonList(1001L)), stations(mapView));
        // zoomed out three times: it and 华强北停车场 (3 km apart) gather in one cluster; 南山科技园 comes into view
        for (int i = 0; i < 3; i++) {
            // Each zoom-out click widens the view; after three clicks, the test's comments expect
            // two stations to merge into one cluster and a third to come into view.
            map.findViewById(R.id.evsdk_iv_zoomout).performClick();
        }
        // Compared with equals, so both the markers' order and each cluster's sorted ids must
        // match: [[1001, 1003], [1002]].
        StandIn.await(() -> stations(mapView).equals(Arrays.asList(Arrays.asList(1001L, 1003L), Collections.singletonList(1002L))));

        // meanwhile the socket has handed over the changes since the bundled database
        StandIn.await(() -> "3".equals(MyApplication.getLogId()));
        // The map is closed and opened again after the log id reaches 3, so the new map loads the
        // stations after the sync.
        StationUser.close(map);
        MainMapActivity again = openMap();
        MapView againView = again.findViewById(R.id.map_view);
        // Exactly two markers are expected after reopening, one of them station 1008 on its own.
        StandIn.await(() -> stations(againView).size() == 2);
        assertTrue(stations(againView).contains(Collections.singletonList(1008L)));

        // 福田站充电站 (added by the sync) tapped: its window, from the server
        Marker added = markerOf(againView, 1008L);
        // Taps the single-station marker of 1008; the window is then filled from the server, so
        // its visibility and name are waited for together.
        tap(againView, added);
        View window = again.findViewById(R.id.evsdk_ll_window);
        StandIn.await(() -> window.getVisibility() == View.VISIBLE && "福田站充电站".equals(text(again, R.id.evsdk_window_zhan_name)));
        assertEquals("可使用本APP扫码支付", text(again, R.id.evsdk_window_costway));
        assertEquals("2", text(again, R.id.evsdk_window_fast_num));
        assertEquals("2", text(again, R.id.evsdk_window_slow_num));
        assertEquals(View.GONE, again.findViewById(R.id.evsdk_window_fastable).getVisibility());
        assertEquals("4分", text(again, R.id.evsdk_window_zhan_grade));
        // The distance is expected as whole metres, such as 850m; the assertion's message shows
        // the actual text.
        assertTrue(text(again, R.id.evsdk_window_zhan_distance), text(again, R.id.evsdk_window_zhan_distance).matches("\\d+m"));

        // navigate → the module's own navigation, from the user's fix to the station
        again.findViewById(R.id.evsdk_window_navigation).performClick();
        // After settle, the bottom sheet is looked up by its tag BottomDialog, and its
        // basic-navigation entry is clicked.
        settle();
        DialogFragment sheet = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getView().findViewById(R.id.evsdk_tv_basicNavi).performClick();
        Intent navi = next(again, BasicNaviActivity.class);
        // The start coordinates travel as strings and are compared as parsed doubles within 1e-9
        // against the user's fix.
        assertEquals(22.543099, Double.parseDouble(navi.getStringExtra("start_lat")), 1e-9);
        assertEquals(114.057868, Double.parseDouble(navi.getStringExtra("start_lon")), 1e-9);
        // The end of the route must be the tapped marker's position.
        assertEquals(added.getPosition().latitude, Double.parseDouble(navi.getStringExtra("end_lat")), 1e-9);
        assertEquals(added.getPosition().longitude, Double.parseDouble(navi.getStringExtra("end_lon")), 1e-9);
    }

    @Test
    public void aFilterChosenFromTheMapNarrowsItsStations() throws Exception {
        MainMapActivity map = openMap();
        MapView mapView = map.findViewById(R.id.map_view);
        // Waits for log id 3 first, so station 1008 from the sync is in place before the filter is
        // applied.
        StandIn.await(() -> "3".equals(MyApplication.getLogId()));
        map.findViewById(R.id.evsdk_iv_screen).performClick();
        ScreenActivity screen = StationUser.launch(ScreenActivity.class, next(map, ScreenActivity.class));
        RecyclerView grid = screen.findViewById(R.id.evsdk_rv_screen);
        StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Row 2 of the filter grid is a CheckBox whose text must be 国家电网, checked with a click.
        CheckBox stateGrid = (CheckBox) row(grid, 2);
        assertEquals("国家电网", stateGrid.getText().toString());
        stateGrid.performClick();
        // The chosen suppliers are kept in the private field supplierSql, read by reflection. The
        // wait polls until it holds the clause for that one supplier.
        java.lang.reflect.Field sql = ScreenActivity.class.getDeclaredField("supplierSql");
        sql.setAccessible(true);
        StandIn.await(() -> {
            try {
                return " and (supplier='国家电网')".equals(sql.get(screen));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Toasts are reset so that the latest toast afterwards is the map's count of matching
        // stations.
        ShadowToast.reset();
        screen.findViewById(R.id.evsdk_tv_sure).performClick();
        StationUser.close(screen);

        // the map reloads: 华强北停车场 and 福田站 (synced) are 国家电网's
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("共2个符合条件的站点", ShadowToast.getTextOfLatestToast());
        // The toast counts two matching stations, while the map is expected to show 1008 alone as
        // a single marker.
        StandIn.await(() -> stations(mapView).equals(Collections.singletonList(Collections.singletonList(1008L))));
    }

    @Test
    public void aCityAndThenAnAddressChosenFromTheMapMoveItAndCentreTheList() {
        MainMapActivity map = openMap();
        MapView mapView = map.findViewById(R.id.map_view);
        map.findViewById(R.id.evsdk_ll_city).performClick();
        SelectCityActivity cities = StationUser.launch(SelectCityActivity.class, next(map, SelectCityActivity.class));
        RecyclerView list = cities.findViewById(R.id.evsdk_rv);
        // The city list has seven rows, and row 2 holds a nested RecyclerView of four hot cities;
        // both are waited for, since their adapters fill in later.
        StandIn.await(() -> list.getAdapter().getItemCount() == 7);
        RecyclerView hot = row(list, 2).findViewById(R.id.evsdk_rv_city);
        StandIn.await(() -> hot.getAdapter().getItemCount() == 4);
        // The second hot city must be 广州市, and clicking it, then closing the page, changes the
        // map.
        View guangzhou = row(hot, 1);
        assertEquals("广州市", ((TextView) guangzhou.findViewById(R.id.tvName)).getText().toString());
        guangzhou.performClick();
        StationUser.close(cities);
        // On return, the city label and the camera target both follow the city: 23.135308,
        // 113.270793 within 1e-6.
        assertEquals("广州市", text(map, R.id.evsdk_tv_city));
        LatLng target = mapView.getMap().getCameraPosition().target;
        assertEquals(23.135308, target.latitude, 1e-6);
        assertEquals(113.270793, target.longitude, 1e-6);

        // an address in that city
        map.findViewById(R.id.evsdk_tv_address).performClick();
        // The search page is told the current city through location_city.
        Intent searchIntent = next(map, SearchAddressActivity.class);
        assertEquals("广州市", searchIntent.getStringExtra("location_city"));
        SearchAddressActivity search = StationUser.launch(SearchAddressActivity.class, searchIntent);
        RecyclerView found = search.findViewById(R.id.evsdk_rv_search);
        search.getSearchEdit().setText("珠江新城");
        // Typing into the search field should yield exactly one result, whose layout is then
        // clicked.
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.evsdk_serach_layout).performClick();
        StationUser.close(search);
        // The chosen address shows with a clear button, and the camera moves to 23.1192, 113.3271.
        assertEquals("珠江新城充电站", text(map, R.id.evsdk_tv_address));
        assertEquals(View.VISIBLE, map.findViewById(R.id.evsdk_iv_clear).getVisibility());
        target = mapView.getMap().getCameraPosition().target;
        assertEquals(23.1192, target.latitude, 1e-6);
        assertEquals(113.3271, target.longitude, 1e-6);
        // the station there shows once the map has settled
        StandIn.await(() -> stations(mapView).contains(Collections.singletonList(2001L)));

        // the list is centred on the address found, not on the user
        map.findViewById(R.id.evsdk_iv_list).performClick();
        // The list page is centred on the address found. The default of 0 in getDoubleExtra makes
        // a missing extra fail the check.
        Intent listIntent = next(map, ZhanListActivity.class);
        assertEquals(23.1192, listIntent.getDoubleExtra("center_lat", 0), 1e-6);
        assertEquals(113.3271, listIntent.getDoubleExtra("center_lon", 0), 1e-6);

        // ✕ clears the address and its marker
        int before = markers(mapView).size();
        // Clearing must empty the address and remove exactly one marker: with 5 markers before, 4
        // remain.
        map.findViewById(R.id.evsdk_iv_clear).performClick();
        assertEquals("", text(map, R.id.evsdk_tv_address));
        assertEquals(before - 1, markers(mapView).size());
    }

    @Test
    public void theTrafficSwitchIsRemembered() throws Exception {
        MainMapActivity map = openMap();
        CheckBox traffic = map.findViewById(R.id.evsdk_cb_traffic);
        // The switch starts off, so the click turns traffic on and shows the toast.
        assertFalse(traffic.isChecked());
        traffic.performClick();
        assertEquals("实时路况已打开", ShadowToast.getTextOfLatestToast());
        // The setting is stored in SdkPrefs, and the map's private trafficEnabled field is read by
        // reflection to check that the map itself turned it on.
        assertTrue(SdkPrefs.getInstance().isTrafficMode());
        java.lang.reflect.Field enabled = com.amap.api.maps.AMap.class.getDeclaredField("trafficEnabled");
        enabled.setAccessible(true);
        assertTrue((Boolean) enabled.get(((MapView) map.findViewById(R.id.map_view)).getMap()));
        StationUser.close(map);

        // A fresh map reads the saved setting: its switch is checked and the same reflected field
        // is true on its map.
        MainMapActivity again = openMap();
        assertTrue(((CheckBox) again.findViewById(R.id.evsdk_cb_traffic)).isChecked());
        assertTrue((Boolean) enabled.get(((MapView) again.findViewById(R.id.map_view)).getMap()));
    }
}
