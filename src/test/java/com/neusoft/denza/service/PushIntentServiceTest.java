/*
 * Registers a "Newmsg" listener with ObserverService that collects each intent's "msg" extra, and
 * then runs initSDK. It waits until LoginModel holds a non-empty client id. Logging in as he with
 * that id comes before any push in both tests. StandIn.newMessage, or a second login naming a
 * different client id, then causes one payload. awaitPush parses the first collected payload as
 * PushMsgInfo.
 */
package com.neusoft.denza.service;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes from the stand-in reach the app: BaseApplication.initSDK registers PushIntentService with
 * Getui, which stores the client id; a login with it tells the stand-in where to push; each
 * payload comes to the ObserverService listener of "Newmsg".
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    static {
        StandIn.start();
    }

    /**
     * The VIN that newMessage addresses; the test expects its push to arrive at the client id that
     * he logged in with.
     */
    private static final String VIN = "LSTAND00000000010";
    /**
     * One list per test instance, filled from the listener callback and read by awaitPush.
     */
    private final List<String> received = new ArrayList<>();
    private BaseApplication app;

    @Before
    public void setUp() {
        StandIn.installProviders();
        // The listener is registered before initSDK, so no payload can arrive before something is
        // listening.
        ObserverService.getInstance().registerObserver("Newmsg", (cmd, intent) -> received.add(intent.getStringExtra("msg")));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.initSDK();
        // The client id is filled in asynchronously, so each test waits for it before logging in
        // with it.
        StandIn.await(() -> !LoginModel.getInstance().getClientid(app).isEmpty());
    }

    @After
    public void tearDown() {
        // Unregisters "Newmsg" so the next test's listener does not add into this instance's list.
        ObserverService.getInstance().unregisterObserver("Newmsg");
    }

    /** Logs he in through the app's NetControl, naming this Getui client id. */
    private void login(String clientId) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("he");
        req.setPassword("he123456");
        req.setAutoLogin(true);
        req.setClientId(clientId);
        ResponseData reply = StandIn.send(req);
        assertEquals("1002", reply.getScode());
        assertEquals("he", ((LoginRes) reply).getUser());
    }

    private PushMsgInfo awaitPush() {
        StandIn.await(() -> !received.isEmpty());
        // Only the first payload is parsed; the first test additionally asserts that no second one
        // came.
        return new Gson().fromJson(received.get(0), PushMsgInfo.class);
    }

    @Test
    public void aNewMessageOnTheStandInReachesNewmsg() {
        login(LoginModel.getInstance().getClientid(app));
        StandIn.newMessage(VIN, "3", "附近新增充电站", "您常去的地点附近新增了 2 个充电站。");

        PushMsgInfo push = awaitPush();
        // The message was created with "3", yet the push type is "1"; the two values are separate
        // fields.
        assertEquals("1", push.getType());
        assertEquals("附近新增充电站", push.getTitile());
        assertEquals("您常去的地点附近新增了 2 个充电站。", push.getContent());
        assertEquals(1, received.size());
    }

    @Test
    public void aLoginFromAnotherPhoneKicksThisOneOff() {
        login(LoginModel.getInstance().getClientid(app));
        // The second login names another client id, and the kick-off push (type "2") is expected
        // at this device's id.
        login("another-phone");

        PushMsgInfo push = awaitPush();
        assertEquals("2", push.getType());
        assertEquals("您的账号已在其他设备登录，请重新登录", push.getContent());
    }
}
