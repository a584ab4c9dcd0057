/*
 * Checks both pages of the records screen for one user. setUp fetches the logbook once per test,
 * and open() passes it as an intent extra, as the activity would receive it when started. The
 * trips test reads the day and trip rows on page 0 and expects a tap on a route icon to finish the
 * screen with RESULT_OK and the trip id. The charges test switches to page 1, builds
 * RecordChargePointActivity from the intent that the item click started, and checks its texts, a
 * marker at the charge position and the camera target.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.LogbookReq;
import com.neusoft.denza.data.response.LogbookRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The records screen as a new owner (guo) sees it: trips by day and charges by day with one
 * charge point on the map, started as Android would with the day list the app fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    static {
        StandIn.start();
    }

    /**
     * Used both as the intent extra and as the source of the expected trip score.
     */
    private LogbookRes logbook;

    @Before
    public void setUp() {
        StandIn.installProviders();
        Records.logIn("guo", "guo12345");
        logbook = (LogbookRes) StandIn.send(new LogbookReq());
    }

    @After
    public void tearDown() {
        Records.logOut();
    }

    private RecordListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
                .putExtra(RecordListActivity.LOGBOOK_DATA, logbook);
        return Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tripsOfTwoDaysAreListedAndATappedRouteGoesBackWithTheTrip() {
        RecordListActivity activity = open();
        ListView days = Records.page(activity, 0);
        // Waits for both day rows before any nested row is read.
        StandIn.await(() -> days.getChildCount() == 2);

        // Days are listed with the later date first.
        assertEquals("2027-01-05", text(days.getChildAt(0), R.id.tv_dateTime));
        assertEquals("2027-01-04", text(days.getChildAt(1), R.id.tv_dateTime));
        // Day row 1 is the earlier day; its nested ListView holds that day's trips.
        ListView firstDay = days.getChildAt(1).findViewById(R.id.listView);
        assertEquals(2, firstDay.getChildCount());
        // newest first: the evening trip, then the morning one
        View morning = firstDay.getChildAt(1);
        assertEquals("深圳市民中心", text(morning, R.id.tv_start));
        assertEquals("南山科技园", text(morning, R.id.tv_end));
        assertEquals("11.3km", text(morning, R.id.tv_distance));
        assertEquals("用时：13分钟", text(morning, R.id.tv_time));
        // Index 1 then 1 in the logbook is the earlier day's second trip, which matches the
        // on-screen order of the row checked here.
        assertEquals(logbook.getResults().get(1).getResults().get(1).getScore(), text(morning, R.id.tv_score));
        assertEquals("深圳北站", text(days.getChildAt(0).findViewById(R.id.listView), R.id.tv_end));

        // The route icon ends the screen and hands the trip id back to the caller.
        morning.findViewById(R.id.iv_line).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1301", shadowOf(activity).getResultIntent().getStringExtra(RecordListActivity.RETURN_ID));
    }

    @Test
    public void chargesAreListedByDayAndOneOpensAtItsPlaceOnTheMap() {
        RecordListActivity activity = open();
        // The charge tab switches the screen to page 1.
        activity.findViewById(R.id.tv_charge).performClick();
        ListView days = Records.page(activity, 1);
        StandIn.await(() -> days.getChildCount() == 2);
        assertEquals("2027-01-05", text(days.getChildAt(0), R.id.tv_dateTime));
        assertEquals("2027-01-04", text(days.getChildAt(1), R.id.tv_dateTime));
        // Day row 0 is the later day, whose first charge is checked.
        ListView lastDay = days.getChildAt(0).findViewById(R.id.listView);
        View charge = lastDay.getChildAt(0);
        assertEquals("专属充电桩 福田中心区充电站", text(charge, R.id.tv_name));
        assertEquals("充电时长：98分钟", text(charge, R.id.tv_time));

        // The click is given the row view with position 0 and id 0, as a tap on the first row
        // would be.
        lastDay.performItemClick(charge, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordChargePointActivity.class.getName(), started.getComponent().getClassName());
        RecordChargePointActivity point = Robolectric.buildActivity(RecordChargePointActivity.class, started).setup().get();

        assertEquals("专属充电桩 福田中心区充电站", ((TextView) point.findViewById(R.id.tv_chargeName)).getText().toString());
        assertEquals("益田路6003号地下停车场", ((TextView) point.findViewById(R.id.tv_detailedAddress)).getText().toString());
        assertEquals("2027-01-05 19:02-20:40", ((TextView) point.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("充电时长：98分钟", ((TextView) point.findViewById(R.id.tv_chargeTime)).getText().toString());
        MapView map = point.findViewById(R.id.mapView);
        LatLng place = new LatLng(22.5402, 114.0563);
        Marker atPlace = null;
        // Any marker at the exact charge position satisfies the check; if there are several, the
        // last one is kept.
        for (Marker m : Records.markers(map)) {
            if (m.getPosition().equals(place)) {
                atPlace = m;
            }
        }
        assertNotNull("a marker at the charge point", atPlace);
        // The camera must be centred exactly on the charge point.
        assertEquals(place, map.getMap().getCameraPosition().target);
    }
}
