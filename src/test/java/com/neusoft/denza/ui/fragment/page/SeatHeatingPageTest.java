/*
 * Checks the passenger seat on SeatHeatingPage. A level chosen before switching on goes out with
 * the on request, and the car reports heating at that level. Switching off enables the one-key
 * button again. The passenger icon's tag follows the seat state from the status: "0" off, "1" on.
 * Login and page setup go through ControlPageHost, and tearDown resets the session.
 */
package com.neusoft.denza.ui.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.LoginRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Seat heating against the stand-in, as lin (passenger seat last at level 1). */
@RunWith(RobolectricTestRunner.class)
public class SeatHeatingPageTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    @Test
    public void passengerHeatsAtTheChosenLevelAndTurnsOff() {
        ControlPageHost.login("lin", "lin12345");
        ControlPageHost host = new ControlPageHost();
        SeatHeatingPage page = host.show(new SeatHeatingPage(host));
        page.initView();
        // Filled from the current status, so the tag reflects the seat as the car reports it.
        page.init(host.status());
        View passenger = page.findViewById(R.id.passenger_iv);
        View oneKey = page.findViewById(R.id.btn_start);
        assertEquals("0", passenger.getTag());

        // Level 3 is picked before the seat is switched on, so the request carries it in level2.
        page.findViewById(R.id.passenger_rb_3).performClick();
        passenger.performClick();
        ControlReq on = (ControlReq) host.lastSent();
        assertEquals("0", on.GetControlType());
        assertEquals("1", on.GetIsOpen());
        // The passenger seat is seat "2". Its state comes back in heating2 and level2.
        assertEquals("2", on.GetSeat());
        assertEquals("3", on.GetLevel2());
        assertEquals("2002", host.awaitReply().getScode());
        ControlRes heating = host.awaitStatus(s -> "1".equals(s.getHeating2()));
        assertEquals("3", heating.getLevel2());
        // Seat 1 stays off, so the two seats now differ.
        assertEquals("0", heating.getHeating1());

        page.init(heating);
        assertEquals("1", passenger.getTag());
        assertEquals(View.VISIBLE, page.findViewById(R.id.seat_image2).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_seat_prompt).getVisibility());
        // one seat on, one off: one-key does nothing until both match
        assertFalse(oneKey.isEnabled());

        passenger.performClick();
        ControlReq off = (ControlReq) host.lastSent();
        assertEquals("2", off.GetSeat());
        assertEquals("0", off.GetIsOpen());
        assertEquals("2002", host.awaitReply().getScode());
        // Waits until seat 2 reports off. After init the tag is back to "0" and both seats match,
        // which enables one-key.
        page.init(host.awaitStatus(s -> "0".equals(s.getHeating2())));
        assertEquals("0", passenger.getTag());
        assertTrue(oneKey.isEnabled());
    }
}
