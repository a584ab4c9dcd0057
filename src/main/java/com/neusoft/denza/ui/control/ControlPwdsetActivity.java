/*
 * Walks the user through setting a six-digit control password across two pages of a non-swipeable
 * pager: page 0 verifies an SMS code, and page 1 takes a safety question, an answer and the
 * password twice. On create it sends a getvcode request, and doHttpResponse then advances by
 * scode: 1003 stores the code response and shows the masked phone, 2003 opens page 1, and 2004
 * marks the login data and finishes. The title bar's right button acts as Next on page 0 and Done
 * on page 1, and the text watchers enable it as input arrives. CurrentIndex tracks the page for
 * the back and Next handlers.
 */
package com.neusoft.denza.ui.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlPwdVerity;
import com.neusoft.denza.data.request.ControlPwdsetReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.VcodeRes;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.register.doStepListener;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * for control pwd set
 */
public class ControlPwdsetActivity extends BaseActivity implements View.OnClickListener {
    private Button title_left_btn;
    private TextView title_right_btn_txt;

    private Button btn_next, save_btn;
    private TextView tv_nomsg_txt;
    private EditText txtVCode;
    private TextView tv_phone_num;
    private TextView tv_resend;
    /**
     * True while the verification code field holds text; it gates both Next buttons and is cleared
     * when page 1 opens.
     */
    private boolean flag_code = false;
    /**
     * Whether tapping Resend may send another code request: true after the first code response and
     * when the countdown finishes, false while it ticks.
     */
    private boolean isSend=false;
    /**
     * False until the first 1003 response arrives; that response skips the countdown, and later
     * ones start it.
     */
    private boolean isFisrt=false;
    private TextView txt_safety_question, safety_answer;
    private EditText pwd, pwdConfirm;
    /**
     * Set only by the 1003 response; its client mark is sent back with the typed code in
     * clickNext.
     */
    private VcodeRes vcodeRes;

