package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.table.SearchAddress;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.SearchAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Searching an address, as the map's address bar opens the search in the located city: places
 * found by name in that city, a picked one handed to the map and kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {
    static {
        StandIn.start();
    }

    private ActivityController<SearchAddressActivity> controller;
    private final MapScreens.Events events = new MapScreens.Events();

    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        EventBusUtil.register(events);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(events);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** As the map opens it: the located city (the map drops its last character) and the bar's text. */
    private SearchAddressActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class);
        intent.putExtra("location_city", "深圳");
        intent.putExtra("search_name", text);
        controller = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aPlaceFoundInTheCityIsHandedToTheMapAndKeptInTheHistory() {
        SearchAddressActivity activity = open("");
        RecyclerView found = activity.findViewById(R.id.evsdk_rv_search);
        activity.getSearchEdit().setText("充电站");
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // the city's charging stations only (广州 and 北京 have some too)
        assertEquals(Arrays.asList("福田中心区充电站", "南山科技园充电站"), texts(found, R.id.evsdk_search_name));
        assertEquals(View.GONE, activity.findViewById(R.id.evsdk_rv_local).getVisibility());

        row(found, 1).findViewById(R.id.evsdk_serach_layout).performClick();
        SearchAddress picked = events.last("event_search").getSearchAddress();
        assertEquals("南山科技园充电站", picked.getSearch_name());
        assertEquals("科技南十二路18号", picked.getSearch_address());
        assertEquals(22.5408, Double.parseDouble(picked.getSearch_poi_lat()), 1e-6);
        assertEquals(113.9538, Double.parseDouble(picked.getSearch_poi_lon()), 1e-6);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // next time, before typing, the history shows it first
        SearchAddressActivity again = open("");
        RecyclerView history = again.findViewById(R.id.evsdk_rv_local);
        StandIn.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        assertEquals("南山科技园充电站", texts(history, 1, R.id.evsdk_search_name).get(0));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndListsNothing() {
        // the bar's earlier text is searched again at once
        SearchAddressActivity activity = open("华强北");
        RecyclerView found = activity.findViewById(R.id.evsdk_rv_search);
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("华强北步行街"), texts(found, R.id.evsdk_search_name));

        // 天河城 is in 广州, not in the city searched
        ShadowToast.reset();
        activity.getSearchEdit().setText("天河城");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, found.getAdapter().getItemCount());
    }
}
