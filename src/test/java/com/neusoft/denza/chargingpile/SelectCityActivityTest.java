/*
 * Drives the city picker under Robolectric and checks it through its views and through the events
 * it posts. Each test starts the activity with open, which blocks until three conditions hold: the
 * main list has seven rows, the hot-city grid has four cells and the located-city row ends in 深圳.
 * After a click, the tests read the event_select_city event captured by the Events listener that
 * setUp registers. The first test destroys its activity and opens a second one to find the choice
 * listed as recently viewed, so the choice must outlive the activity that made it.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.view.activity.SelectCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choosing a city: the city list comes from the sync socket, the hot cities from the server,
 * the located city from the location device; a chosen city moves the map and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    static {
        // A static block runs once at class load, ahead of every setUp, so StandIn is started
        // before any test initialises the SDK.
        StandIn.start();
    }

    /**
     * Set by open; the first test destroys one controller and then assigns a second, so tearDown
     * only ends the last one opened.
     */
    private ActivityController<SelectCityActivity> controller;
    /**
     * Holds what is posted while it is registered; the tests read the newest event of a given name
     * through last.
     */
    private final MapScreens.Events events = new MapScreens.Events();

    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        // Registered after initSDK and unregistered before the activity is destroyed, so events
        // posted while the activity is torn down are not recorded.
        EventBusUtil.register(events);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(events);
        // Stays null if a test fails before open is reached.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the city picker and waits until its lists and the located city are shown. */
    private SelectCityActivity open() {
        // Robolectric's setup runs create, start, resume and visible in turn, so the lists begin
        // loading before the first await.
        controller = Robolectric.buildActivity(SelectCityActivity.class).setup();
        SelectCityActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.evsdk_rv);
        // 0 located city, 1 recently viewed, 2 hot cities, then every city
        StandIn.await(() -> list.getAdapter().getItemCount() == 3 + 4);
        // The hot cities come from the server apart from the socket's list, so the grid in row 2
        // is awaited on its own until it holds four cells.
        StandIn.await(() -> ((RecyclerView) row(list, 2).findViewById(R.id.evsdk_rv_city)).getAdapter().getItemCount() == 4);
        // endsWith rather than equals, so only the located city's name at the end of the row's
        // text has to match.
        StandIn.await(() -> ((TextView) row(list, 0).findViewById(R.id.evsdk_tv_current_city)).getText().toString().endsWith("深圳"));
        return activity;
    }

    /**
     * The hot and the recently viewed grids share the tvName cell, so one reader serves both.
     */
    private static List<String> cityNames(RecyclerView grid) {
        return texts(grid, R.id.tvName);
    }

    @Test
    public void aHotCityIsChosenMovesTheMapThereAndIsRecentlyViewedNextTime() {
        SelectCityActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.evsdk_rv);
        // every city of the socket's list, grouped by the first letter of its pinyin
        List<String> all = new ArrayList<>();
        // Rows 3 to 6 are the four cities after the three headers; 北京, 广州, 上海, 深圳 is pinyin order:
        // Beijing, Guangzhou, Shanghai, Shenzhen.
        for (int i = 3; i < 7; i++) {
            all.add(((TextView) row(list, i).findViewById(R.id.evsdk_tv_city)).getText().toString());
        }
        assertEquals(Arrays.asList("北京市", "广州市", "上海市", "深圳市"), all);
        RecyclerView hot = row(list, 2).findViewById(R.id.evsdk_rv_city);
        // The hot grid keeps the server's order rather than pinyin order, so index 1 is 广州市.
        assertEquals(Arrays.asList("深圳市", "广州市", "北京市", "上海市"), cityNames(hot));

        // Picking 广州市 is checked by three effects: its coordinates in the event, the current city
        // kept by InitUtil, and the activity finishing.
        row(hot, 1).performClick();
        BaseEvent chosen = events.last("event_select_city");
        assertEquals(113.270793, chosen.getPoi_lon(), 1e-9);
        assertEquals(23.135308, chosen.getPoi_lat(), 1e-9);
        assertEquals("广州市", InitUtil.getInstance().getmCurrentCity());
        assertTrue(activity.isFinishing());
        // Destroyed here so that the second open builds a new activity, which has to show the
        // choice without this activity's state.
        controller.pause().stop().destroy();

        SelectCityActivity again = open();
        // Row 1 of the main list holds the recently viewed grid, with the city just chosen
        // expected first.
        RecyclerView recent = row(again.findViewById(R.id.evsdk_rv), 1).findViewById(R.id.evsdk_rv_city);
        assertEquals("广州市", cityNames(recent).get(0));
    }

    @Test
    public void aCityIsFoundByItsPinyinAndANameOfNoCityIsTold() {
        SelectCityActivity activity = open();
        // Reset so that the await below can only be met by a toast that this search raises.
        ShadowToast.reset();
        activity.getSearchEdit().setText("火星");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.evsdk_select_city_error), ShadowToast.getTextOfLatestToast());

        RecyclerView found = activity.findViewById(R.id.evsdk_rv_search);
        // guang is a pinyin prefix that matches 广州 alone among the four cities, hence exactly one
        // result.
        activity.getSearchEdit().setText("guang");
        StandIn.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // While a search is showing, its result list takes the place of the main list.
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.evsdk_rv).getVisibility());
        assertEquals(Arrays.asList("广州市"), texts(found, R.id.evsdk_tv_city));

        // The search row is clicked through its evsdk_layout view, and the event must carry 广州's
        // latitude, the same one the hot-grid click gave.
        row(found, 0).findViewById(R.id.evsdk_layout).performClick();
        assertEquals(23.135308, events.last("event_select_city").getPoi_lat(), 1e-9);
        assertTrue(activity.isFinishing());
    }
}
