package com.neusoft.denza.chargingpile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldavia.sid.SendSidReq;
import com.daldavia.sid.Sid;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.util.SidManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The station pages' user, logged in as LoginActivity logs in (the host's login, then the Sid
 * module gets the session), and waiting on pages whose replies and delayed steps run on the main
 * looper.
 */
final class StationUser {

    private StationUser() {
    }

    /** Logs in through the app's LoginReq and NetControl and hands the session to the Sid module. */
    static LoginRes logIn(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        LoginRes res = (LoginRes) StandIn.send(req);
        SendSidReq sendSidReq = new SendSidReq();
        SendSidReq.ReqHeaderBean header = new SendSidReq.ReqHeaderBean();
        header.setLang("zh_cn");
        SendSidReq.ReqBodyBean body = new SendSidReq.ReqBodyBean();
        body.setUser(res.getUser());
        sendSidReq.setReqBody(body);
        sendSidReq.setReqHeader(header);
        Sid.initUser(sendSidReq, res.getJSESSIONID());
        ActionConst.loginData = res;
        ActionConst.islogin = true;
        return res;
    }

    static void logOut() {
        closeAll();
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** A sid and token of the logged-in user, as the pages get them before each call. */
    static SidAndTokenResult sid() {
        AtomicReference<SidAndTokenResult> result = new AtomicReference<>();
        SidManager.obtainSid(RuntimeEnvironment.getApplication(), result::set);
        StandIn.await(() -> result.get() != null);
        return result.get();
    }

    /** Pages opened by launch, closed by closeAll. */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    /** Opens the page as Android does (created, started, resumed, shown). */
    static <A extends Activity> A launch(Class<A> page, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(page, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes the page opened by launch, as leaving it does. */
    static void close(Activity page) {
        for (ActivityController<? extends Activity> c : new ArrayList<>(OPEN)) {
            if (c.get() == page) {
                OPEN.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** Closes every page still open, so none of them hears the next test's events. */
    static void closeAll() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(OPEN)) {
            close(c.get());
        }
    }

    /** Runs the main looper, its clock going on (delayed steps and layout too), until the condition holds. */
    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at this adapter position once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
