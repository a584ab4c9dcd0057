/*
 * Checks that NavUtils.clickNavBtn starts NaviActivity, and that NaviActivity plans one route
 * between the two given points and then drives it to arrival. The test catches the Intent that
 * clickNavBtn starts from a bare FragmentActivity, builds NaviActivity from it, and reads the
 * route through the AMapNavi singleton. The ActivityController is kept in a field so tearDown can
 * take the screen through pause, stop and destroy after each test.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.map.NavUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

/** In-app voice navigation: the screen NavUtils opens calculates the route between its two points and drives it. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    private ActivityController<NaviActivity> controller;

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        // Null when the test failed before building the screen; then there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void calculatesAndShowsTheRouteBetweenTheTwoPointsThenDrivesIt() {
        // from the user's position to the car, as the map tab starts it
        LatLng me = new LatLng(22.543099, 114.057868);
        LatLng car = new LatLng(22.609700, 114.029000);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavUtils.clickNavBtn(from, me, car, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        NaviActivity activity = controller.get();
        // The route is calculated after setup returns, so the test waits until AMapNavi holds at
        // least one path.
        StandIn.await(() -> !AMapNavi.getInstance(activity).getNaviPaths().isEmpty());
        Map<Integer, AMapNaviPath> paths = AMapNavi.getInstance(activity).getNaviPaths();
        assertEquals(1, paths.size());
        AMapNaviPath path = paths.values().iterator().next();
        assertEquals(new NaviLatLng(me.latitude, me.longitude), path.getStartPoint());
        assertEquals(new NaviLatLng(car.latitude, car.longitude), path.getEndPoint());
        // The route length must lie within 5 metres of the straight-line distance between the
        // points, rounded to whole metres. This holds only when the calculated route runs nearly
        // straight from start to end.
        int metres = Math.round(AMapUtils.calculateLineDistance(me, car));
        assertEquals(metres, path.getAllLength(), 5);

        // the navigation view shows that route: its length and time left
        AMapNaviView naviView = activity.findViewById(R.id.navimap);
        // Reads the navigation view's first child as its status line.
        TextView status = (TextView) naviView.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Locale.ROOT keeps "." as the decimal separator; for example, a length of 7549 m gives
        // "7.5" before the unit.
        String km = String.format(Locale.ROOT, "%.1f公里", path.getAllLength() / 1000.0);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("剩余 " + km));

        // navigation started on its own and reaches the car
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of main-looper time are enough for the drive that started on its own to
        // reach the end point.
        assertEquals("已到达目的地", status.getText().toString());
    }
}
