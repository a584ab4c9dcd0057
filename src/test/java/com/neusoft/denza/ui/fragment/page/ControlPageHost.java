package com.neusoft.denza.ui.fragment.page;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.utils.Tool;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Stands where ControlFragment will stand: hosts a control page in a plain activity and sends what
 * the page hands it to the stand-in as ControlFragment does once the user typed the control PIN
 * (MD5 in pwd; a schedule time change, flag 5, goes without it). Replies arrive on the main looper.
 */
final class ControlPageHost implements ControlBasePage.OnControlSenderListener {
    static final String PIN = "123456";

    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /** Every request the page sent, oldest first. */
    final List<RequestData> sent = new ArrayList<>();
    private final NetControl net = new NetControl(activity);
    private ResponseData reply;

    ControlPageHost() {
        net.setHttpListener(new HttpListener() {
            @Override
            public void onFinish(ResponseData data) {
                reply = data;
            }

            @Override
            public void onError(ErrorData error) {
                throw new AssertionError("network error " + error.getErrorcode());
            }
        });
    }

    /** Logs in through LoginReq and keeps the session as the app does after login. */
    static void login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        ActionConst.loginData = (LoginRes) StandIn.send(req);
        ActionConst.islogin = true;
    }

    @Override
    public void sendControl(ControlReq request, String guid) {
        request.SetPwd(Tool.pwdToMD5(PIN));
        send(request);
    }

    @Override
    public void sendTimeControl(TimeControlReq request, String guid, int controlFlag) {
        if (controlFlag != 5) {
            request.SetPwd(Tool.pwdToMD5(PIN));
        }
        send(request);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /** Sends without waiting; awaitReply() takes the answer. */
    void send(RequestData request) {
        sent.add(request);
        reply = null;
        net.sendRequest(request);
    }

    ResponseData awaitReply() {
        StandIn.await(() -> reply != null);
        ResponseData data = reply;
        reply = null;
        return data;
    }

    RequestData lastSent() {
        return sent.get(sent.size() - 1);
    }

    /** The control status as ControlFragment asks for it (/car/controlstatus). */
    ControlRes status() {
        ControlReq req = new ControlReq();
        req.SetOpenId("controlstatus");
        req.SetVin(ActionConst.loginData.getVin());
        return (ControlRes) StandIn.send(req);
    }

    /** Asks for the status until the car reports what was asked for (a command completes within seconds). */
    ControlRes awaitStatus(Predicate<ControlRes> done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (true) {
            ControlRes res = status();
            if (done.test(res)) {
                return res;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("the car never reported it");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Puts the page on screen; the test then calls its initView(), as ControlFragment does when its tab is chosen. */
    <T extends ControlBasePage> T show(T page) {
        activity.setContentView(page);
        return page;
    }
}
