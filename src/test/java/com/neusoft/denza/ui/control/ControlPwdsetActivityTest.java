package com.neusoft.denza.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.ResetCPwd;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.ResetCPwdRes;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.utils.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Setting the car-control PIN (SMS code, security question, PIN) against the stand-in, as user qian. */
@RunWith(RobolectricTestRunner.class)
public class ControlPwdsetActivityTest {
    static {
        StandIn.start();
    }

    private static final String MOBILE = "13800000009";
    /** qian's login, opened once. */
    private static LoginRes qian;

    @Before
    public void setUp() {
        StandIn.installProviders();
        if (qian == null) {
            qian = (LoginRes) StandIn.send(login("qian1234"));
        }
        ActionConst.loginData = qian;
        ActionConst.islogin = true;
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    private static LoginReq login(String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("qian");
        req.setPassword(password);
        req.setAutoLogin(true);
        return req;
    }

    /**
     * Starts charging with this control PIN (MD5, as the control pages send it) and a wrong charge
     * PIN: the car checks the control PIN first and, either way, sends nothing. Returns its msg.
     */
    private static String startCharging(String pin) {
        ControlReq req = new ControlReq();
        req.SetOpenId("control");
        req.SetVin(qian.getVin());
        req.SetPwd(Tool.pwdToMD5(pin));
        req.SetControlType("2");
        req.SetIsOpen("1");
        req.SetChargePwd("0000");
        return StandIn.send(req).getMsg();
    }

    /** Opens the screen as the control tab starts it; it asks for a code on open and shows the masked mobile. */
    private static ControlPwdsetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlPwdsetActivity.class);
        ControlPwdsetActivity activity = Robolectric.buildActivity(ControlPwdsetActivity.class, intent).setup().get();
        TextView phone = activity.findViewById(R.id.tv_phone_num);
        StandIn.await(() -> phone.getText().length() > 0);
        assertEquals("138****0009", phone.getText().toString());
        return activity;
    }

    /** Types the code and taps the title's Next. */
    private static void enterCode(ControlPwdsetActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.txtVCode)).setText(code);
        activity.findViewById(R.id.title_right_btn_txt).performClick();
    }

    private static ViewPager pager(ControlPwdsetActivity activity) {
        return activity.findViewById(R.id.viewpager_ctrl_pwdset);
    }

    /** Taps the question line and then the given row of the list that drops down. */
    private static void pickQuestion(ControlPwdsetActivity activity, int row) {
        activity.findViewById(R.id.txt_safety_question).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Fills answer, PIN and its confirmation and taps the title's Done. */
    private static void submit(ControlPwdsetActivity activity, String answer, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.safety_answer)).setText(answer);
        ((EditText) activity.findViewById(R.id.control_pwd)).setText(pin);
        ((EditText) activity.findViewById(R.id.control_pwd_confirm)).setText(confirm);
        ShadowToast.reset();
        activity.findViewById(R.id.title_right_btn_txt).performClick();
    }

    /** The whole flow: code, the question in this row, answer and PIN; returns the screen once it closes. */
    private static ControlPwdsetActivity setPin(int row, String answer, String pin) {
        ControlPwdsetActivity activity = open();
        enterCode(activity, StandIn.lastSent(MOBILE));
        StandIn.await(() -> pager(activity).getCurrentItem() == 1);
        pickQuestion(activity, row);
        submit(activity, answer, pin, pin);
        StandIn.await(activity::isFinishing);
        return activity;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void codeQuestionAndPinSetTheNewPinOnTheCar() {
        AtomicBoolean refreshed = new AtomicBoolean();
        ObserverService.getInstance().registerObserver("refresh", (cmd, intent) -> refreshed.set(true));
        qian.setControlpwd(0);
        ControlPwdsetActivity activity = setPin(1, "green", "246810");

        String[] questions = activity.getResources().getStringArray(R.array.safety_problem);
        assertEquals(questions[2], ((TextView) activity.findViewById(R.id.txt_safety_question)).getText().toString());
        assertEquals("控制密码设置成功", toastText());
        assertEquals(1, qian.getControlpwd());
        assertTrue(refreshed.get());
        ObserverService.getInstance().unregisterObserver("refresh");
        // the car now takes the new PIN (and stops at the charge PIN) and refuses the old one; the
        // question kept is the one picked
        assertEquals("充电密码错误", startCharging("246810"));
        assertEquals("控制密码错误", startCharging("123456"));
        ResetCPwd question = new ResetCPwd();
        question.setVin(qian.getVin());
        assertEquals(2, ((ResetCPwdRes) StandIn.send(question)).getQuestion());
    }

    @Test
    public void wrongCodeShowsTheRefusalAndStaysOnTheCodePage() {
        ControlPwdsetActivity activity = open();
        ShadowToast.reset();
        enterCode(activity, "0");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toastText());
        assertEquals(0, pager(activity).getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doneChecksQuestionLengthAndConfirmAndTheCarRefusesAnEmptyAnswer() {
        ControlPwdsetActivity activity = open();
        enterCode(activity, StandIn.lastSent(MOBILE));
        StandIn.await(() -> pager(activity).getCurrentItem() == 1);
        // Done waits for both PIN fields
        assertFalse(activity.findViewById(R.id.title_right_btn_txt).isEnabled());

        submit(activity, "green", "246810", "246810");
        assertEquals("请选择安全问题", toastText());
        pickQuestion(activity, 0);
        submit(activity, "green", "24681", "24681");
        assertEquals("请输入6位数字控制密码", toastText());
        submit(activity, "green", "246810", "246811");
        assertEquals("两次输入的控制密码不一致", toastText());

        submit(activity, "", "246810", "246810");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入安全问题答案", toastText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextBeforeAnyCodeHasArrivedSendsNothingAndStaysOnTheCodePage() {
        // the screen opens with no network, so its code request never goes out
        NetworkInfo network = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlPwdsetActivity.class);
        ControlPwdsetActivity activity = Robolectric.buildActivity(ControlPwdsetActivity.class, intent).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());

        // back online, the user dismisses the spinner, types a code and taps Next
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        ShadowDialog.getLatestDialog().onBackPressed();
        enterCode(activity, "123456");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, pager(activity).getCurrentItem());
        assertFalse(activity.isFinishing());
    }
}
