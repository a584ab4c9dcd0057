/*
 * Login screen that fills the form from saved credentials and intent extras, and shows any message
 * passed in. Input is checked behind an agreement toggle before the credentials are posted to
 * denza/user/login. On success it saves the credentials, session and car model, sets the
 * ActionConst login globals, opens MainActivity and finishes. It shares preference keys with
 * DenzaActivity, which reads the saved username and password for auto-login. The loading dialog,
 * isLoading and closeDialog work together to stop a second request while one is pending. Back asks
 * for confirmation and then ends the whole process.
 */
package com.neusoft.denza.ui.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavia.sid.SendSidReq;
import com.daldavia.sid.Sid;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.RequestBaseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.LoginResponseBean;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.AgreementActivity;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.StatementActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.Loginloading;
import com.neusoft.denza.ui.register.ForgetActivity;
import com.neusoft.denza.ui.register.RegisterActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.CommonUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.utils.http.HTTPUtils;
import com.neusoft.denza.view.BaseToast;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "LoginActivity";

    ImageView ysIv;
    /**
     * Index 0 holds the account field and index 1 the password field; initView fills both and must
     * run before anything reads them.
     */
    EditText[] mEditTextArray = new EditText[2];

    LoginModel loginModel = LoginModel.getInstance();
    Loginloading loading;
    /**
     * Set true after a request is posted and reset only by closeDialog, so Login will not post
     * again while a response is pending.
     */
    boolean isLoading = false;
    CheckBox isRemember;
    private RelativeLayout loginLayout;

    /**
     * 用于判断是否点击阅读并同意用户协议与隐私声明
     */
    boolean isRead = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLanguageUtils.updateLanguage();
        setContentView(R.layout.activity_login);
        // onCreate reads isRemember and mEditTextArray right after this, so initView must come
        // first.
        initView();
        // An "account" extra wins over saved data. Otherwise, with remember checked, the form is
        // refilled from loginModel and a toast warns if there is no network.
        if (getIntent().getStringExtra("account") != null) {
            mEditTextArray[0].setText(getIntent().getStringExtra("account"));
        } else {
            if (isRemember.isChecked()) {
                mEditTextArray[0].setText(loginModel.getAccount(this));
                mEditTextArray[1].setText(loginModel.getPwd(this));
                if (!ActionConst.isNetworkAvailable(this)) {
                    showToask(R.string.no_network);
                }
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A present but empty "mes" shows the generic network message; any other value is
            // shown as given.
            if (bundle.getString("mes") != null) {
                String str = bundle.getString("mes");
                if (TextUtils.isEmpty(str)) {
                    BaseToast.showToast(LoginActivity.this, R.string.connet_net);
                } else {
                    BaseToast.showToast(LoginActivity.this, str);
                }
            }

        }
        ObserverService.getInstance().sendCmd("denza", new Intent());
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            // The "toast" extra is shown in a custom view as wide as the screen and a twelfth of
            // its height; for example, a 1920 px tall screen gives a 160 px strip.
            Toast toast8 = new Toast(this);
            View view = View.inflate(this, R.layout.layout_toast, null);
            TextView toast_txt = (TextView) view.findViewById(R.id.toast_txt);
            toast_txt.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this) / 12));
            toast_txt.setText(getIntent().getStringExtra("toast"));
            toast8.setView(view);
            toast8.setGravity(Gravity.TOP, 0, 0);
            XLog.i("myLog", "LoginPageStatus:" + ActionConst.LOGOUT);
            // Right after logout the message is added into the layout instead of a transient
            // toast. The flag is reset so only the first arrival after logout does this.
            if ("y".equals(ActionConst.LOGOUT)) {
                loginLayout.addView(view);
                ActionConst.LOGOUT = "n";
            } else {
                toast8.setDuration(Toast.LENGTH_LONG);
                toast8.show();
            }
        }
        // Chinese UI uses Roboto-Regular; every other language uses tahoma.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.layout), "tahoma.ttf");
        }


    }

    /**
     * The fields are written several times and the last writes win. The account ends as the stored
     * username key, and the password ends as the stored password only when the remember box is
     * checked, otherwise empty.
     */
    private void initView() {
        ysIv = findViewById(R.id.ys_image_iv);
        mEditTextArray[0] = findViewById(R.id.login_account);
        mEditTextArray[1] = findViewById(R.id.login_pwd);
        isRemember = findViewById(R.id.remember_pwd_cb);
        findViewById(R.id.forget_pwd_txt).setOnClickListener(this);
        //加载登录保存的账户密码
        String lastAccount = loginModel.getAccount(LoginActivity.this);
        String lastPwd = loginModel.getPwd(LoginActivity.this);

        isRemember.setChecked(loginModel.getAutoLogin(LoginActivity.this));
        if (getIntent().getStringExtra("account") != null) {
            mEditTextArray[0].setText(getIntent().getStringExtra("account"));
        }
        else if (loginModel.getAutoLogin(LoginActivity.this)) {

            mEditTextArray[0].setText(lastAccount);
            mEditTextArray[1].setText(lastPwd);
        }

        //获取登录保存的账户密码
        String account = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", "");
        String password = SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.password", "");
        mEditTextArray[0].setText(account);
        mEditTextArray[1].setText(password);

        isRemember.setChecked(loginModel.getAutoLogin(LoginActivity.this));
        if (isRemember.isChecked()) {
            mEditTextArray[1].setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.password", ""));
        } else {
            mEditTextArray[1].setText("");
        }
        findViewById(R.id.login_btn).setOnClickListener(this);

        findViewById(R.id.register_txt).setOnClickListener(this);
        findViewById(R.id.login_ys_tv).setOnClickListener(this);
        findViewById(R.id.login_mz_tv).setOnClickListener(this);


        // Tapping the label toggles the checkbox, so the text acts as part of the control.
        findViewById(R.id.remember_pwd_tx).setOnClickListener(view -> {
            isRemember.toggle();
        });
        // onCreate needs this layout to insert the post-logout message.
        loginLayout = findViewById(R.id.layout);
        ysIv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The login button is checked in its own if, outside the else-if chain below; without a
        // network only a short toast appears.
        if (viewId == R.id.login_btn) {
            if (ActionConst.isNetworkAvailable(this)) {
                Login();
            } else {
                Toast.makeText(LoginActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
        if (viewId == R.id.register_txt) {//注册
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        } else if (viewId == R.id.forget_pwd_txt) {

            startActivity(new Intent(this, ForgetActivity.class));
        } else if (viewId == R.id.ys_image_iv) {//勾选后才可登录
            // Each tap flips isRead and swaps the icon; Login refuses to send anything until
            // isRead is true.
            if (isRead) {
                isRead = false;
                ysIv.setImageResource(R.drawable.ic_ys_normal);
            } else {
                isRead = true;
                ysIv.setImageResource(R.drawable.ic_ys_selected);
            }
        } else if (viewId == R.id.login_ys_tv) {
            startActivity(new Intent(this, AgreementActivity.class));
        } else if (viewId == R.id.login_mz_tv) {
            startActivity(new Intent(this, StatementActivity.class));
        }
    }

    private void Login() {
        // Checks run in order and the first failure shows its toast: agreement, empty account,
        // empty password, a space in the account, then a trimmed password length of 1 to 20. For
        // example, a password of three spaces passes isEmpty but trims to length 0, so it gets
        // pwd_not_length, and so does a 21-character password.
        if (!isRead) {
            BaseToast.showToast(LoginActivity.this, R.string.login_hint_text);
            return;
        }
        String str_userAccount = mEditTextArray[0].getText().toString();
        String str_pwd = mEditTextArray[1].getText().toString();
        if (TextUtils.isEmpty(str_userAccount)) {//用户账号为空
            BaseToast.showToast(LoginActivity.this, R.string.login_no_account);
        } else if (TextUtils.isEmpty(str_pwd)) {//密码为空
            BaseToast.showToast(LoginActivity.this, R.string.login_no_pwd);
        } else if (str_userAccount.contains(" ")) {
            BaseToast.showToast(this, R.string.no_empty);
        } else if (mEditTextArray[1].getText().toString().trim().length() <= 0
                || mEditTextArray[1].getText().toString().trim().length() > 20) {

            BaseToast.showToast(LoginActivity.this, R.string.pwd_not_length);
        } else {//非空判断OK,向后台发请求

            // The loading dialog is shown before the guard below; closeDialog dismisses it from
            // onFinished or onError.
            loading = new Loginloading(this);
            loading.show();
            LoginReq loginReq = new LoginReq();
            loginReq.setLang(AppLanguageUtils.getLanguage());
            loginReq.setUser(str_userAccount);
            loginReq.setPassword(str_pwd);
            loginReq.setAutoLogin(isRemember.isChecked());
            loginReq.setClientId(loginModel.getClientid(LoginActivity.this));
            loginReq.setAppimei(Tool.getUniqueId(this));
            // The auto-login choice is stored before the reply arrives, so it persists even if the
            // login fails.
            loginModel.setAutoLogin(this, isRemember.isChecked());


            if (!isLoading) {
                HTTPUtils.getInstance().postJsonData(LoginActivity.this, new RequestBaseData(loginReq, this), "denza/user/login", new HTTPUtils.HttpRequestCallBack() {
                    @Override
                    public void onSuccessful(String code, String json) {
                        XLog.i(TAG, "登录结果： " + code);
                        // Success is decided by the numeric status in rspHeader, not by the
                        // transport code logged above.
                        LoginResponseBean response = HTTPUtils.getGson().fromJson(json, LoginResponseBean.class);
                        int status = response.rspHeader.getStatus();
                        String msg = response.rspHeader.getMsg();
                        if (status == 200) {
                            // DenzaActivity's auto-login check and initView read this key, so a
                            // successful login makes the password available to both.
                            SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.password", str_pwd);
                            SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.consts.UserInfor.is_remember", isRemember.isChecked());
                            LoginRes loginRes = response.getRspBody();
                            XLog.i(TAG, "登录结果： " + status);
                            SendSidReq sendSidReq = new SendSidReq();
                            SendSidReq.ReqHeaderBean reqHeaderBean = new SendSidReq.ReqHeaderBean();
                            reqHeaderBean.setLang(AppLanguageUtils.getLanguage());
                            SendSidReq.ReqBodyBean reqBodyBean = new SendSidReq.ReqBodyBean();
                            reqBodyBean.setUser(loginRes.getUser());
                            sendSidReq.setReqBody(reqBodyBean);
                            sendSidReq.setReqHeader(reqHeaderBean);
                            // loginModel gets the typed account, but the username preference below
                            // gets the user returned by the server, so the two can differ.
                            loginModel.setAccount(LoginActivity.this, loginReq.getUser());
                            loginModel.setPwd(LoginActivity.this, str_pwd);
                            // The same Sid initialisation as in DenzaActivity, built from the
                            // server's user and session id.
                            Sid.initUser(sendSidReq, loginRes.getJSESSIONID());
                            SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.username", loginRes.getUser());
                            SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.email", loginRes.getMail());
                            loginModel.setAutoLogin(LoginActivity.this, isRemember.isChecked());
                            // Observers get a "login" command before MainActivity starts.
                            ObserverService.getInstance().sendCmd("login", new Intent());
                            ActionConst.islogin = true;
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            ActionConst.loginData = loginRes;

                            //保存车辆型号
                            SharedPreferences.Editor editor = getSharedPreferences("LOGININFO", 0).edit();
                            editor.putString("CARMODEL", loginRes.getModel());
                            editor.apply();

                            // Finishing removes the login screen, so Back from MainActivity does
                            // not return here.
                            finish();
                        } else {
                            // On a non-200 status the server's message is shown, and onFinished
                            // still closes the loading dialog.
                            BaseToast.showToast(LoginActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                    }

                    @Override
                    public void onError(int errId, String nu) {
                        closeDialog();//出错时不会回调onFinished
                        // The network toast shows only while withoutNet is false; setting it true
                        // keeps repeated errors silent.
                        if (!BaseApplication.getInstance().withoutNet) {
                            BaseToast.showToast(LoginActivity.this, R.string.connet_net);
                            BaseApplication.getInstance().withoutNet = true;
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
                isLoading = true;
            }
        }
    }

    public void closeDialog() {
        // Safe to call twice: the second call finds loading null and does nothing, and isLoading
        // is reset only together with the dialog.
        if (this.loading != null) {
            this.loading.cancel();
            this.loading = null;
            this.isLoading = false;
        }
    }


    //返回键弹出退出确认框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens an exit confirmation instead of leaving the screen.
            DialogSimple dialogSimple = new DialogSimple(this);
            dialogSimple.setTitle(R.string.exit_denza);
            dialogSimple.setSureTitle(R.string.exit);
            dialogSimple.setOkListener(v -> {
                Intent intent = new Intent();
                // On confirm, observers get "exit" and "appexit", the notification with id 0 is
                // cancelled, the activity finishes, and System.exit(0) ends the process.
                ObserverService.getInstance().sendCmd("exit", intent);
                ObserverService.getInstance().sendCmd("appexit", intent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);
                LoginActivity.this.finish();
                System.exit(0);
            });
            dialogSimple.show();
            ShowDialog(dialogSimple);
            // Back is consumed so the dialog replaces the default back behaviour; other keys
            // return false.
            return true;
        }
        return false;
    }
}
