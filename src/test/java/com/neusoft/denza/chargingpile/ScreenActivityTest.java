/*
 * Tests the station filter screen by opening ScreenActivity through an ActivityController, waiting
 * for the four operator rows, and clicking check boxes. The test checks both the screen's private
 * supplierSql field, read by reflection, and the filters stored in MyApplication after confirm. An
 * Events subscriber is registered on the event bus in setUp to catch the refresh event, and it is
 * unregistered in tearDown, which also destroys the last controller opened.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.MapScreens.row;
import static com.neusoft.denza.chargingpile.MapScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.ScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The station filter: operators from the server, fast/slow piles, in-app payment; what is
 * confirmed is stored for the map and shown again next time; reset clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    static {
        // Runs once when the class is loaded, before any setUp or test.
        StandIn.start();
    }

    /**
     * Holds the most recently opened screen so that tearDown can destroy it; open replaces it each
     * time.
     */
    private ActivityController<ScreenActivity> controller;
    /**
     * A new subscriber for each test instance, so events from earlier tests are not seen.
     */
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
            // Only the last controller is destroyed here, so the test destroys the first screen
            // itself before reopening.
            controller.pause().stop().destroy();
        }
    }

    private ScreenActivity open() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.evsdk_rv_screen);
        // Waits for exactly four operators, which arrive asynchronously.
        StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static CheckBox operator(ScreenActivity activity, int index) {
        // Each operator row view is itself the CheckBox.
        return (CheckBox) row(activity.findViewById(R.id.evsdk_rv_screen), index);
    }

    /** The operator choice reaches the screen on the event bus's background thread. */
    private static void awaitOperatorSql(ScreenActivity activity, String sql) {
        // Polls because the field is set on the event bus's background thread after a click.
        StandIn.await(() -> sql.equals(field(activity, "supplierSql")));
    }

    private static Object field(Object o, String name) {
        try {
            // Looks the field up on ScreenActivity only, so the name must be declared there.
            Field f = ScreenActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void confirmedChoicesAreStoredForTheMapShownAgainAndResetClearsThem() {
        ScreenActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.evsdk_rv_screen);
        assertEquals(Arrays.asList("特来电", "星星充电", "国家电网", "南方电网"), texts(grid, R.id.evsdk_cb_supplier));

        operator(activity, 0).performClick();
        operator(activity, 2).performClick();
        ((CheckBox) activity.findViewById(R.id.evsdk_cb_fast)).performClick();
        // Ticking operators 0 and 2 gives both names, in row order, joined by "or" inside one
        // clause.
        awaitOperatorSql(activity, " and (supplier='特来电' or supplier='国家电网')");
        activity.findViewById(R.id.evsdk_tv_sure).performClick();

        // Confirm posts a refresh event on the bus.
        assertNotNull(events.last("event_refresh_data"));
        assertTrue(activity.isFinishing());
        assertEquals(" and (supplier='特来电' or supplier='国家电网')", MyApplication.getSupplierFilter());
        // Ticking fast alone stores a pile filter on fast_num and an ele type of "1"; with payment
        // unticked, the pay filter stays "".
        assertEquals(" and fast_num != '0'", MyApplication.getPileTypeFilter());
        assertEquals("", MyApplication.getPayTypeFilter());
        assertEquals("1", MyApplication.getEleType());
        assertEquals("特来电,国家电网", MyApplication.getSupplier());
        // The first screen is destroyed before the filter is opened again.
        controller.pause().stop().destroy();

        // opened again: the same choices are ticked
        ScreenActivity again = open();
        assertTrue(operator(again, 0).isChecked());
        assertFalse(operator(again, 1).isChecked());
        assertTrue(operator(again, 2).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.evsdk_cb_fast)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.evsdk_cb_appcost)).isChecked());

        // reset, then confirm: no filter at all
        awaitOperatorSql(again, " and (supplier='特来电' or supplier='国家电网')");
        // The right text of the title bar resets every choice.
        again.getRightText().performClick();
        for (int i = 0; i < 4; i++) {
            assertFalse(operator(again, i).isChecked());
        }
        // After the reset the operator clause is empty, so confirming stores no filter.
        awaitOperatorSql(again, "");
        again.findViewById(R.id.evsdk_tv_sure).performClick();
        assertEquals("", MyApplication.getSupplierFilter());
        assertEquals("", MyApplication.getPileTypeFilter());
        assertEquals("", MyApplication.getSupplier());
    }
}
