package com.neusoft.denza.ui.zbl_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.DES;
import com.neusoft.denza.utils.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and security: changing the remote-control password (Security_password, as user xu) and
 * setting the charging password (Charging_password, as user xuli), then the car's answer to them.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        DrawerUser.logOut();
    }

    /** Starts charging with this control PIN (MD5, as the control pages send it) and charge PIN; returns the car's msg. */
    private static String startCharging(LoginRes user, String pin, String chargePin) {
        ControlReq req = new ControlReq();
        req.SetOpenId("control");
        req.SetVin(user.getVin());
        req.SetPwd(Tool.pwdToMD5(pin));
        req.SetControlType("2");
        req.SetIsOpen("1");
        req.SetChargePwd(chargePin);
        return StandIn.send(req).getMsg();
    }

    private static Security_password fill(String old, String pin, String confirm) {
        Security_password activity = Robolectric.buildActivity(Security_password.class).setup().get();
        ((EditText) activity.findViewById(R.id.cpi)).setText(old);
        ((EditText) activity.findViewById(R.id.npi)).setText(pin);
        ((EditText) activity.findViewById(R.id.pi)).setText(confirm);
        ShadowToast.reset();
        return activity;
    }

    @Test
    public void changedControlPasswordIsThenTheOneTheCarTakes() {
        LoginRes xu = DrawerUser.logIn("xu", "xu123456");
        Security_password activity = fill("123456", "654321", "654321");
        assertTrue(activity.findViewById(R.id.complete).isEnabled());
        activity.findViewById(R.id.complete).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("远程控制密码修改成功", DrawerUser.toastText());
        // the new PIN passes the car's check (it then stops at the wrong charge PIN), the old one no longer does
        assertEquals("充电密码错误", startCharging(xu, "654321", "0000"));
        assertEquals("控制密码错误", startCharging(xu, "123456", "0000"));
    }

    @Test
    public void differingNewPasswordsStayOnTheScreenAndAWrongOldOneIsRefused() {
        DrawerUser.logIn("xu", "xu123456");
        Security_password activity = fill("000000", "246810", "246811");
        activity.findViewById(R.id.complete).performClick();
        assertEquals("两次输入的新密码不一致", DrawerUser.toastText());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.pi)).setText("246810");
        ShadowToast.reset();
        activity.findViewById(R.id.complete).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("原控制密码错误", DrawerUser.toastText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chargingPasswordIsSetOnTheCarAndKept() throws Exception {
        LoginRes xuli = DrawerUser.logIn("xuli", "xuli1234");
        Charging_password activity = Robolectric.buildActivity(Charging_password.class).setup().get();
        EditText pin = activity.findViewById(R.id.npi);
        pin.setText("567");
        assertFalse(activity.findViewById(R.id.complete).isEnabled());
        pin.setText("5678");
        assertTrue(activity.findViewById(R.id.complete).isEnabled());
        activity.findViewById(R.id.complete).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("充电密码设置成功", DrawerUser.toastText());
        // kept encrypted, as the control PIN dialog keeps and reads it
        assertEquals("5678", DES.decrypt3DES(RuntimeEnvironment.getApplication().getSharedPreferences("ControlPwd", 0)
                .getString("chargeControlPwd", "")));
        // the car now refuses the old charge PIN and takes the new one
        assertEquals("充电密码错误", startCharging(xuli, "123456", "1234"));
        assertEquals("成功", startCharging(xuli, "123456", "5678"));
        // the screen opens again with the password kept
        Charging_password again = Robolectric.buildActivity(Charging_password.class).setup().get();
        assertEquals("5678", ((EditText) again.findViewById(R.id.npi)).getText().toString());
    }
}
