/*
 * Splash screen that fetches the privacy-policy version from the server and shows a consent dialog
 * when needed. Once consent is settled, it either auto-logs in with saved credentials or opens
 * LoginActivity after a delay. getVersion's callbacks all end in showDialog, and showDialog leads
 * to mHandler, whose MESSAGE_GO_NEXT initialises the SDK and calls startSkip. A successful
 * auto-login reply with scode 1002 opens MainActivity. A non-200 reply or a request error sends
 * the user to the login page through goHome.
 */
package com.neusoft.denza.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.daldavia.sid.SendSidReq;
import com.daldavia.sid.Sid;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.YsBean;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.PrivacyDialog;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DialogUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class DenzaActivity extends BaseActivity {

    /**
     * Used by both fallback branches in startSkip, so without auto-login the splash stays for 3 s
     * before the login page.
     */
    private static final long DELAY_MILLIS = 3000; // 跳转到登录页延迟时间
    /**
     * Message code for the login-page jump; it must differ from MESSAGE_GO_NEXT (1) because the
     * handler dispatches on msg.what.
     */
    private static final int GO_HOME = 1000;
    LoginModel loginModel = LoginModel.getInstance();
    /**
     * Read once in onCreate; confirmClick writes the preference but does not update this field.
     */
    boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_denza);
        AppLanguageUtils.initLanguage();
        // Must be loaded before getVersion, because every path of that request ends in showDialog,
        // which reads isAgree.
        isAgree = SharedPreferencesUtil.getPrefBoolean("com.neusoft.denza.consts.UserInfor.isAgree", false);
        getVersion();

    }

    private void showDialog(final float newVersion) {
        // The dialog appears when the server version is newer than the accepted one, or when the
        // user never agreed. Example: stored 1.0 and server 1.1 gives the dialog even after
        // agreement. A failed fetch passes 0.0, and since the stored default is also 0, 0.0 > 0 is
        // false, so the dialog then shows only if isAgree is false.
        if (newVersion > SharedPreferencesUtil.getPrefFloat("com.neusoft.denza.consts.UserInfor.ysVersion", 0) || !isAgree) {
            PrivacyDialog privacyDialog = new PrivacyDialog(DenzaActivity.this, new PrivacyDialog.PrivacyDialogBtnClickListener() {
                @Override
                public void confirmClick() {
                    SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.isAgree", true);
                    // Storing the accepted version means the same version will not prompt again on
                    // the next launch.
                    SharedPreferencesUtil.setPrefFloat("com.neusoft.denza.consts.UserInfor.ysVersion", newVersion);
                    // After 500 ms the handler initialises the SDK and runs startSkip.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_GO_NEXT, 500);
                }

                @Override
                public void cancelClick() {
                    // Declining closes the splash without initialising the SDK or trying to log
                    // in.
                    finish();
                }
            });
            privacyDialog.show();
        } else {
            // Consent is already current, so the same MESSAGE_GO_NEXT path runs after 1 s instead.
            mHandler.sendEmptyMessageDelayed(MESSAGE_GO_NEXT, 1000);
        }
    }

    /*
     有网络且保存过自动登录的账号密码时自动登录，否则延时进入登录页面。
     */
    private void startSkip() {
        // These preference values only gate the attempt for being non-empty; the request itself is
        // filled from loginModel.
        String username = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", "");
        String password = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.password", "");
        if (ActionConst.isNetworkAvailable(this)) {
            // Auto-login needs a network, the auto-login setting, and a stored username and
            // password; any missing piece falls back to the delayed login page.
            if (loginModel.getAutoLogin(this) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                loginModel.setIsRemeber(this, true);
                LoginReq loginReq = new LoginReq();
                loginReq.setLang(AppLanguageUtils.getLanguage());
                loginReq.setUser(loginModel.getAccount(this));
                loginReq.setAutoLogin(loginModel.getAutoLogin(this));
                loginReq.setPassword(loginModel.getPwd(this));
                loginReq.setClientId(loginModel.getClientid(this));
                // doHttpResponse below acts only on a 1002 scode, which it casts to LoginRes.
                sendHttpRequest(loginReq);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, DELAY_MILLIS);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, DELAY_MILLIS);
        }
    }

    private void checkPermissions() {
        // On the first run the flag is still true, so the permission request below is offered
        // once; afterwards startSkip runs directly.
        if (!SharedPreferencesUtil.getPrefBoolean("is_first", true)) {
            startSkip();
            return;
        }
        // The flag is cleared before asking, so later launches skip the prompt whatever the user
        // answers.
        SharedPreferencesUtil.setPrefBoolean("is_first", false);
        List<String> permissionList = new ArrayList<>();

        permissionList.add("android.permission.ACCESS_FINE_LOCATION");
        permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionList.add("android.permission.READ_EXTERNAL_STORAGE");

        final String[] permissionArray = permissionList.toArray(new String[0]);

        if (AndPermission.hasPermissions(this, permissionArray)) {
            startSkip();
        } else {
            // Every outcome (OK then grant, OK then deny, or cancel) continues to startSkip;
            // permissions never block startup.
            DialogUtils.showMsgDialog(this, getString(R.string.permission_request_title), new DialogUtils.OnMsgDialogBtnClickListener() {
                @Override
                public void onOkBtnClick(Dialog dialog) {
                    AndPermission.with(DenzaActivity.this)
                            .runtime()
                            .permission(permissionArray)
                            .onDenied(permissions -> startSkip())
                            .onGranted(permissions -> startSkip())
                            .start();
                }

                @Override
                public void onCancelBtnClick(Dialog dialog) {
                    startSkip();
                }
            });
        }
    }

    @Override
    protected void doHttpResponse(ResponseData response) {//接收数据
        super.doHttpResponse(response);
        // A null response schedules nothing, so the splash stays as it is.
        if (response != null) {
            if ("200".equals(response.getStatus())) {//成功
                // A 200 reply with any other scode is ignored.
                if ("1002".equals(response.getScode())) {
                    LoginRes loginRes = (LoginRes) response;

                    SendSidReq sendSidReq = new SendSidReq();
                    SendSidReq.ReqHeaderBean reqHeaderBean = new SendSidReq.ReqHeaderBean();
                    reqHeaderBean.setLang(AppLanguageUtils.getLanguage());
                    SendSidReq.ReqBodyBean reqBodyBean = new SendSidReq.ReqBodyBean();
                    reqBodyBean.setUser(loginRes.getUser());
                    sendSidReq.setReqBody(reqBodyBean);
                    sendSidReq.setReqHeader(reqHeaderBean);
                    // The session id is passed to Sid and also persisted, for use after this
                    // activity finishes.
                    Sid.initUser(sendSidReq, loginRes.getJSESSIONID());
                    SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.JSESSIONID", loginRes.getJSESSIONID());
                    // These globals mark the app as logged in and hold the login result for other
                    // screens.
                    ActionConst.islogin = true;
                    ActionConst.loginData = loginRes;
                    Intent intent = new Intent(this, MainActivity.class);

                    // Tells MainActivity that it was started from the splash.
                    intent.putExtra("from", "DenzaActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, 0);
                    finish();
                }
            } else {//出错
                goHome();
            }
        }
    }

    @Override
    protected void doHttpError(ErrorData error) {
        super.doHttpError(error);
        // Any transport error falls back to the manual login page.
        goHome();
    }

    /**
     * 进入登录页面
     */
    private void goHome() {
        startActivity(new Intent(DenzaActivity.this, LoginActivity.class));
        overridePendingTransition(R.anim.zoomin, 0);
        // Finishing removes the splash from the back stack, so Back cannot return to it.
        finish();
    }


    private static final int MESSAGE_GO_NEXT = 1;

    /**
     * Created when the field is initialised, which happens on the main thread, so the delayed
     * messages run on the UI thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == GO_HOME) {
                goHome();
            } else if (msg.what == MESSAGE_GO_NEXT) {
                ((BaseApplication) getApplication()).initSDK();//隐私政策同意后初始化sdk
                startSkip();
            }
            return false;
        }
    });


    private void getVersion() {
        HTTPUtils.getInstance().getJsonDataByActivity(this, this, "denza/static/privacy/getFileVersion", new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String json) {
                // A non-200 code is treated like an error: version 0.0 is passed on.
                if (TextUtils.equals("200", code)) {
                    YsBean ysBean = HTTPUtils.getGson().fromJson(json, YsBean.class);
                    float version = ysBean.getRspBody().getVersion();
                    showDialog(version);
                } else {
                    showDialog(0.0f);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errId, String msg) {
                showDialog(0.0f);
            }

            @Override
            public void onFinished() {

            }


        });
    }


    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed so the splash cannot be left mid-flow; other keys return false
            // without calling super.
            return true;
        }
        return false;
    }
}
