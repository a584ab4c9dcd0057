/*
 * Runs a four-page sign-up wizard inside one view pager: an agreement page shown in a WebView, a
 * page for an 8-character vehicle code, a page that binds an 11-digit mobile number with a 6-digit
 * SMS code, and an account page with name, password and email. Text watchers set boolean flags
 * that enable buttons, and click handlers validate input and send requests through the base
 * class's sendHttpRequest. Replies arrive in doHttpResponse, which switches on the reply's scode
 * to move between pages and to store vin and clientMark for later requests. The back key and the
 * title's left button step back one page through selectPage, which keeps CurrentIndex in step with
 * the pager.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.CheckVinReq;
import com.neusoft.denza.data.request.SetAccountPwdReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.request.VverifyReq;
import com.neusoft.denza.data.response.VcodeRes;
import com.neusoft.denza.data.response.VinRes;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    /**
     * Counts down 60 seconds after a code is sent; each tick locks car_text, and the finish sets
     * send_code again so a new code can be requested.
     */
    TimeCount time;
    Button save_btn, title_left_btn, next_btn;
    TextView title_middle_txt, car_text, title_right_txt, car_texts;
    EditText pwd, pwd_again, account, carNum, email, numMobile, input_code;
    NoScrollViewPager viewpager;
    LiabilityStatement statement;
    BindCar car;
    SetUser user;
    SetVin setVin;
    // 当前页
    static int CurrentIndex;
    ArrayList<View> views;
    WebView agreeContent;
    /**
     * flag_vin means the vehicle code has exactly 8 characters (or back was pressed from page 2);
     * send_code lets car_text send a code; flag_code means the code field is non-empty; isSuccess
     * means a code was sent during the current visit to page 2; the other three mean the account
     * fields are non-empty.
     */
    boolean flag_vin = false, flag_name = false, flag_pwd = false, flag_pwdAgain = false, send_code = false, flag_code = false, isSuccess = false;
    LoginModel loginModel = LoginModel.getInstance();
    /**
     * Both come from server replies: clientMark from the 1003 reply and vin from the 2030 reply,
     * and the verify and register requests reuse them instead of reading the text fields.
     */
    String clientMark, vin;
    /**
     * True whenever the mobile field holds any text, whether or not a code has been sent.
     */
    boolean send_code_j = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Starts on the agreement page so CurrentIndex is 0 before any back handling runs.
        selectPage(0);
        // 总共60s,每秒回调一次
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks the font by language each time the screen resumes, applied to the views under
        // slidemenu_layout.
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.slidemenu_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.slidemenu_layout), "tahoma.ttf");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The toast is cancelled in both onPause and onStop so none stays on screen after leaving.
        BaseToast.cancelToast(getApplicationContext());
    }

    public void onStop() {
        super.onStop();
        BaseToast.cancelToast(getApplicationContext());
    }

    private void initView() {
        // 初始化页面
        views = new ArrayList<View>();
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // Each helper inflates its own layout with no parent; the order they are added fixes the
        // page indexes 0 agreement, 1 vehicle code, 2 mobile binding, 3 account, which selectPage
        // calls and both back handlers depend on.
        statement = new LiabilityStatement(this);
        car = new BindCar(this);
        user = new SetUser(this);
        setVin = new SetVin(this);
        views.add(statement.getView());
        views.add(setVin.getView());
        views.add(car.getView());
        views.add(user.getView());
        viewpager.setAdapter(new mPagerAdapter(views));

        title_left_btn = (Button) findViewById(R.id.title_left_btn);
        title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
        // Fields are looked up in each page's own inflated view rather than the activity layout,
        // since those views are attached only through the pager.
        carNum = (EditText) setVin.getView().findViewById(R.id.carnum);
        title_right_txt = (TextView) findViewById(R.id.title_right_txt);
        title_right_txt.setText(R.string.btn_next_txt);
        // The title's right text acts as the next button for page 1 only and stays hidden on the
        // other pages.
        title_right_txt.setVisibility(View.GONE);

        input_code = (EditText) car.getView().findViewById(R.id.input_code);
        numMobile = (EditText) car.getView().findViewById(R.id.nummoble);
        account = (EditText) user.getView().findViewById(R.id.account);
        pwd = (EditText) user.getView().findViewById(R.id.pwd);
        pwd_again = (EditText) user.getView().findViewById(R.id.pwd_again);

        title_middle_txt.setText(R.string.privacy_policy);
        agreeContent = (WebView) statement.getView().findViewById(R.id.agree_content);
        // Links followed in the agreement load in the same WebView, and any TLS certificate error
        // cancels that load instead of continuing.
        agreeContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        WebSettings webSettings = agreeContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No caching, so the agreement is fetched from the network on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        agreeContent.loadUrl(ActionConst.AgreementURL);
        next_btn = (Button) car.getView().findViewById(R.id.next_btn);
        save_btn = (Button) user.getView().findViewById(R.id.save_btn);
        email = (EditText) user.getView().findViewById(R.id.email);
        // One watcher class serves every field and tells them apart by comparing the EditText
        // reference it was built with.
        carNum.addTextChangedListener(new OwnTextWatcher(carNum));
        input_code.addTextChangedListener(new OwnTextWatcher(input_code));
        account.addTextChangedListener(new OwnTextWatcher(account));
        pwd.addTextChangedListener(new OwnTextWatcher(pwd));
        numMobile.addTextChangedListener(new OwnTextWatcher(numMobile));
        pwd_again.addTextChangedListener(new OwnTextWatcher(pwd_again));

        car_text = (TextView) car.getView().findViewById(R.id.car_text);
        car_texts = (TextView) car.getView().findViewById(R.id.car_texts);
        // Sends the check only while flag_vin is true, that is while the code field has exactly 8
        // characters; otherwise the tap does nothing and shows no message.
        title_right_txt.setOnClickListener(view -> {
            //判断VIN吗是否正确
            if (flag_vin) {
                if (ActionConst.isNetworkAvailable(this)) {
                    // 显示进度条
                    DialogLoading(R.string.verifying);
                    // 发送验证VIN吗
                    CheckVinReq req = new CheckVinReq();
                    req.setVin(carNum.getText().toString());
                    sendHttpRequest(req);
                } else {
                    BaseToast.showToast(this, R.string.no_network);
                }
            }
        });
        // send_code is false from a successful send until the timer finishes, so taps during the
        // countdown are ignored; the checks then run in order: empty, exactly 11 characters,
        // network.
        car_text.setOnClickListener(view -> {
            //绑定车载信息获取电话校验码
            if (send_code) {
                if (!numMobile.getText().toString().isEmpty()) {
                    if (numMobile.getText().toString().length() == 11) {
                        if (ActionConst.isNetworkAvailable(this)) {
                            DialogLoading(R.string.sending);
                            // 发送验证码
                            SetcarReq req = new SetcarReq();
                            req.setMobile(numMobile.getText().toString());
                            req.setOpenId("getvcode1");
                            sendHttpRequest(req);
                        } else {
                            BaseToast.showToast(this, R.string.no_network);
                        }
                    } else {
                        BaseToast.showToast(this, R.string.edt__phonenum);
                    }
                } else {
                    BaseToast.showToast(this, R.string.edt_hint_phone);
                }
            }
        });
        // Mirrors the back key in onKeyDown, but case 2 here leaves flag_vin as it is; case 2
        // clears the mobile and code fields so page 2 reopens empty, and case 3 clears the account
        // fields.
        title_left_btn.setOnClickListener(view -> {
            switch (CurrentIndex) {
                case 0:
                    finish();
                    break;
                case 1:
                    title_middle_txt.setText(R.string.privacy_policy);
                    selectPage(CurrentIndex - 1);
                    title_right_txt.setVisibility(View.GONE);
                    break;
                case 2:
                    title_middle_txt.setText(R.string.set_carbum_txt);
                    selectPage(CurrentIndex - 1);
                    numMobile.setText("");
                    input_code.setText("");
                    title_right_txt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    title_middle_txt.setText(R.string.set_carbum_txt);
                    selectPage(CurrentIndex - 1);
                    clearSetUser();
                    break;
            }
        });
        // Leaving the agreement shows the right-hand next text, which page 1 uses to submit the
        // vehicle code.
        statement.setOndoStepListener(new doStepListener() {

            @Override
            public void doNext() {
                title_right_txt.setVisibility(View.VISIBLE);
                title_middle_txt.setText(R.string.set_carbum_txt);
                selectPage(1);
            }

            @Override
            public void complete() {
            }
        });
        // Requires exactly 11 characters for the mobile and exactly 6 for the code, then sends the
        // vin from the 2030 reply with the clientMark from the 1003 reply.
        car.setOndoStepListener(new doStepListener() {

            @Override
            public void doNext() {
                //判断电话校验码输入合理性
                if (numMobile.getText().toString().length() != 11) {
                    BaseToast.showToast(RegisterActivity.this, R.string.edt__phonenum);

                } else if (input_code.getText().toString().length() != 6) {
                    BaseToast.showToast(RegisterActivity.this, R.string.edt__phonecode);
                } else {
                    if (ActionConst.isNetworkAvailable(RegisterActivity.this)) {
                        // 显示进度条
                        DialogLoading(R.string.verifying);
                        // 发送验证码验证接口
                        VverifyReq req = new VverifyReq();
                        req.setClientMark(clientMark);
                        req.setVcode(input_code.getText().toString());
                        req.setVin(vin);
                        sendHttpRequest(req);
                    } else {
                        BaseToast.showToast(RegisterActivity.this, R.string.no_network);
                    }
                }
            }

            @Override
            public void complete() {
            }
        });
        // Checks run in order and only the first failure is shown, so an empty email is reported
        // before mismatched passwords.
        user.setOndoStepListener(new doStepListener() {

            @Override
            public void doNext() {
                //判断注册信息合理性
                if (account.getText().toString().isEmpty()) {
                    BaseToast.showToast(RegisterActivity.this, R.string.login_no_account);
                } else if (account.getText().toString().contains(" ")) {
                    BaseToast.showToast(RegisterActivity.this, R.string.no_empty);
                } else if (pwd.getText().toString().isEmpty() || pwd_again.getText().toString().isEmpty()) {
                    BaseToast.showToast(RegisterActivity.this, R.string.login_no_pwd);
                } else if (email.getText().toString().isEmpty()) {
                    BaseToast.showToast(RegisterActivity.this, R.string.register_email_no);
                } else if (!Tool.isEmail(email.getText().toString())) {
                    BaseToast.showToast(RegisterActivity.this, R.string.register_email_err);
                } else if (!pwd.getText().toString().equals(pwd_again.getText().toString())) {
                    BaseToast.showToast(RegisterActivity.this, R.string.pwd_not_match);
                } else {
                    // Account must be 1 to 20 characters and both passwords 6 to 20; a 5-character
                    // password fails because 5 < 5 is false, showing pwd_not_length.
                    if (0 < account.getText().toString().length() && account.getText().toString().length() < 21) {
                        if (5 < pwd.getText().toString().length() && pwd.getText().toString().length() < 21 && 5 < pwd_again.getText().toString().length() && pwd_again.getText().toString().length() < 21) {
                            if (ActionConst.isNetworkAvailable(RegisterActivity.this)) {
                                //注册
                                DialogLoading(R.string.registereding);
                                // 发送注册请求
                                SetAccountPwdReq req = new SetAccountPwdReq();
                                req.setUser(account.getText().toString());
                                req.setVin(vin);
                                req.setMail(email.getText().toString());
                                req.setPassWord(pwd.getText().toString());
                                // The client id comes from the shared LoginModel instance, not
                                // from this screen.
                                req.setClientId(loginModel.getClientid(RegisterActivity.this));
                                sendHttpRequest(req);
                            } else {
                                BaseToast.showToast(RegisterActivity.this, R.string.no_network);
                            }
                        } else {
                            BaseToast.showToast(RegisterActivity.this, R.string.pwd_not_length);
                        }

                    } else {
                        BaseToast.showToast(RegisterActivity.this, R.string.user_not_length);
                    }


                }
            }

            @Override
            public void complete() {
            }
        });
    }

    // 重写父HTTP请求返回接口
    @Override
    protected void doHttpResponse(ResponseData response) {
        super.doHttpResponse(response);
        // The loading dialog is closed for every reply, whatever its status or scode.
        DialogLoadingClose();
        // Status is compared as the string "200"; any other status shows the server's message and
        // leaves the page unchanged.
        if (response.getStatus().equals("200")) {
            switch (response.getScode()) {
                case "1003":// 发送电话校验码
                    BaseToast.showToast(this, getString(R.string.send_success));
                    // Assumes the 1003 reply is a VcodeRes; its clientMark is required later by
                    // the verify request.
                    clientMark = ((VcodeRes) response).getClientMark();
                    // Clearing send_code locks car_text until the timer's onFinish; setting
                    // isSuccess enables next_btn at once if a code has already been typed.
                    send_code = false;
                    isSuccess = true;
                    time.start();
                    changeColor(next_btn, flag_code && isSuccess);
                    break;
                case "1004":// 电话校验码校验
                    title_middle_txt.setText(R.string.set_user_txt);
                    if (!AppLanguageUtils.isChinese()) {
                        title_middle_txt.setTextSize(21.0f);

                    }
                    // Resets the account flags before showing page 3; the fields themselves are
                    // cleared by clearSetUser when leaving that page.
                    flag_name = false;
                    flag_pwd = false;
                    flag_pwdAgain = false;
                    save_btn.setFocusable(false);
                    selectPage(3);
                    break;
                case "1005":// 注册
                    BaseToast.showToast(this, R.string.register_succeed);
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The login screen receives an empty account extra rather than the name just
                    // registered.
                    intent.putExtra("account", "");
                    startActivity(intent);
                    finish();
                    break;
                case "2030": // 校验vin码数据库有效性
                    // A valid code resets page 2: the timer is cancelled, the send label restored
                    // and isSuccess cleared, so a fresh SMS code must be sent for this vin;
                    // send_code turns true again once the mobile field is edited.
                    vin = ((VinRes) response).getVin();
                    title_middle_txt.setText(R.string.set_carbum_txt);
                    send_code = false;
                    flag_code = false;
                    flag_vin = true;
                    car_text.setFocusable(true);
                    car_text.setText(R.string.send_num_txt);
                    time.cancel();
                    isSuccess = false;
                    selectPage(2);
                    title_right_txt.setVisibility(View.GONE);
                    car_texts.setText("");
                    break;
                default:
                    break;
            }

        } else {
            BaseToast.showToast(this, response.getMsg());
        }
    }

    // 重写父HTTP请求异常返回接口
    @Override
    protected void doHttpError(ErrorData error) {
        // Any transport error closes the dialog and shows the same generic network message,
        // whatever request failed.
        super.doHttpError(error);
        DialogLoadingClose();
        BaseToast.showToast(this, R.string.connet_net);
    }

    /**
     * Drives the resend countdown shown on car_text and car_texts.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-arms sending and changes the label to the resend text once 60 seconds have
            // passed.
            send_code = true;
            car_text.setFocusable(true);
            car_texts.setText(R.string.nomsg_txt);
            car_text.setText(R.string.send_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            car_text.setFocusable(false);
            // Shows whole seconds left by integer division, e.g. 45300 ms gives "45s".
            car_text.setText(millisUntilFinished / 1000 + "s");
            car_texts.setText(R.string.nomsg_txts);
        }
    }

    /**
     * Hides the keyboard before switching; CurrentIndex is static, so it is shared by every
     * instance of this activity.
     */
    private void selectPage(int index) {
        CloseView();
        viewpager.setCurrentItem(index);
        CurrentIndex = index;
    }

    /**
     * Enables or disables the button and sets the blue or gray background to match.
     */
    private void changeColor(Button btn, boolean t) {
        btn.setEnabled(t);
        if (t) {
            btn.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            btn.setBackgroundResource(R.drawable.bg_btn_gray);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on every page and returns true so the default back action never runs; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (CurrentIndex) {
                case 0:
                    finish();
                    break;
                case 1:
                    title_right_txt.setVisibility(View.GONE);
                    title_middle_txt.setText(R.string.privacy_policy);
                    selectPage(CurrentIndex - 1);
                    break;
                case 2:

                    title_middle_txt.setText(R.string.set_carbum_txt);
                    // Page 1's code field still holds the code already checked, so flag_vin is set
                    // to let the right-hand next text work without retyping.
                    flag_vin = true;
                    selectPage(CurrentIndex - 1);
                    numMobile.setText("");
                    input_code.setText("");
                    title_right_txt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    title_middle_txt.setText(R.string.set_carbum_txt);
                    selectPage(CurrentIndex - 1);
                    clearSetUser();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Serves a fixed list of prebuilt views; instantiateItem returns the view itself as the page
     * key, so isViewFromObject can compare by identity.
     */
    private static class mPagerAdapter extends PagerAdapter {

        List<View> mViews;

        public mPagerAdapter(List<View> mViews) {
            this.mViews = mViews;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view from the pager but keeps it in the list so it can be added back
            // later.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

    }

    /**
     * 对editText的文本监听器
     */
    public class OwnTextWatcher implements TextWatcher {

        /**
         * The field this watcher was created for; afterTextChanged compares it by reference to
         * pick which flags to update.
         */
        EditText edit;

        public OwnTextWatcher(EditText edit) {
            this.edit = edit;
        }

        public void afterTextChanged(Editable editable) {
            if (edit == numMobile) {
                if (editable.length() > 0) {
                    // Typing sets send_code only before a successful send; after one, the
                    // countdown alone controls it.
                    if (!isSuccess) {
                        send_code = true;
                    }
                    send_code_j = true;
                } else {
                    send_code_j = false;
                }
            }
            if (edit == input_code) {
                flag_code = !(editable.length() <= 0);
            }
            if (edit == carNum) {
                // The right-hand next text turns blue only at exactly 8 characters, e.g. 7 or 9
                // characters leave it gray.
                if (editable.length() == 8) {
                    flag_vin = true;
                    title_right_txt.setBackgroundResource(R.drawable.bg_btn_blue);
                } else {
                    flag_vin = false;
                    title_right_txt.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            } else {
                // save_btn is disabled as soon as any of the three fields is emptied and enabled
                // only when all three are non-empty; email is not tracked here.
                if (edit == account) {
                    if (editable.length() > 0) {
                        flag_name = true;
                    } else {
                        flag_name = false;
                        changeColor(save_btn, false);
                    }
                } else if (edit == pwd) {
                    if (editable.length() > 0) {
                        flag_pwd = true;
                    } else {
                        flag_pwd = false;
                        changeColor(save_btn, false);
                    }
                } else if (edit == pwd_again) {
                    if (editable.length() > 0) {
                        flag_pwdAgain = true;
                    } else {
                        flag_pwdAgain = false;
                        changeColor(save_btn, false);
                    }
                }
                if (flag_name && flag_pwd && flag_pwdAgain) {
                    changeColor(save_btn, true);
                }
            }
            // next_btn needs a non-empty code, a non-empty mobile number and a sent code. This runs
            // after every edit to any watched field.
            changeColor(next_btn, flag_code && send_code_j && isSuccess);
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {
        }

    }

    /**
     * 清空编辑框
     */
    private void clearSetUser() {
        // Each setText fires the watchers, which clear the account flags and disable save_btn.
        account.setText("");
        email.setText("");
        pwd.setText("");
        pwd_again.setText("");
    }

    /**
     * 关闭软键盘
     */
    private void CloseView() {
        // peekDecorView returns null if the window's decor has not been created, so the keyboard
        // is hidden only when a window token exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its callbacks from touching views after the activity is
        // destroyed.
        time.cancel();
        try {
            if (agreeContent != null) {
                // Child views are removed and the WebView destroyed, then the field is nulled so a
                // second call skips it.
                agreeContent.removeAllViews();
                agreeContent.destroy();
                agreeContent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
