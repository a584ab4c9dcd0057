/*
 * Checks that the find-car button on SeekCarPage sends a find-car control request and that polling
 * for that request's result yields the honk-and-flash text. The static block starts StandIn once
 * when the class loads, setUp installs its providers before each test, and tearDown resets the
 * static login state in ActionConst. The test logs in, clicks the button and reads the ControlReq
 * the host recorded. It then takes the controlID from the reply body and hands it to pollResult,
 * which asks getControlResult with that id until a body arrives.
 */
package com.neusoft.denza.ui.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.GetControlResultReq;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.GetControlResultRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.http.HTTPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Find car against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeekCarPageTest {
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
        // A fresh LoginRes means the next test cannot read a VIN left over from this login.
        ActionConst.loginData = new LoginRes();
    }

    /**
     * Polls denza/car/getControlResult as ControlFragment does for the command it sent: again after
     * each onError (the car is still at it), until onSuccessful brings the result text.
     */
    private static String pollResult(ControlPageHost host, String controlId) {
        GetControlResultReq req = new GetControlResultReq();
        req.setEventId(controlId);
        // Type "6" is the same control type the button's request is asserted to carry.
        req.setControlType("6");
        req.setVin(ActionConst.loginData.getVin());
        // Each round waits for one callback, so a car that never finishes costs at most 10
        // requests.
        for (int polls = 0; polls < 10; polls++) {
            // New holders each round, so a failure flag set in an earlier round cannot end this
            // round's wait.
            AtomicReference<String> body = new AtomicReference<>();
            AtomicBoolean failed = new AtomicBoolean();
            HTTPUtils.getInstance().postJsonDataByActivity(host.activity, req, "denza/car/getControlResult", new HTTPUtils.HttpRequestCallBack() {
                @Override
                public void onSuccessful(String code, String data) {
                    body.set(data);
                }

                @Override
                public void onError(int status, String msg) {
                    failed.set(true);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinished() {
                }
            });
            // An onError only ends this round's wait, and the loop then asks again.
            StandIn.await(() -> body.get() != null || failed.get());
            if (body.get() != null) {
                return HTTPUtils.getGson().fromJson(body.get(), GetControlResultRes.class).getRspBody().getContent();
            }
        }
        throw new AssertionError("no result after 10 polls");
    }

    @Test
    public void buttonSendsFindCarAndTheCarHonks() throws Exception {
        ControlPageHost.login("demo", "demo1234");
        ControlPageHost host = new ControlPageHost();
        SeekCarPage page = host.show(new SeekCarPage(host));
        page.initView();

        page.findViewById(R.id.btn_seekcar).performClick();
        ControlReq req = (ControlReq) host.lastSent();
        assertEquals("control", req.GetOpenId());
        assertEquals("6", req.GetControlType());
        assertEquals("1", req.GetIsOpen());
        assertFalse(req.GetCheckElectricity());
        ControlInstructionRes reply = (ControlInstructionRes) host.awaitReply();
        // The reply body is raw JSON, and only its controlID field is used to poll.
        String controlId = new JSONObject(reply.getBody()).getString("controlID");

        assertEquals("车辆已鸣笛闪灯", pollResult(host, controlId));
    }
}
