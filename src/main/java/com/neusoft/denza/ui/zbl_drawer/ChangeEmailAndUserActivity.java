/*
 * Runs a two-page flow for changing the signed-in user's email or username. Page 0 sends an SMS
 * code to the stored mobile number and checks the six-digit code. Page 1 takes the new value and
 * saves it. The isEmail intent extra decides which field page 1 shows and which request field is
 * filled. The same title-bar right button sends CheckUserVcodeReq while isOne is true, and sends
 * UpdateuserReq after a 2044 response sets isOne to false. A successful username change also runs
 * logoutClear, which blanks locally cached vehicle settings before the activity finishes.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.CheckUserVcodeReq;
import com.neusoft.denza.data.request.UpdateuserReq;
import com.neusoft.denza.data.request.UpdatevcodeReq;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChangeEmailAndUserActivity extends BaseActivity {
    private Button title_left_btn;
    private TextView title_middle_txt;
    private TextView title_right_txt;
    /**
     * Static, so it is shared by every instance of this activity. initView resets it to 0 on each
     * creation. The back button and back key read it to choose between closing and returning to
     * page 0.
     */
    private static int CurrentIndex;
    private NoScrollViewPager viewpager;
    /**
     * True while the title-bar right button acts as the code check on page 0. It is set false once
     * a 2044 response opens page 1, and set true again by back().
     */
    private boolean isOne=true;
    /**
     * Blocks repeated send taps. It is cleared when a 2042 response starts the countdown and
     * restored by TimeCount.onFinish.
     */
    private boolean send_code=true;
    private EditText input_code,account,email;
    private TextView nummoble;
    private String phoneNumber;
    private TimeCount time;
    private TextView car_text, car_texts;
    private VerifyIdentity car;
    private SetChangeUE setChangeUE;
    /**
     * Read from the isEmail intent extra with a default of false, so a caller that omits the extra
     * gets the username page.
     */
    private boolean isEmail=false;
    private RelativeLayout rel_00,rel_01;
    private SharedPreferences mySP_km;
    private SharedPreferences.Editor editor;
    private LoginModel loginModel = LoginModel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLanguageUtils.updateLanguage();
        setContentView(R.layout.activity_register);
        initView();
        // Counts down 60 seconds, ticking once per second. Only a 2042 response starts it, and
        // onDestroy cancels it so its callbacks stop touching views after the activity ends.
        time = new TimeCount(60000, 1000);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.ll_register), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.ll_register), "tahoma.ttf");
        }
    }

    private void initView() {
        CurrentIndex = 0;//每次打开都从第一页开始
        isEmail=getIntent().getBooleanExtra("isEmail",false);
        List<View> views=new ArrayList<>();
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        car = new VerifyIdentity(this);
        setChangeUE = new SetChangeUE(this);

        //UE
        rel_00= (RelativeLayout) setChangeUE.getView().findViewById(R.id.rel_00);
        rel_01= (RelativeLayout) setChangeUE.getView().findViewById(R.id.rel_01);
        account= (EditText) setChangeUE.getView().findViewById(R.id.account);
        email= (EditText) setChangeUE.getView().findViewById(R.id.email);
        // These watchers enable the save button whenever the watched field is non-empty. The real
        // length and format checks happen on tap.
        account.addTextChangedListener(new OwnTextWatcher(account));
        email.addTextChangedListener(new OwnTextWatcher(email));

        // Order matters: index 0 is the verification page and index 1 the edit page, matching the
        // positions that selectPage and CurrentIndex use.
        views.add(car.getView());
        views.add(setChangeUE.getView());
        viewpager.setAdapter(new mPagerAdapter(views));
        title_left_btn = (Button)findViewById(R.id.title_left_btn);
        title_middle_txt = (TextView)findViewById(R.id.title_middle_txt);
        title_right_txt = (TextView)findViewById(R.id.title_right_txt);
        title_right_txt.setText(getResources().getText(R.string.btn_next_txt));
        title_right_txt.setVisibility(View.VISIBLE);
        // The next button starts disabled. It turns on only once the code field watcher sees six
        // characters after a code was sent.
        changeColor(title_right_txt,false);

        //抓取当前界面控件在各个界面对应的不同布局
        input_code= (EditText) car.getView().findViewById(R.id.input_code);
        nummoble = (TextView) car.getView().findViewById(R.id.nummoble);
        // Masks the middle of the stored mobile number, keeping the first three and last four
        // characters: 12345678901 becomes 123****8901. Numbers of four or fewer characters are
        // shown whole. For five or six characters the two kept parts overlap, so 12345 shows
        // 123****2345.
        phoneNumber = ActionConst.loginData.getMobile();
        if (!TextUtils.isEmpty(phoneNumber)){
            if (phoneNumber.length()>4) {
                String str1 = phoneNumber.substring(0, 3);
                String str2 = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                String temp_str=str1+"****"+str2;
                nummoble.setText(temp_str);
            }else {
                nummoble.setText(phoneNumber);
            }
        }
        title_middle_txt.setText(getResources().getText(R.string.authentication));
        input_code.addTextChangedListener(new OwnTextWatcher(input_code));
        car_text = (TextView) car.getView().findViewById(R.id.car_text);
        car_texts= (TextView) car.getView().findViewById(R.id.car_texts);
        car_text.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        car_text.setFocusable(true);
        car_text.setText(R.string.send_num_txt);

        //上角保存 or 下一步
        title_right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0: the code must be exactly six characters before the check request is
                // sent. The server's 2044 reply is what advances the page.
                if (isOne){
                    if (input_code.getText().toString().length()!=6){
                        BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.edt__phonecode);
                        return;
                    }
                    if (ActionConst.isNetworkAvailable(ChangeEmailAndUserActivity.this)) {
                        DialogLoading(R.string.registereding);
                        CheckUserVcodeReq checkUserVcodeReq = new CheckUserVcodeReq();
                        checkUserVcodeReq.setVcode(input_code.getText().toString());
                        sendHttpRequest(checkUserVcodeReq);
                    } else {
                        BaseToast.showToast(ChangeEmailAndUserActivity.this, R.string.no_network);
                    }
                }else {//最后的保存
                    // Page 1: the request always carries the old email and username from
                    // preferences. Both new fields are blanked first, so only the one being edited
                    // is filled.
                    UpdateuserReq req=new UpdateuserReq();
                    req.setOldMail(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.email",""));
                    req.setOldName(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username",""));
                    req.setNewName("");
                    req.setNewMail("");
                    if (isEmail){
                        if (!Tool.isEmail(email.getText().toString())){
                            BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.register_email_err);
                            return;
                        }
                        req.setNewMail(email.getText().toString());
                    }else {
                        // Usernames must be 1 to 20 characters. A length of 0, or of 21 and above,
                        // shows the length toast and stops.
                        if (account.getText().toString().length()<=0||account.getText().toString().length()>=21){
                            BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.user_not_length);
                            return;
                        }
                        req.setNewName(account.getText().toString());
                    }
                    if (ActionConst.isNetworkAvailable(ChangeEmailAndUserActivity.this)) {
                        DialogLoading(R.string.registereding);
                        sendHttpRequest(req);
                    } else {
                        BaseToast.showToast(ChangeEmailAndUserActivity.this, R.string.no_network);
                    }
                }
            }
        });

        //点击发送验证码发送
        car_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the countdown runs. The number must be non-empty and exactly 11
                // characters before UpdatevcodeReq is sent; otherwise a toast names the check that
                // failed.
                if (send_code) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (phoneNumber.length() == 11) {
                            if (ActionConst.isNetworkAvailable(ChangeEmailAndUserActivity.this)) {
                                DialogLoading(R.string.registereding);
                                UpdatevcodeReq req = new UpdatevcodeReq();
                                req.setMobile(phoneNumber);
                                sendHttpRequest(req);
                            } else {
                                BaseToast.showToast(ChangeEmailAndUserActivity.this, R.string.no_network);
                            }
                        } else {
                            BaseToast.showToast(ChangeEmailAndUserActivity.this, R.string.edt__phonenum);
                        }
                    } else {
                        BaseToast.showToast(ChangeEmailAndUserActivity.this, R.string.edt_hint_phone);
                    }
                }
            }
        });

        //左上角
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CurrentIndex 0 closes the activity and 1 returns to the verification page; other
                // values do nothing.
                switch (CurrentIndex) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        back();
                        break;
                }
            }
        });
    }

    /**
     * Restores the page-0 title, page, isOne flag and "next" label. The next button is enabled
     * here without consulting the code field watcher.
     */
    private void back() {//还原成第一页
        title_middle_txt.setText(R.string.authentication);
        selectPage(0);
        isOne=true;
        changeColor(title_right_txt,true);
        title_right_txt.setText(getResources().getText(R.string.btn_next_txt));
    }

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // Closes the loading dialog for every response before branching, since each request sent
        // from this activity opens one first.
        DialogLoadingClose();
        // Non-200 statuses show the server message. A 200 response branches on scode, and a 200
        // with any other scode does nothing further.
        if (data.getStatus().equals("200")){
            if (data.getScode().equals("2042")){
                BaseToast.showToast(this,getString(R.string.send_success));
                send_code=false;
                // Recorded so that the code field watcher enables the next button once six
                // characters are entered.
                issuccess=true;
                time.start();
            }else if (data.getScode().equals("2044")){//检验成功 下一步
                //换页
                selectPage(1);
                //标题
                if (isEmail){//是邮箱，界面为1
                    title_middle_txt.setText(getResources().getText(R.string.change_email));
                    rel_00.setVisibility(View.GONE);
                    rel_01.setVisibility(View.VISIBLE);
                }else{//修改用户名，界面0
                    rel_00.setVisibility(View.VISIBLE);
                    rel_01.setVisibility(View.GONE);
                    title_middle_txt.setText(getResources().getText(R.string.change_username));
                }
                isOne=false;
                title_right_txt.setText(getResources().getText(R.string.btn_save));
                // Both fields are prefilled from preferences even though only one row is visible.
                // Their watchers fire on these setText calls, and the changeColor call below then
                // enables save regardless.
                account.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username",""));
                email.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.email",""));
                changeColor(title_right_txt,true);
            }else if (data.getScode().equals("2043")){
                if (isEmail){
                    BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.change_email_success);
                    SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.email",email.getText().toString());
                }else {
                    LoginModel.getInstance().setAccount(ChangeEmailAndUserActivity.this, account.getText().toString());
                    SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.UserInfor.username",account.getText().toString());
                    BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.change_username_success);
                    logoutClear();
                }
                finish();
            }
        }else {
            BaseToast.showToast(ChangeEmailAndUserActivity.this,data.getMsg());
        }
    }
    /**
     * 判断控件是否可用
     */
    private boolean  flag_vin,flag_code,issuccess;

    /**
     * One watcher class serves all three fields, telling them apart by the EditText reference
     * passed in. The flag_code and issuccess fields declared above are written here and by
     * doHttpResponse.
     */
    public class OwnTextWatcher implements TextWatcher {
        private EditText edit;
        public OwnTextWatcher (EditText edit){
            super();
            this.edit=edit;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when the code has six characters and a code was sent during
            // this activity; any other length disables it.
            if (edit==input_code){
                if (s.length()==6){
                    flag_code=true;
                    if (issuccess){
                        changeColor(title_right_txt,true);
                    }else{
                        changeColor(title_right_txt,false);
                    }
                }else {
                    flag_code=false;
                    changeColor(title_right_txt,false);
                }
            }
            if (edit==account||edit==email){
                if (s.length()>0){
                    changeColor(title_right_txt,true);
                }else{
                    changeColor(title_right_txt,false);
                }
            }
        }
    }

    /**
     * Sends a logout command through ObserverService. It then blanks the cached charge-plan values
     * in CARINFO, the charge control password and its remember flag in ControlPwd, and three AC
     * start times. It also clears the AC and charging guide flags and sets both seat heating
     * levels to 2.
     */
    private void logoutClear() {
        ObserverService.getInstance().sendCmd("logout", new Intent());
        //清空信息：本机保存的充电计划信息、空调计划信息和引导页
        mySP_km = getSharedPreferences("CARINFO", 0);
        editor = mySP_km.edit();
        editor.putString("CHARGEPERCENTAGE", "");
        editor.commit();
        editor.putString("CHARGEREPEATWEEK", "");
        editor.commit();
        editor.putString("CHARGESTARTTIME", "");
        editor.commit();
        editor.putString("CHARGEENDTIME", "");
        editor.commit();
        mySP_km = getSharedPreferences("ControlPwd", 0);
        editor = mySP_km.edit();
        editor.putString("chargeControlPwd", "");
        editor.putBoolean("remenberPwd1", false);
        editor.commit();
        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime2", "");
        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime3", "");
        SharedPreferencesUtil.setPrefString("com.neusoft.denza.consts.ACInfor.starttime4", "");
        // 清空空调的引导页
        SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.acfirsttime", false);
        // 清空远程充电的引导页
        SharedPreferencesUtil.setPrefBoolean("com.neusoft.denza.chargefirsttime", false);
        SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.driverLevel", 2);
        SharedPreferencesUtil.setPrefInt("com.neusoft.denza.consts.SeatHeatingInfor.passengerLevel", 2);
    }

    @Override
    protected void doHttpError(ErrorData data) {
        super.doHttpError(data);
        // A transport failure shows the generic connection toast. The send flag and countdown are
        // untouched, so a failed send can be retried right away.
        DialogLoadingClose();
        BaseToast.showToast(ChangeEmailAndUserActivity.this,R.string.connet_net);
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * viewPager
     */
    class mPagerAdapter extends PagerAdapter {
        private List<View> mViews;
        /**
         * Holds a fixed list of prebuilt page views and adds or removes them from the container by
         * position. Each page view is its own key, so isViewFromObject is an identity check.
         */
        public mPagerAdapter(List<View> mViews) {
            this.mViews = mViews;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Hides the soft keyboard before switching pages and records the new position in CurrentIndex
     * for the back button and back key.
     */
    private void selectPage(int position) {
        CloseView();
        viewpager.setCurrentItem(position);
        CurrentIndex = position;
    }
    /**
     * Returns early on a null view. Every caller passes title_right_txt, which gets the enabled
     * state and a blue or gray background.
     */
    private void changeColor(TextView textView, boolean flag) {
        if (textView ==null){
            return;
        }
        textView.setEnabled(flag);
        if (flag) {
            title_right_txt.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            title_right_txt.setBackgroundResource(R.drawable.bg_btn_gray);
        }
    }

    /**
     * 监听返回事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and mirrors the title-bar left button. Other keys return
        // false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (CurrentIndex) {
                case 0:
                    finish();
                    break;
                case 1:
                    back();
                    break;
            }
            return true;
        }
        return false;
    }

    /*
     * 当软键盘弹出的时候，关闭它
     */
    private void CloseView() {
        InputMethodManager imm;
        View v;

        // peekDecorView returns null when no decor view exists yet, and then there is no window
        // token to hide a keyboard from.
        v = getWindow().peekDecorView();
        if (v != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 每次发送的实现时间函数
     */
    class TimeCount extends CountDownTimer {
        /**
         * Each tick makes car_text unfocusable and shows the whole seconds left. onFinish restores
         * sending and switches the label to a resend prompt.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores send_code so that a send tap works again after the 60 seconds.
            send_code=true;
            car_text.setFocusable(true);
            car_texts.setText(R.string.nomsg_txt);
            car_text.setText(R.string.send_again);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            car_text.setFocusable(false);
            // Integer division truncates, so 42800 ms left shows as 42s.
            int second=(int)(millisUntilFinished/1000);
            car_text.setText(second+"s");
            car_texts.setText(R.string.nomsg_txts);
        }
    }

}
