/*
 * Checks the module's SidManager and CollectionPresenter for the logged-in user ev. setUp sends a
 * LoginReq through StandIn.send, passes the returned user and JSESSIONID to Sid.initUser, and sets
 * ActionConst's static login fields, which tearDown clears again. obtainSid asks SidManager for a
 * sid and token on behalf of the host activity and waits for its callback. The collection test
 * uses these to collect station 2001, list the collections, try to uncollect with a made-up token
 * and then uncollect with a fresh one, waiting throughout on the StationsHost fields the presenter
 * fills.
 */
package com.neusoft.denza.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldavia.sid.Sid;
import com.daldavia.sid.SendSidReq;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.CollectionPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The charging-station module's user: the sid and token it gets through the host's login, and a
 * station collected and uncollected with them (as user ev).
 */
@RunWith(RobolectricTestRunner.class)
public class StationAccountTest {
    static {
        StandIn.start();
    }

    /**
     * A new host is built for each test; SidManager and the presenter report to it, and its fields
     * collectionId, collections, refused and uncollected are what the tests wait on.
     */
    private StationsHost host;

    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        host = Robolectric.buildActivity(StationsHost.class).setup().get();
        // logged in as LoginActivity logs in: the login, then the Sid module gets the session
        LoginRes ev = login();
        // The request carries only the language and the user; the session travels separately as
        // the JSESSIONID argument.
        SendSidReq sendSidReq = new SendSidReq();
        SendSidReq.ReqHeaderBean header = new SendSidReq.ReqHeaderBean();
        header.setLang("zh_cn");
        SendSidReq.ReqBodyBean body = new SendSidReq.ReqBodyBean();
        body.setUser(ev.getUser());
        sendSidReq.setReqBody(body);
        sendSidReq.setReqHeader(header);
        // Must come after login, since both the user and the session id come from its answer.
        Sid.initUser(sendSidReq, ev.getJSESSIONID());
        // These fields are static and outlive the test, which is why tearDown resets them.
        ActionConst.loginData = ev;
        ActionConst.islogin = true;
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        // A new, empty LoginRes rather than null, so anything that reads loginData afterwards
        // still finds an object.
        ActionConst.loginData = new LoginRes();
    }

    private static LoginRes login() {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("ev");
        req.setPassword("ev123456");
        req.setAutoLogin(true);
        // The cast expects a LoginReq to be answered with a LoginRes.
        return (LoginRes) StandIn.send(req);
    }

    /** A fresh sid and token, as every user-scoped call of the module first gets them. */
    private SidAndTokenResult obtainSid() {
        // The callback may run on a thread other than the test's, so the result is passed through
        // an AtomicReference that both threads see.
        AtomicReference<SidAndTokenResult> result = new AtomicReference<>();
        SidManager.obtainSid(host, result::set);
        // If the callback never fires, the test stays in this await.
        StandIn.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void sidManagerGetsTheUsersSidAndANewTokenEachTime() {
        SidAndTokenResult first = obtainSid();
        SidAndTokenResult second = obtainSid();
        // ev's sid is the same 100021 on both calls and is also kept in SidManager's static sid;
        // only the token differs from call to call.
        assertEquals("100021", first.getRspBody().getSid());
        assertEquals("100021", SidManager.sid);
        assertNotNull(first.getRspBody().getToken());
        assertNotEquals(first.getRspBody().getToken(), second.getRspBody().getToken());
    }

    @Test
    public void stationIsCollectedAndUncollectedWithTheSidAndToken() {
        // as the station details page does with its toolbar checkbox
        CollectionPresenter presenter = new CollectionPresenter(host);
        SidAndTokenResult sid = obtainSid();
        // Collects station 2001; host.collectionId is set once the answer arrives.
        presenter.loadFirstId(sid.getRspBody().getSid(), sid.getRspBody().getToken(), "2001");
        StandIn.await(() -> host.collectionId != null);

        presenter.loadCollections(sid.getRspBody().getSid());
        StandIn.await(() -> host.collections != null);
        assertEquals(1, host.collections.size());
        assertEquals("2001", host.collections.get(0).getZhan_id());
        assertEquals("珠江新城充电站", host.collections.get(0).getZhan_name());
        // The id given back when collecting is the same id the list reports, and it is the one
        // that updateState takes in order to uncollect.
        assertEquals(host.collectionId, host.collections.get(0).getId());

        // a token other than one handed out is not the user's: the collection stays
        presenter.updateState(sid.getRspBody().getSid(), "not-a-token", host.collectionId);
        // refused is set while uncollected stays false, so the collection is still there when the
        // retry is made.
        StandIn.await(() -> host.refused);
        assertFalse(host.uncollected);
        // A new sid and token are taken for the retry instead of reusing sid's.
        SidAndTokenResult again = obtainSid();
        presenter.updateState(again.getRspBody().getSid(), again.getRspBody().getToken(), host.collectionId);
        StandIn.await(() -> host.uncollected);

        // Cleared so that the await below can only be met by the list loaded after uncollecting,
        // not by the earlier one.
        host.collections = null;
        presenter.loadCollections(again.getRspBody().getSid());
        StandIn.await(() -> host.collections != null);
        assertTrue(host.collections.isEmpty());
        assertFalse(host.isFinishing());
    }
}
