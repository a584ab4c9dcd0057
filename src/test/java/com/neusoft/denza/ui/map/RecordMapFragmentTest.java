/*
 * Hosts RecordMapFragment in a bare FragmentActivity and hands it the logbook fetched from the
 * server. It then checks that the map draws one polyline matching trip 1303's recorded points in
 * order, has start and end markers at its two ends, and that the page shows that trip's summary
 * texts.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import java.util.List;

/** A trip's route: the route page, hosted as a fragment, draws the trip the car recorded. */
@RunWith(RobolectricTestRunner.class)
public class RecordMapFragmentTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        // The login comes before the logbook request in the test, so both the logbook and the
        // points belong to this user.
        Records.logIn("guo", "guo12345");
    }

    @After
    public void tearDown() {
        Records.logOut();
    }

    private static TextView text(RecordMapFragment page, int id) {
        // This only works after the fragment's view exists, which commitNow ensures.
        return page.getView().findViewById(id);
    }

    @Test
    public void theNewestTripIsDrawnFromItsPointsWithStartAndEnd() {
        LogbookRes logbook = (LogbookRes) StandIn.send(new LogbookReq());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordMapFragment page = new RecordMapFragment();
        // commitNow adds the fragment at once, so its view exists before initMapPoint and getView
        // are called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // initMapPoint is called directly with the whole logbook; the test expects it to draw trip
        // 1303.
        page.initMapPoint(logbook);
        MapView map = page.getView().findViewById(R.id.mapView);
        // Waits until a polyline appears, because the route is drawn after the points arrive.
        StandIn.await(() -> !Records.polylines(map).isEmpty());

        List<Polyline> lines = Records.polylines(map);
        assertEquals(1, lines.size());
        List<LatLng> drawn = lines.get(0).getPoints();
        JsonArray points = Records.points(Records.GUO_VIN, "1303");
        // Same count and same order of points, so the route is drawn without dropping or
        // reordering points.
        assertEquals(points.size(), drawn.size());
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            assertEquals(new LatLng(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()), drawn.get(i));
        }
        boolean start = false;
        boolean end = false;
        for (Marker m : Records.markers(map)) {
            // The start marker is the one with period 0 at the first point and the end marker has
            // period 1 at the last point; the |= lets any marker satisfy each check.
            start |= m.getPosition().equals(drawn.get(0)) && m.getPeriod() == 0;
            end |= m.getPosition().equals(drawn.get(drawn.size() - 1)) && m.getPeriod() == 1;
        }
        assertTrue("start marker", start);
        assertTrue("end marker", end);

        assertEquals("深圳市民中心", text(page, R.id.tv_start).getText().toString());
        assertEquals("深圳北站", text(page, R.id.tv_end).getText().toString());
        // Start and end times are shown together, separated by a slash.
        assertEquals("09:15/09:23", text(page, R.id.tv_date).getText().toString());
        assertEquals("8.1km", text(page, R.id.tv_distance).getText().toString());
        assertEquals("用时：8分钟", text(page, R.id.tv_time).getText().toString());
    }
}
