/*
 * Checks that VehicleStateFragment fills its views from a CarInfoRes posted on the default
 * EventBus. It also checks that destroying the fragment removes it from ObserverService's
 * carStatus observers. The test logs in and attaches the fragment to a plain FragmentActivity. It
 * then fetches car info from StandIn with a SetcarReq, posts the reply, and advances the main
 * looper so the fragment's handling runs. Expected texts are computed from the same reply, so the
 * assertions do not depend on fixed values.
 */
package com.neusoft.denza.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.view.WaveView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Vehicle status on Home: the page shows the /car/info reply that the home fragment posts. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStateFragmentTest {
    static {
        StandIn.start();
    }

    /**
     * Kept as a field so tearDown can destroy the activity if the test fails before destroying it
     * itself.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        // the fragment leaves the EventBus on destroy
        if (controller != null) {
            // Destroying the activity also destroys the attached fragment.
            controller.pause().stop().destroy();
        }
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** zhou's black car is charging, locked and closed. */
    @Test
    public void showsBatteryRangeChargingStateAndCarColour() {
        LoginReq login = new LoginReq();
        login.setLang("zh_cn");
        login.setUser("zhou");
        login.setPassword("zhou1234");
        login.setAutoLogin(true);
        ActionConst.loginData = (LoginRes) StandIn.send(login);
        ActionConst.islogin = true;

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        VehicleStateFragment fragment = new VehicleStateFragment();
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        // as CarFragmentNew does with the 1006 reply
        SetcarReq getcar = new SetcarReq();
        // The open id "getcar" selects the car-info request. The VIN comes from the logged-in
        // session.
        getcar.setOpenId("getcar");
        getcar.setVin(ActionConst.loginData.getVin());
        CarInfoRes info = (CarInfoRes) StandIn.send(getcar);
        EventBus.getDefault().post(info);
        // Advances the paused main looper by two seconds, so the posted event and any delayed view
        // updates run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(info.getPercentage(), ((TextView) view.findViewById(R.id.wpv_level)).getText().toString());
        // The wave level is the percentage as a fraction, compared within 0.001: "80" gives 80 /
        // 100f = 0.8.
        assertEquals(Integer.parseInt(info.getPercentage()) / 100f, ((WaveView) view.findViewById(R.id.wpv)).getWaterLevelRatio(), 0.001f);
        assertEquals(info.getMileage(), ((TextView) view.findViewById(R.id.vehicle_mileage_tv)).getText().toString());
        assertEquals(activity.getString(R.string.charging), ((TextView) view.findViewById(R.id.vehicle_stare_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.charge_status_tv).getVisibility());
        // The remaining time is parsed as an int, formatted by DateFormat.FormatMiss, and inserted
        // into the charging_txt template.
        assertEquals(String.format(activity.getString(R.string.charging_txt), DateFormat.FormatMiss(Integer.parseInt(info.getRemainTime()), activity)),
                ((TextView) view.findViewById(R.id.charge_status_describe_tv)).getText().toString());
        // The car picture is compared by the drawable resource it was created from.
        assertEquals(R.drawable.black, shadowOf(((ImageView) view.findViewById(R.id.vehicle_car_picture)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.findViewById(R.id.car_warning_iv).getVisibility());

        // closed, the page no longer takes car-status pushes; another page that takes them still does
        ObserverService.ObserverListener other = (cmd, intent) -> { };
        ObserverService.getInstance().registerObserver("carStatus", other);
        controller.pause().stop().destroy();
        controller = null;
        // The observer map is read directly: after destroy, the carStatus list no longer holds the
        // fragment.
        assertFalse(ObserverService.getInstance().map.get("carStatus").contains(fragment));
        assertTrue(ObserverService.getInstance().map.get("carStatus").contains(other));
        // Unregistered so the singleton keeps no listener from this test.
        ObserverService.getInstance().unregisterObserver("carStatus", other);
    }
}
