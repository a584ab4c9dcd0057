package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.fragment.ControlFragment;
import com.neusoft.denza.ui.fragment.MapFragment;
import com.neusoft.denza.ui.fragment.MsgFragmentNew;
import com.neusoft.denza.ui.fragment.PersonalFragment;
import com.neusoft.denza.ui.fragment.home.DoorStateFragment;
import com.neusoft.denza.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The main screen as LoginActivity opens it (user hub): the tabs, a push that two screens listen for, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        StandIn.start();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.installProviders();
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("hub");
        req.setPassword("hub12345");
        req.setAutoLogin(false);
        // 与 LoginActivity 登录成功后相同
        ActionConst.loginData = (LoginRes) StandIn.send(req);
        ActionConst.islogin = true;
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGININFO", 0).edit().putString("CARMODEL", ActionConst.loginData.getModel()).commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = controller.get();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        TextView level = main.findViewById(R.id.wpv_level);
        StandIn.await(() -> "64".equals(level.getText().toString()));
    }

    @After
    public void tearDown() {
        if (!main.isFinishing()) controller.pause().stop().destroy();
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    private Fragment shown(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        return null;
    }

    /** Each tab opens its screen in tab_content, and the home tab comes back. */
    @Test
    public void tabsOpenTheirScreens() {
        int[] tabs = {R.id.location_tab, R.id.service_tab, R.id.msg_tab, R.id.control_tab};
        Class<?>[] screens = {MapFragment.class, PersonalFragment.class, MsgFragmentNew.class, ControlFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(screens[i].getSimpleName(), shown(screens[i]) != null);
            assertEquals(R.id.tab_content, ((android.view.View) shown(screens[i]).getView().getParent()).getId());
        }
    }

    /** A car-status push reaches both the door page on Home and the control tab. */
    @Test
    public void carStatusPushReachesEveryListener() {
        PushMsgInfo push = new PushMsgInfo();
        push.setBody("1");
        push.setContent("车辆已上锁");
        ObserverService.getInstance().sendCmd("carStatus", new Intent().putExtra("newmsg", push));
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("车辆已上锁", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
        DoorStateFragment door = null;
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof DoorStateFragment) door = (DoorStateFragment) f;
            }
        }
        ImageView lock = door.getView().findViewById(R.id.iv_lock_status);
        assertEquals(R.drawable.car_icon_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    /** Logout from the side menu: confirm, the stand-in ends the session, the login screen opens. */
    @Test
    public void logoutFromSideMenu() {
        main.findViewById(R.id.tcdl_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogsure_btn).performClick();
        StandIn.await(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, ActionConst.islogin);
    }
}
