package com.neusoft.denza.ui.zbl_drawer;

import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Logs in and sends requests through the app's own NetControl, as the side menu's screens find them after login. */
final class DrawerUser {
    private DrawerUser() {
    }

    /** Sends a request through the app's NetControl and waits for the reply. */
    static ResponseData send(RequestData request) {
        AtomicReference<ResponseData> reply = new AtomicReference<>();
        NetControl netControl = new NetControl(RuntimeEnvironment.getApplication());
        netControl.setHttpListener(new HttpListener() {
            @Override
            public void onFinish(ResponseData data) {
                reply.set(data);
            }

            @Override
            public void onError(ErrorData error) {
                throw new AssertionError("network error " + error.getErrorcode());
            }
        });
        netControl.sendRequest(request);
        StandIn.await(() -> reply.get() != null);
        return reply.get();
    }

    /** The login reply for this account, or the refusal. */
    static ResponseData login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        return send(req);
    }

    /** Logs in and keeps what LoginActivity keeps: the login data, the flag, user name and mail, car model. */
    static LoginRes logIn(String user, String password) {
        LoginRes res = (LoginRes) login(user, password);
        ActionConst.loginData = res;
        ActionConst.islogin = true;
        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.username", res.getUser());
        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.email", res.getMail());
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGININFO", 0).edit()
                .putString("CARMODEL", res.getModel()).apply();
        return res;
    }

    static void logOut() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** The text of the app's last toast (BaseToast's layout). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
