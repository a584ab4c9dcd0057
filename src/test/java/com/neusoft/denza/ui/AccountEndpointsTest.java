/*
 * Drives the account endpoints behind RegisterActivity and ModifyPwdActivity with StandIn.send and
 * the app's own request and reply classes. Registration runs in order: check the VIN, request a
 * code for a mobile number, verify that code with the returned clientMark, create the account, and
 * log in. Each step passes values from the previous reply forward. The password change first fails
 * without a session. It then succeeds once ActionConst.loginData and islogin hold a fresh login,
 * and after that only the new password logs in.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.CheckVinReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.SetAccountPwdReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.request.UpdatepwdReq;
import com.neusoft.denza.data.request.VverifyReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.VcodeRes;
import com.neusoft.denza.data.response.VinRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The endpoints of RegisterActivity and ModifyPwdActivity (not in the build yet), through the
 * app's own request and reply classes, NetControl and ParseControl, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEndpointsTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        // Each test starts without a session, so the first change request goes out
        // unauthenticated.
        ActionConst.islogin = false;
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /**
     * Unlike the other login helpers, this one sets no language or autoLogin.
     */
    private static ResponseData login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setUser(user);
        req.setPassword(password);
        return StandIn.send(req);
    }


    @Test
    public void registerStepsCreateAnAccountThatLogsIn() throws Exception {
        CheckVinReq checkVin = new CheckVinReq();
        // Only the short VIN suffix is sent; the reply's VinRes carries the full VIN, which the
        // later steps reuse.
        checkVin.setVin("00000005");
        ResponseData vin = StandIn.send(checkVin);
        assertEquals("2030", vin.getScode());
        assertEquals("LSTAND00000000005", ((VinRes) vin).getVin());

        SetcarReq getCode = new SetcarReq();
        getCode.setMobile("13900000005");
        getCode.setOpenId("getvcode1");
        ResponseData code = StandIn.send(getCode);
        assertEquals("1003", code.getScode());

        VverifyReq verify = new VverifyReq();
        verify.setClientMark(((VcodeRes) code).getClientMark());
        // Uses the code StandIn last sent to this mobile number, so it must follow the code
        // request.
        verify.setVcode(StandIn.lastSent("13900000005"));
        verify.setVin(((VinRes) vin).getVin());
        // Verification needs the clientMark from the code reply and the full VIN together.
        assertEquals("1004", StandIn.send(verify).getScode());

        SetAccountPwdReq create = new SetAccountPwdReq();
        create.setUser("feng");
        create.setVin(((VinRes) vin).getVin());
        create.setMail("feng@example.com");
        create.setPassWord("feng1234");
        assertEquals("1005", StandIn.send(create).getScode());

        assertEquals("1002", login("feng", "feng1234").getScode());
    }

    @Test
    public void changePasswordNeedsTheSessionAndTheNewOneLogsIn() {
        UpdatepwdReq change = new UpdatepwdReq();
        change.setUser("sun");
        change.setPwd("sun1234");
        change.setNewpwd("sun4321");
        // without a session: 401, on which ModifyPwdActivity logs in again; that reply is a
        // LoginRes with status 200, not the password change
        assertEquals("401", StandIn.send(change).getStatus());
        ResponseData relogin = login("sun", "sun1234");
        assertTrue(relogin instanceof LoginRes);
        assertEquals("200", relogin.getStatus());

        // Stores the new login where the request layer reads it, so the retried change carries its
        // session.
        ActionConst.loginData = (LoginRes) relogin;
        ActionConst.islogin = true;
        assertEquals("200", StandIn.send(change).getStatus());
        // The session is dropped before the final check, so that login succeeds on the new
        // password alone.
        ActionConst.islogin = false;
        assertEquals("1002", login("sun", "sun4321").getScode());
    }
}
