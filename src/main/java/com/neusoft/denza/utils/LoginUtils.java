/*
 * Builds an auto-login request from the stored username and password and the current app language,
 * and sends it through the given fragment.
 */
package com.neusoft.denza.utils;

import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.fragment.BaseFragment;

public class LoginUtils {

    public static void loginUser(BaseFragment fragment){
        LoginModel loginModel = LoginModel.getInstance();
        LoginReq loginReq=new LoginReq();
        loginReq.setLang(AppLanguageUtils.getLanguage());
        // Missing credentials are sent as empty strings.
        loginReq.setUser(SharedPreferencesUtil.getPrefString(
                "com.neusoft.denza.consts.UserInfor.username", ""));
        loginReq.setPassword(SharedPreferencesUtil.getPrefString(
                "com.neusoft.denza.consts.UserInfor.password", ""));
        loginReq.setAutoLogin(true);
        // The client id comes from the LoginModel singleton, using the fragment's activity.
        loginReq.setClientId(loginModel.getClientid(fragment.getActivity()));
        fragment.sendHttpRequest(loginReq);
    }
}
