/*
 * Opens ZhanListActivity the way the map's list button does, with a centre in the "center_lat" and
 * "center_lon" extras, and reads what its RecyclerView rows show through the MapScreens helpers.
 * StandIn is started once when the class loads. Before each test, providers are installed and the
 * application's initSDK runs, and both happen before any activity is launched. After each test,
 * StationUser.closeAll runs. The first test then follows a station into BasicNaviActivity by
 * taking the intent the bottom sheet starts and launching it again. The second test checks which
 * stations fall inside the search area.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.settle;
import static com.neusoft.denza.chargingpile.MapScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.AMapNaviView;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.BasicNaviActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The station list around a centre, nearest first, and navigating to a station with the
 * module's own navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhanListActivityTest {
    static {
        // Runs once per class load, before any setUp, so every test in this class shares one
        // StandIn.
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Providers go in before initSDK, so the SDK starts against them.
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    @After
    public void tearDown() {
        StationUser.closeAll();
    }

    /** As the map's list button opens it: the centre is the search marker or the user's fix. */
    private ZhanListActivity open(double lat, double lon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhanListActivity.class);
        intent.putExtra("center_lon", lon);
        intent.putExtra("center_lat", lat);
        ZhanListActivity activity = StationUser.launch(ZhanListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.evsdk_rv_zhan);
        // Waits until the list has an adapter, because texts() read straight after launch could
        // find no rows.
        StandIn.await(() -> list.getAdapter() != null);
        return activity;
    }

    /** Texts of every TextView in the view's tree. */
    private static List<String> shownTexts(View view) {
        // Walks the tree depth-first, adding a view's own text before its children's in index
        // order, so get(0) is the first TextView in layout order; an empty tree gives an empty
        // list.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void stationsAroundTheCentreAreListedNearestFirstAndOneIsNavigatedTo() {
        // centred on 深圳市民中心, as after searching it on the map
        ZhanListActivity activity = open(22.54347, 114.05956);
        RecyclerView list = activity.findViewById(R.id.evsdk_rv_zhan);
        assertEquals(Arrays.asList("福田中心区充电站", "福田站充电站", "莲花山小区私人桩", "华强北停车场充电站"),
                texts(list, R.id.evsdk_tv_zhan_name));
        List<String> distances = texts(list, R.id.evsdk_tv_distance);
        // The patterns fix the shown format rather than exact values: under a kilometre as whole
        // metres ("4xxm"), above it as kilometres with two decimals ("1.1xkm").
        assertTrue(distances.get(0), distances.get(0).matches("4\\d\\dm"));
        assertTrue(distances.get(1), distances.get(1).matches("7\\d\\dm"));
        assertTrue(distances.get(2), distances.get(2).matches("1\\.1\\dkm"));
        assertTrue(distances.get(3), distances.get(3).matches("2\\.6\\dkm"));
        assertEquals("可使用本APP扫码支付", ((TextView) row(list, 0).findViewById(R.id.evsdk_tv_costway)).getText().toString());

        // navigate → the module's own navigation (no map app on this phone)
        row(list, 0).findViewById(R.id.evsdk_tv_navi).performClick();
        settle();
        // The navigate button shows its choices in the DialogFragment tagged "BottomDialog";
        // settle() has to run first or the fragment is not yet added.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        View sheetView = sheet.getView();
        // With neither map app installed, both external options stay GONE and only the module's
        // own navigation can be tapped.
        assertEquals(View.GONE, sheetView.findViewById(R.id.evsdk_tv_amap).getVisibility());
        assertEquals(View.GONE, sheetView.findViewById(R.id.evsdk_tv_bmap).getVisibility());
        sheetView.findViewById(R.id.evsdk_tv_basicNavi).performClick();
        // Pops the intent the basic-navigation option started; a second call would not return it
        // again.
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicNaviActivity.class.getName(), navi.getComponent().getClassName());
        // Coordinates travel as string extras, so they are parsed back before comparing.
        assertEquals(22.54347, Double.parseDouble(navi.getStringExtra("start_lat")), 1e-9);
        assertEquals(114.05956, Double.parseDouble(navi.getStringExtra("start_lon")), 1e-9);
        // the station's stored BD-09 place, as AMap (GCJ-02) shows it
        assertEquals(22.5404, Double.parseDouble(navi.getStringExtra("end_lat")), 1e-4);
        assertEquals(114.0566, Double.parseDouble(navi.getStringExtra("end_lon")), 1e-4);

        // Launches BasicNaviActivity with the very intent the list built, so the extras checked
        // above are the ones it uses.
        AMapNaviView naviView = StationUser.launch(BasicNaviActivity.class, navi).findViewById(R.id.evsdk_navi_view);
        settle();
        // The whole text list is the failure message; the first text in the navigation view must
        // show the remaining-distance prefix.
        assertTrue(shownTexts(naviView).toString(), shownTexts(naviView).get(0).startsWith("剩余 "));
        // Advances the main looper clock by six seconds, the time within which the route is
        // expected to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("已到达目的地", shownTexts(naviView).get(0));
    }

    @Test
    public void theAreaReachesAsFarNorthAsSouthOfTheCentre() {
        // 深圳北站超级充电站 lies 0.0447° north of this centre: beyond the 0.0418° the area reaches
        ZhanListActivity activity = open(22.5712, 114.0358);
        RecyclerView list = activity.findViewById(R.id.evsdk_rv_zhan);
        List<String> names = texts(list, R.id.evsdk_tv_zhan_name);
        // Only three names appear here, nearest first; 0.0447° north exceeds the 0.0418° reach, so
        // the north station is left out.
        assertEquals(Arrays.asList("莲花山小区私人桩", "福田中心区充电站", "福田站充电站"), names);
        assertFalse(names.contains("深圳北站超级充电站"));
    }
}
