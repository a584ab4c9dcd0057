/*
 * Lets the signed-in user change their password. Three text fields control the save button, and a
 * click checks the input against the stored password before an update request goes to the server.
 * OwnTextWatcher keeps one non-empty flag per field and only turns the button blue and enabled
 * when all three flags are set. doHttpResponse handles the reply. Status 200 turns off auto-login
 * and opens the login screen after one second. Status 401 may trigger a silent re-login, and its
 * LoginRes reply re-runs the checks and resends the update. Status 402 asks the observer service
 * to restart.
 */
package com.neusoft.denza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.UpdatepwdReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.BaseToast;

public class ModifyPwdActivity extends BaseActivity{

    private EditText old_pwd_edt, new_pwd_edt, check_pwd_edt;
    private Button  save_btn;
    /**
     * One flag per input field, true while that field holds at least one character; the save
     * button is enabled only when all three are true.
     */
    private boolean flag_old_pwd = false,flag_pwd = false,
            flag_pwd_again = false;
    /**
     * Current password read from LoginModel when the view is set up; the typed old password is
     * checked against it, and it is also sent as the pwd of the update request.
     */
    private String pwd;
    private LoginModel loginModel = LoginModel.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the language is set before the
        // layout is inflated.
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modifypwd);
        // A Chinese locale gets Roboto-Regular and any other locale gets tahoma, applied from the
        // change_pwd_layout root.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.change_pwd_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.change_pwd_layout), "tahoma.ttf");
        }
        initView();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending toast when the screen leaves the foreground; onStop does the same,
        // so it also holds if only one of the two runs.
        BaseToast.cancelToast(getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseToast.cancelToast(getApplicationContext());
    }

    private void initView(){
        old_pwd_edt = findViewById(R.id.old_pwd_edt);
        new_pwd_edt = findViewById(R.id.new_pwd_edt);
        check_pwd_edt = findViewById(R.id.check_pwd_edt);
        // Each watcher is given its own field, so afterTextChanged can tell which flag to update.
        old_pwd_edt.addTextChangedListener(new OwnTextWatcher(old_pwd_edt));
        new_pwd_edt.addTextChangedListener(new OwnTextWatcher(new_pwd_edt));
        check_pwd_edt.addTextChangedListener(new OwnTextWatcher(check_pwd_edt));

        save_btn = (Button)findViewById(R.id.save_btn);
        pwd = loginModel.getPwd(this);
        //返回
        findViewById(R.id.pwdback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdtNull();
            }
        });

    }
    /**
     * Runs the checks in a fixed order, and the first failing check shows its toast and returns.
     * Only if all pass is UpdatepwdReq sent. doHttpResponse also calls it after a re-login, so the
     * fields are read again each time.
     */
    private void isEdtNull(){
        if(ActionConst.isNetworkAvailable(this)){
            // The old password must match the stored one exactly; this check is made locally, with
            // no server round-trip.
            if(!old_pwd_edt.getText().toString().equals(pwd)){
                BaseToast.showToast(this, R.string.old_pwd_toast);
                return;
            }
            if (!new_pwd_edt.getText().toString().equals(check_pwd_edt.getText().toString())) {
                BaseToast.showToast(this, R.string.pwd_not_match);
                return;
            }
            if(new_pwd_edt.getText().toString().equals(pwd)){//新密码不能跟之前的一样
                BaseToast.showToast(this, R.string.user_not_same);
                return;
            }
            // Both the new and the confirm lengths must be 6 to 20 inclusive. A length of 5 fails
            // on 5 >= length, and 21 fails on length >= 21, so a 6-character entry passes and a
            // 5-character one shows pwd_not_length.
            if (5 >= new_pwd_edt.getText().toString().length() || new_pwd_edt.getText().toString().length() >= 21 || 5 >= check_pwd_edt.getText().toString().length() || check_pwd_edt.getText().toString().length() >= 21) {//6-20位
                BaseToast.showToast(this, R.string.pwd_not_length);
                return;
            }
            // The dialog shown here is closed in the matching doHttpResponse branch or in
            // doHttpError.
            DialogLoading(R.string.changeing);
            UpdatepwdReq updatepwdReq = new UpdatepwdReq();
            // The stored password is sent rather than the typed one; by this point they are equal
            // because of the first check.
            updatepwdReq.setPwd(pwd);
            updatepwdReq.setNewpwd(new_pwd_edt.getText().toString());
            updatepwdReq.setUser(loginModel.getAccount(this));
            sendHttpRequest(updatepwdReq);
        }else{
            BaseToast.showToast(this, R.string.no_network);
        }
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        if (data instanceof LoginRes) {//401后重新登录的回复：更新会话后重新提交修改
            ActionConst.loginData = (LoginRes) data;
            // Re-validates the still-filled fields and sends the update again, showing the loading
            // dialog once more.
            isEdtNull();
            return;
        }
        if (data.getStatus().equals("200")) {
            DialogLoadingClose();
            BaseToast.showToast(this, R.string.login_success);
            // After one second the user is logged out. Auto-login is cleared, observers get
            // "pwdexit", and LoginActivity opens with the account in the "account" extra. Result
            // code 100 is set before finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //退出登录
                    LoginModel.getInstance().setAutoLogin(ModifyPwdActivity.this,false);
                    Intent logOutMainIntnet = new Intent();
                    ObserverService.getInstance().sendCmd("pwdexit", logOutMainIntnet);
                    Intent mIntent = new Intent(ModifyPwdActivity.this, LoginActivity.class);
                    mIntent.putExtra("account", loginModel.getAccount(ModifyPwdActivity.this));
                    startActivity(mIntent);
                    setResult(100);
                    finish();
                }
            },1 * 1000);
        }else  if(data.status.equals("401")){
            DialogLoadingClose();
            // When the auto-login setting is null, nothing more happens. When it is true, the app
            // re-logs in with the stored account, password and client id. When it is false, the
            // observer service is told to restart and is given the server message as a toast.
            if(loginModel.getAutoLogin(this)==null){
                return;
            }
            if(loginModel.getAutoLogin(this)){
                LoginReq req = new LoginReq();
                req.setLang(AppLanguageUtils.getLanguage());
                req.setUser(loginModel.getAccount(this));
                String pwds = loginModel.getPwd(this);
                req.setPassword(pwds);
                req.setClientId(loginModel.getClientid(this));
                sendHttpRequest(req);
            }else{
                ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            }
        }else if(data.status.equals("402")){
            ObserverService.getInstance().sendCmd("restart", new Intent().putExtra("toast", data.getMsg()));
            ActionConst.LOGOUT = "y";
        }else {//应用上的提示
            DialogLoadingClose();
            BaseToast.showToast(this, data.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData data) {
        super.doHttpError(data);
        // withoutNet works as a latch: the connection toast shows on the first error and is then
        // skipped for as long as the flag stays true.
        if(BaseApplication.getInstance().withoutNet==false){
            BaseToast.showToast(this, R.string.connet_net);
            BaseApplication.getInstance().withoutNet=true;
        }
        DialogLoadingClose();
    }

    /**
     * One watcher class serves all three fields; edit says which field this instance listens to.
     */
    public class OwnTextWatcher implements TextWatcher {
        private EditText edit;

        public OwnTextWatcher(EditText edit) {
            this.edit = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying any field greys out and disables the button at once. Filling a field only
            // re-enables the button when the other two flags are already true, which the check at
            // the end handles.
            if (edit == old_pwd_edt) {
                if (s.length() > 0) {
                    flag_old_pwd = true;
                } else {
                    flag_old_pwd = false;
                    save_btn.setEnabled(false);
                    save_btn.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            } else if (edit == new_pwd_edt) {
                if (s.length() > 0) {
                    flag_pwd = true;
                } else {
                    flag_pwd = false;
                    save_btn.setEnabled(false);
                    save_btn.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            } else if (edit == check_pwd_edt) {
                if (s.length() > 0) {
                    flag_pwd_again = true;
                } else {
                    flag_pwd_again = false;
                    save_btn.setEnabled(false);
                    save_btn.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            }
            if (flag_old_pwd && flag_pwd && flag_pwd_again) {
                save_btn.setEnabled(true);
                save_btn.setBackgroundResource(R.drawable.bg_btn_blue);
            }
        }

    }

}
