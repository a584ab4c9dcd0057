/*
 * Sends the app's request classes through StandIn.send and checks how the replies come back, and
 * resolves request URLs with NetControl.getUrl. Login replies are checked by status, scode and
 * class: a good password yields a LoginRes, and a wrong one yields a plain reply with status 500.
 * The URL for a request depends on its class and, for ResetPwdReq, SetcarReq and ControlReq, also
 * on its openId. Every URL is built on ActionConst.serverIp.
 */
package com.neusoft.denza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.ResetPwdReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.request.VverifyReq;
import com.neusoft.denza.data.response.LoginRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NetControlTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    /**
     * Logs in in Chinese with autoLogin on; the caller gets whatever ResponseData the reply was
     * parsed into.
     */
    private ResponseData login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        return StandIn.send(req);
    }

    @Test
    public void loginReachesStandInAndIsParsedAsLoginRes() {
        ResponseData reply = login("demo", "demo1234");
        // Reads the status field directly; the other tests use getStatus for the same value.
        assertEquals("200", reply.status);
        assertEquals("1002", reply.getScode());
        assertTrue(reply instanceof LoginRes);
        LoginRes res = (LoginRes) reply;
        assertEquals("demo", res.getUser());
        assertEquals("LSTAND00000000001", res.getFullvin());
        // A successful login must carry a non-empty JSESSIONID, since later requests need that
        // session.
        assertFalse(res.getJSESSIONID().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() {
        ResponseData reply = login("demo", "wrong");
        assertEquals("500", reply.getStatus());
        // A refused login is not parsed into LoginRes, so a caller that casts without checking the
        // status would fail.
        assertFalse(reply instanceof LoginRes);
        assertEquals("账号或密码错误", reply.getMsg());
    }

    @Test
    public void routesByRequestClassAndOpenId() {
        // Each expected URL is built from serverIp as it is when the test runs, with the path
        // appended.
        String ip = ActionConst.serverIp;
        assertEquals(ip + "/user/login", NetControl.getUrl(new LoginReq()));
        assertEquals(ip + "/user/binding", NetControl.getUrl(new VverifyReq()));

        ResetPwdReq reset = new ResetPwdReq();
        // The same request class goes to two paths depending on openid alone, "reset" or "send".
        reset.setOpenid("reset");
        assertEquals(ip + "/user/resetPwd", NetControl.getUrl(reset));
        reset.setOpenid("send");
        assertEquals(ip + "/user/sendPwd", NetControl.getUrl(reset));

        SetcarReq car = new SetcarReq();
        car.setOpenId("getcar");
        assertEquals(ip + "/car/info", NetControl.getUrl(car));
        car.setOpenId("getvcode1");
        assertEquals(ip + "/user/vcode", NetControl.getUrl(car));

        ControlReq control = new ControlReq();
        control.SetOpenId("control");
        assertEquals(ip + "/car/control", NetControl.getUrl(control));
        // an openId that names no route falls back to the bare server address
        control.SetOpenId("unknown");
        // For example, "unknown" matches none of the routes above, so the result is serverIp with
        // nothing appended.
        assertEquals(ip, NetControl.getUrl(control));
    }
}
