package com.neusoft.denza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.GetControlResultReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.GetControlResultRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.http.HTTPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A remote command and its result polling as the control page does them, as user demo: the
 * command goes through NetControl, the result is asked for through HTTPUtils, which reports an
 * HTTP error (the command still running) as onError and the result as onSuccessful.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlResultTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("demo");
        req.setPassword("demo1234");
        req.setAutoLogin(true);
        ActionConst.loginData = (LoginRes) StandIn.send(req);
        ActionConst.islogin = true;
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** Charging on ("1") or off ("0") as the charging page sends it; returns the controlID to poll. */
    private static String charging(String isOpen) throws Exception {
        ControlReq req = new ControlReq();
        req.SetOpenId("control");
        req.SetVin(ActionConst.loginData.getVin());
        req.SetControlType("2");
        req.SetIsOpen(isOpen);
        req.SetCheckElectricity(false);
        req.SetPwd(Tool.pwdToMD5("123456"));
        req.SetChargePwd("1234");
        ResponseData reply = StandIn.send(req);
        assertEquals("200", reply.getStatus());
        assertEquals("2002", reply.getScode());
        return new JSONObject(((ControlInstructionRes) reply).getBody()).getString("controlID");
    }

    /**
     * Polls the result as ControlFragment does, again after each onError, until onSuccessful;
     * returns its JSON and adds each error ("status message") to errors.
     */
    private static String pollResult(String controlId, List<String> errors) {
        GetControlResultReq req = new GetControlResultReq();
        req.setEventId(controlId);
        req.setControlType("2");
        req.setVin(ActionConst.loginData.getVin());
        while (true) {
            AtomicReference<String> result = new AtomicReference<>();
            AtomicReference<String> error = new AtomicReference<>();
            HTTPUtils.getInstance().postJsonDataByActivity(null, req, ActionConst.CONTROL_RESULT, new HTTPUtils.HttpRequestCallBack() {
                @Override
                public void onSuccessful(String code, String json) {
                    result.set(code + " " + json);
                }

                @Override
                public void onError(int code, String errMsg) {
                    error.set(code + " " + errMsg);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinished() {
                }
            });
            StandIn.await(() -> result.get() != null || error.get() != null);
            if (result.get() != null) {
                assertTrue(result.get(), result.get().startsWith("200 "));
                return result.get().substring(4);
            }
            errors.add(error.get());
            assertTrue("still running after " + errors, errors.size() < 10);
        }
    }

    @Test
    public void resultIsAnErrorUntilTheCommandIsDone() throws Exception {
        String controlId = charging("1");
        try {
            List<String> errors = new ArrayList<>();
            String json = pollResult(controlId, errors);
            // the first poll finds the car still at it, the second one (which completes it) the result
            assertEquals("[409 指令执行中，请稍候]", errors.toString());
            GetControlResultRes res = HTTPUtils.getGson().fromJson(json, GetControlResultRes.class);
            assertEquals("充电已开始", res.getRspBody().getContent());
            assertEquals("Charging has started", res.getRspBody().getContentEn());
        } finally {
            // demo's car stops charging again
            pollResult(charging("0"), new ArrayList<>());
        }
    }
}
