package com.neusoft.denza.ui.zbl_drawer;

import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Logs in and sends requests through the app's own NetControl, as the side menu's screens find them after login. */
final class DrawerUser {
    private DrawerUser() {
    }

    /** The login reply for this account, or the refusal. */
    static ResponseData login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        return StandIn.send(req);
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
