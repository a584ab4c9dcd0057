package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.service.DenzaMsgService;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.dialog.DialogRepete;
import com.neusoft.denza.ui.fragment.ControlFragment;
import com.neusoft.denza.ui.fragment.MapFragment;
import com.neusoft.denza.ui.fragment.MsgFragmentNew;
import com.neusoft.denza.ui.fragment.PersonalFragment;
import com.neusoft.denza.ui.fragment.home.DoorStateFragment;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.AppLanguageUtils;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/** The main screen as LoginActivity opens it (user hub): the tabs, a push that two screens listen for, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        StandIn.start();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The push listeners before the test; the screens and service that a test opens register more. */
    private final Map<String, List<ObserverService.ObserverListener>> listeners = new HashMap<>();

    @Before
    public void setUp() {
        StandIn.installProviders();
        ObserverService.getInstance().map.forEach((action, list) -> listeners.put(action, new ArrayList<>(list)));
    }

    /** Logs in as LoginActivity does after a typed login and opens the main screen. */
    private void open(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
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
        ObserverService.getInstance().map.clear();
        ObserverService.getInstance().map.putAll(listeners);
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
        open("hub", "hub12345");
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
        open("hub", "hub12345");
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

    /** The inbox account's 23 ordinary notices, created once a JVM, unread, so its login says it has new messages. */
    private void openInbox() {
        if (System.getProperty("inbox.filled") == null) {
            for (int i = 0; i < 23; i++) StandIn.newMessage("LSTAND00000000152", "3", "通知 " + i, "内容 " + i);
            System.setProperty("inbox.filled", "1");
        }
        open("inbox", "inbox123");
    }

    /** The message tab shows 10 notices, each pull-up adds the next 10 once, and "all loaded" comes with the last. */
    @Test
    public void messageTabAddsTenNoticesAPull() {
        openInbox();
        main.findViewById(R.id.msg_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.msg_list_view);
        StandIn.await(() -> MsgFragmentNew.msgInfoList.size() == 10);
        assertEquals(10, list.getCount());
        for (int shown : new int[]{20, 23}) {
            assertEquals(0, list.getFooterViewsCount());
            assertTrue(MsgFloderListActivityTest.loadMore(main));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(shown, list.getCount() - list.getFooterViewsCount());
        }
        Set<String> ids = new HashSet<>();
        for (MsgInfo m : MsgFragmentNew.msgInfoList) ids.add(m.getId());
        assertEquals(23, ids.size());
        assertEquals(1, list.getFooterViewsCount());
        assertFalse(MsgFloderListActivityTest.loadMore(main));
    }

    /** After a typed login whose reply says there are unread messages, the message tab wears the badge. */
    @Test
    public void unreadMessagesBadgeTheMessageTab() {
        openInbox();
        ImageView tab = main.findViewById(R.id.msg_tab);
        assertEquals(R.drawable.iconen_notice_pre_new, shadowOf(tab.getDrawable()).getCreatedFromResId());
    }

    /** A new-message push posts a notification; its tap reaches the running main screen, which opens the message tab. */
    @Test
    public void notificationTapOpensTheMessageTab() throws Exception {
        open("hub", "hub12345");
        Robolectric.setupService(DenzaMsgService.class);
        ObserverService.getInstance().sendCmd("Newmsg", new Intent().putExtra("msg", "{\"type\":\"1\",\"titile\":\"新消息\",\"content\":\"内容\"}"));
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // one main screen: the running one gets the tap in onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(MsgFragmentNew.class) != null);
    }

    /** A login of the account on another phone: the kick-off push shows the server's text, and OK leads to the login screen. */
    @Test
    public void loginElsewhereLeadsBackToLogin() {
        open("hub", "hub12345");
        Robolectric.setupService(DenzaMsgService.class);
        ObserverService.getInstance().sendCmd("Newmsg", new Intent().putExtra("msg", "{\"type\":\"2\",\"content\":\"您的账号已在其他设备登录，请重新登录\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog kick = ShadowDialog.getLatestDialog();
        assertTrue(kick instanceof DialogRepete && kick.isShowing());
        assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) kick.findViewById(R.id.dialog_txt)).getText().toString());
        kick.findViewById(R.id.dialogsure_btn).performClick();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Side menu → Language → English: the tab words, the home header and the menu follow at once. */
    @Test
    public void languageSwitchChangesTheOpenMainScreen() {
        open("hub", "hub12345");
        main.findViewById(R.id.language).performClick();
        Intent switchLanguage = shadowOf(main).getNextStartedActivity();
        AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
        try {
            shadowOf(main).receiveResult(switchLanguage, 111, null);
            ImageView home = main.findViewById(R.id.main_tab);
            assertEquals("Home", ((TextView) ((ViewGroup) home.getParent()).getChildAt(1)).getText().toString());
            assertEquals(R.drawable.iconen_home_pre_en, shadowOf(home.getDrawable()).getCreatedFromResId());
            assertEquals("More", ((TextView) main.findViewById(R.id.car_fragment_right_btn)).getText().toString());
            assertEquals("Edit profile", ((TextView) main.findViewById(R.id.ueser_edit_btn)).getText().toString());
        } finally {
            AppLanguageUtils.setLanguage(ApplicationLanguage.CHINESE);
        }
    }

    /** Service tab → hotline: the dialog shows the login's hotline and OK dials it as it stands. */
    @Test
    public void hotlineDialsTheLoginsNumber() {
        open("hub", "hub12345");
        main.findViewById(R.id.service_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(ActionConst.loginData.getHotline(), ((TextView) call.findViewById(R.id.phone_num)).getText().toString());
        call.findViewById(R.id.sure_btn).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ActionConst.loginData.getHotline(), dial.getDataString());
    }

    /** Logout from the side menu: confirm, the stand-in ends the session, the login screen opens. */
    @Test
    public void logoutFromSideMenu() {
        open("hub", "hub12345");
        main.findViewById(R.id.tcdl_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogsure_btn).performClick();
        StandIn.await(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, ActionConst.islogin);
    }
}