    private NoScrollViewPager viewpager;
    private ArrayList<View> views;
    private PwdVerity pwdVerity;
    private PwdSet pwdSet;
    /**
     * Page shown in the pager, 0 or 1; it is static, so every instance shares it, and onCreate
     * resets it to 0.
     */
    private static int CurrentIndex = 0;
    /**
     * Countdown that locks Resend after a repeat code request.
     */
    private TimeCount time;
    /**
     * The getvcode request, kept so Resend can send it again unchanged.
     */
    SetcarReq setcarReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_pwdset);

        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.control_pwd_set), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.control_pwd_set), "tahoma.ttf");
        }

        // 60000 ms in total with a tick every 1000 ms, so the Resend label counts down in whole
        // seconds for one minute.
        time=new TimeCount(60000, 1000);
        views = new ArrayList<>();
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager_ctrl_pwdset);

        pwdVerity = new PwdVerity(this);
        pwdSet = new PwdSet(this);
        // The order of adds fixes the page indices, 0 for code verification and 1 for password
        // entry, which CurrentIndex and the scode handlers rely on.
        views.add(pwdVerity.getView());
        views.add(pwdSet.getView());

        viewpager.setAdapter(new mPagerAdapter(views));
        CurrentIndex = 0;
        tv_nomsg_txt = (TextView) pwdVerity.getView().findViewById(R.id.tv_nomsg_txt);

        title_left_btn = (Button) findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(this);

        title_right_btn_txt = (TextView) findViewById(R.id.title_right_btn_txt);
        title_right_btn_txt.setOnClickListener(this);

        btn_next = (Button) pwdVerity.getView().findViewById(R.id.btn_next);

        txtVCode = (EditText) pwdVerity.getView().findViewById(R.id.txtVCode);
        txtVCode.addTextChangedListener(new OwnTextWatcher(txtVCode));
        tv_resend = (TextView) pwdVerity.getView().findViewById(R.id.txtResend);
        tv_resend.setOnClickListener(this);
        tv_phone_num = (TextView) pwdVerity.getView().findViewById(R.id.tv_phone_num);

        txt_safety_question = (TextView) pwdSet.getView().findViewById(R.id.txt_safety_question);

        safety_answer = (TextView) pwdSet.getView().findViewById(R.id.safety_answer);
        pwd = (EditText) pwdSet.getView().findViewById(R.id.control_pwd);
        pwd.addTextChangedListener(new OwnTextWatcher1());
        // 2 is InputType.TYPE_CLASS_NUMBER, which gives a numeric keyboard; the transformation
        // method then masks the digits.
        pwd.setInputType(2);
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置星号
        pwdConfirm = (EditText) pwdSet.getView().findViewById(R.id.control_pwd_confirm);
        pwdConfirm.addTextChangedListener(new OwnTextWatcher1());
        pwdConfirm.setInputType(2);
        pwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The same request as the title bar's Next.
        pwdVerity.setOndoStepListener(new doStepListener() {
            @Override
            public void doNext() {
                clickNext();
            }

            @Override
            public void complete() {

            }
        });
        // Page 1 gives its step callbacks no action; Done goes only through the title bar button.
        pwdSet.setOndoStepListener(new doStepListener() {
            @Override
            public void doNext() {

            }

            @Override
            public void complete() {

            }
        });

        //loading dialog show
        DialogLoading(R.string.submit_code);
        //send  getvcode
        setcarReq = new SetcarReq();
        // The open id names the server action; its 1003 reply is handled in doHttpResponse.
        setcarReq.setOpenId("getvcode");
        setcarReq.setVin(ActionConst.loginData.getVin());
        sendHttpRequest(setcarReq);
    }

    //dismiss the toast
    @Override
    public void onPause() {
        super.onPause();
        XLog.e("ControlPwdsetActivity", "onPause");
        BaseToast.cancelToast(getApplicationContext());
    }

    //dismiss the toast
    @Override
    public void onStop() {
        super.onStop();
        XLog.e("ControlPwdsetActivity", "onStop");
        BaseToast.cancelToast(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before teardown so no tick or finish callback writes to the views
        // of a destroyed activity.
        time.cancel();
        super.onDestroy();
    }


    /**
     * Handles the three clickable views. Back on page 0 closes the screen; on page 1 it returns to
     * page 0 and restores the right button to an enabled blue Next, undoing the disabled gray Done
     * set by the 2003 handler. Resend repeats the stored getvcode request only when isSend allows
     * it. The right button sends the code on page 0, and on page 1 it submits only after
     * isPswRight passes.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(title_left_btn)) {
            switch (CurrentIndex) {
                case 0:
                    this.finish();
                    break;
                case 1:
                    selectPage(CurrentIndex - 1);
                    title_right_btn_txt.setText(R.string.btn_next_txt);
                    changeColor(true);
                    title_right_btn_txt.setEnabled(true);
                    break;
                case 2:
                    selectPage(CurrentIndex - 1);
                    break;
                default:
                    break;
            }
        } else if (view.equals(tv_resend)) {
            // Blocks resends while the countdown runs; isSend is also false before the first
            // response arrives.
            if (!isSend) {
                return;
            }
            DialogLoading(R.string.submit_code);
            sendHttpRequest(setcarReq);
        }
        else if (view.equals(title_right_btn_txt)) {
            switch (CurrentIndex) {
                case 0:
                    clickNext();
                    break;
                case 1:
                    if (isPswRight()) {
                        clickDone();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /** Needs vcodeRes, which only a scode 1003 response sets; without it nothing is sent. */
    private void clickNext() {
        if (vcodeRes == null) {
            return;
        }
        DialogLoading(R.string.submit_loading);
        // Sends the typed code with the client mark from the code response; a 2004-free 2003 reply
        // then opens page 1.
        ControlPwdVerity request = new ControlPwdVerity();
        request.setOpenId("pwdverity");
        request.setVin(ActionConst.loginData.getVin());
        request.setClientMark(vcodeRes.getClientMark());
        request.setVcode(txtVCode.getText().toString());
        sendHttpRequest(request);
    }

    /**
     * Submits the new password and is called only after isPswRight passes, so pwdConfirm holds the
     * same text as pwd. The question goes out as the tag stored on the question view, not its
     * visible text; a 2004 reply completes the flow.
     */
    private void clickDone() {
        DialogLoading(R.string.submit_loading);
        ControlPwdsetReq request = new ControlPwdsetReq();
        request.setOpenid("pwdset");
        request.setVin(ActionConst.loginData.getVin());
        request.setQuestion(txt_safety_question.getTag().toString());
        request.setAnswer(safety_answer.getText().toString());
        request.setPwd(pwdConfirm.getText().toString());
        sendHttpRequest(request);
    }

    /**
     * Checks page 1 input in order and stops at the first failure with its own toast. First a
     * question tag of "0" is rejected, then a password whose length is not exactly 6 (so "12345"
     * fails), then a confirmation that differs from the password.
     */
    private boolean isPswRight() {
        if (txt_safety_question.getTag().toString().equals("0")) {
            BaseToast.showToast(this, R.string.choose_question);
            return false;
        }
        if (pwd.getText().toString().length() != 6) {
            BaseToast.showToast(this, R.string.input_security_password);
            return false;
        }
        if (!pwd.getText().toString().equals(pwdConfirm.getText().toString())) {
            BaseToast.showToast(this, R.string.input_password_error);
            return false;
        }
        return true;
    }

    /**
     * Every response closes the loading dialog first, since each request path opens one. Non-200
     * statuses show the server message; 200 responses are routed by scode, and any other code is
     * ignored.
     */
    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        DialogLoadingClose();
        if (data.getStatus().equals("200")) {
            switch (data.getScode()) {
                case "1003":
                    // The cast holds because scode 1003 is the code response; the object is kept
                    // for clickNext.
                    vcodeRes = (VcodeRes) data;
                    String regMobile = vcodeRes.getMobile();
                    if (!TextUtils.isEmpty(regMobile)) {
                        if (regMobile.length() > 4) {
                            // Keeps the first three and last four characters, so 12345678901 shows
                            // as 123****8901; numbers of up to four characters are shown whole.
                            String tempMobile = regMobile.substring(0, 3) + "****" + regMobile.substring(regMobile.length() - 4, regMobile.length());
                            tv_phone_num.setText(tempMobile);
                        } else {
                            tv_phone_num.setText(regMobile);
                        }
                    }
                    // The first code response leaves Resend usable at once. Each later one locks
                    // Resend and starts the 60-second countdown, whose onFinish unlocks it.
                    isSend=false;
                    if(isFisrt) {
                        time.start();
                    }
                    else
                    {
                        isFisrt=true;
                        isSend=true;
                    }
                    break;
                case "2003":
                    // Page 1 starts with Done disabled and gray until both password fields have
                    // text; clearing flag_code means the code field no longer counts as filled.
                    flag_code = false;
                    selectPage(1);
                    title_right_btn_txt.setText(R.string.done_txt);
                    title_right_btn_txt.setEnabled(false);
                    changeColor(false);
                    break;
                case "2004":
                    // Marks the control password as set in the shared login data, then notifies
                    // other screens through ObserverService before closing.
                    ActionConst.loginData.setControlpwd(1);
                    BaseToast.showToast(this, R.string.security_password_succeed);
                    ObserverService.getInstance().sendCmd("closeDialog", new Intent());
                    ObserverService.getInstance().sendCmd("refresh", new Intent());
                    this.finish();
                    break;
                default:
                    break;
            }
        } else {
            BaseToast.showToast(this, data.getMsg());
        }
    }

    /**
     * Shows the network toast only when withoutNet is false and then sets the flag, so further
     * errors skip the toast while the application-wide flag stays true.
     */
    @Override
    protected void doHttpError(ErrorData data) {

        super.doHttpError(data);
        DialogLoadingClose();
        if (!BaseApplication.getInstance().withoutNet) {
            BaseToast.showToast(this, R.string.connet_net);
            BaseApplication.getInstance().withoutNet = true;
        }
    }

    /**
     * Hides the soft keyboard before switching so it does not stay over the new page, then records
     * the page in CurrentIndex.
     */
    private void selectPage(int currentItem) {
        CloseView();
        viewpager.setCurrentItem(currentItem);
        CurrentIndex = currentItem;
    }

    /**
     * Mirrors the title bar's back button for the hardware Back key and consumes the key on every
     * page. Leaving page 1 therefore returns to page 0 instead of closing the screen; other keys
     * return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (CurrentIndex) {
                case 0:
                    this.finish();
                    break;
                case 1:
                    selectPage(CurrentIndex - 1);
                    title_right_btn_txt.setText(R.string.btn_next_txt);
                    changeColor(true);
                    title_right_btn_txt.setEnabled(true);
                    break;
                case 2:
                    selectPage(CurrentIndex - 1);
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and then there is no keyboard
     * to hide.
     */
    private void CloseView() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Watches both password fields: Done is enabled and blue only while both fields are non-empty,
     * whichever one changed.
     */
    public class OwnTextWatcher1 implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean flag;
            if (pwd.getText().toString().length() > 0
                    && pwdConfirm.getText().toString().length() > 0) {
                flag = true;
            } else {
                flag = false;
            }
            changeColor(flag);
            title_right_btn_txt.setEnabled(flag);
        }

    }

    /**
     * Only swaps the background between blue and gray; each caller sets the enabled state
     * separately.
     */
    private void changeColor(boolean flag) {
        if (flag) {
            title_right_btn_txt.setBackgroundResource(R.drawable.bg_btn_blue);
        }else{
            title_right_btn_txt.setBackgroundResource(R.drawable.bg_btn_gray);
        }

    }

    /**
     * Tracks whether the code field has text in flag_code and applies that flag to both the
     * in-page Next button and the title bar button. For any other field the flag is left as it is
     * but still re-applied.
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

            if (edit.equals(txtVCode)) {
                if (s.length() > 0) {
                    flag_code = true;
                } else {
                    flag_code = false;
                }
            }
            btn_next.setEnabled(flag_code);
            changeColor(flag_code);
            title_right_btn_txt.setEnabled(flag_code);
        }

    }

    /**
     * Serves the two prebuilt page views. Each page's key object is the view itself, so
     * isViewFromObject compares by identity, and instantiate and destroy just add and remove the
     * same views.
     */
    private class mPagerAdapter extends PagerAdapter {
        private List<View> mViews;

        public mPagerAdapter(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((NoScrollViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((NoScrollViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔
        }

        /**
         * When the countdown ends, Resend shows its send-again label and becomes usable.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            tv_nomsg_txt.setText(R.string.nomsg_txt);

            tv_resend.setText(R.string.send_again);//重新获取验证码
            isSend=true;
        }

        /**
         * Each tick shows the remaining whole seconds on Resend, for example 45300 ms as 45s, and
         * keeps Resend locked.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_resend.setText(millisUntilFinished / 1000 + "s");
            tv_nomsg_txt.setText(R.string.send_again);
            isSend=false;
        }
    }

}
