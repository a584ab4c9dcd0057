/*
 * Runs the forgotten control-PIN flow one screen at a time against StandIn: VIN entry, the
 * security-question answer, then the phone screen, whose confirm dialog sends a new PIN. Before
 * each test, an account logs in through LoginReq, and the reply is kept in ActionConst.loginData
 * with islogin set. After each test both are reset. Each screen is built from the Intent the
 * previous screen started, so extras pass along as a real launch would pass them. StandIn.await
 * waits for the asynchronous replies before anything is checked.
 */
package com.neusoft.denza.ui.fragment.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Forgot car-control PIN (VIN, security answer, send) against the stand-in, as user zhou. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPinTest {
    static {
        // StandIn is started once per class in a static block, before any setUp or test runs.
        StandIn.start();
    }

    /**
     * The account's mobile number. The phone screen, the confirm text and the recorded PIN are all
     * checked against it.
     */
    private static final String MOBILE = "13800000004";

    /** Logs zhou in through the app's LoginReq and keeps the session as the app does after login. */
    @Before
    public void setUp() {
        StandIn.installProviders();
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser("zhou");
        req.setPassword("zhou1234");
        req.setAutoLogin(true);
        // The cast relies on StandIn answering a LoginReq with a LoginRes.
        ActionConst.loginData = (LoginRes) StandIn.send(req);
        ActionConst.islogin = true;
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        // A fresh LoginRes is stored instead of null, so code that reads loginData later sees an
        // empty session rather than this one.
        ActionConst.loginData = new LoginRes();
    }

    /** Types the car's short VIN (Next stays off below 8 characters) and returns what the screen starts next. */
    private static Intent enterVin() {
        InputVinActivity vin = Robolectric.buildActivity(InputVinActivity.class).setup().get();
        EditText numvin = vin.findViewById(R.id.numvin);
        View next = vin.findViewById(R.id.title_right_btn_txt);
        // Seven characters must leave Next disabled. The eight-character VIN below enables it.
        numvin.setText("0000004");
        assertFalse(next.isEnabled());
        numvin.setText("00000004");
        next.performClick();
        // The VIN check replies asynchronously, so this waits until the next activity is started.
        // peek leaves the Intent queued for getNextStartedActivity.
        StandIn.await(() -> shadowOf(vin).peekNextStartedActivity() != null);
        return shadowOf(vin).getNextStartedActivity();
    }

    /** Opens the answer screen as InputVin starts it, types the answer and taps Next. */
    private static InputAnsActivity answer(Intent fromVin, String text) {
        // Building with the VIN screen's Intent carries over its extras, including the question
        // index.
        InputAnsActivity ans = Robolectric.buildActivity(InputAnsActivity.class, fromVin).setup().get();
        ((EditText) ans.findViewById(R.id.numvin)).setText(text);
        ans.findViewById(R.id.title_right_btn_txt).performClick();
        return ans;
    }

    private static String toastText() {
        // The toast uses a custom layout, so its text is read from the toast_txt view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }


    @Test
    public void resetTextsANewPinToTheOwnerAndClosesTheFlow() throws Exception {
        Intent toAns = enterVin();
        assertEquals(InputAnsActivity.class.getName(), toAns.getComponent().getClassName());
        // Index 1 is the question set for this account. The default of -1 would show up as a
        // missing extra.
        assertEquals(1, toAns.getIntExtra(InputAnsActivity.QUES_INDEX, -1));

        InputAnsActivity ans = answer(toAns, "blue");
        // The question shown on screen must be entry 1 of the safety_problem array, the index
        // passed in the Intent.
        String question = ans.getResources().getStringArray(R.array.safety_problem)[1];
        assertEquals(question, ((TextView) ans.findViewById(R.id.tv_askTxt)).getText().toString());
        StandIn.await(() -> shadowOf(ans).peekNextStartedActivity() != null);
        Intent toPhone = shadowOf(ans).getNextStartedActivity();
        // A correct answer starts the phone screen with the account's mobile number as an extra.
        assertEquals(MOBILE, toPhone.getStringExtra(InputPhoneCodeActivity.PHONE_NUM));

        InputPhoneCodeActivity phone = Robolectric.buildActivity(InputPhoneCodeActivity.class, toPhone).setup().get();
        assertEquals(MOBILE, ((TextView) phone.findViewById(R.id.tv_phoneNum)).getText().toString());
        // zhou has no mail: the email row is hidden and the PIN goes to the mobile only
        assertEquals(View.GONE, phone.findViewById(R.id.rel_01).getVisibility());
        phone.findViewById(R.id.title_right_btn_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's text ends with the country code, a space and the number.
        assertTrue(((TextView) confirm.findViewById(R.id.phone_txt)).getText().toString().endsWith("+86 " + MOBILE));
        confirm.findViewById(R.id.sure_btn).performClick();
        // Sending is asynchronous. The phone screen finishing marks that the reply has been
        // handled.
        StandIn.await(phone::isFinishing);

        // The new PIN that StandIn recorded for the mobile is exactly six digits.
        assertTrue(StandIn.lastSent(MOBILE).matches("\\d{6}"));
        // The toast shows the number masked: first three and last four digits, with four stars in
        // between.
        assertTrue(toastText().contains("138****0004"));
        // the close broadcasts end the earlier steps too
        assertTrue(ans.isFinishing());
    }

    @Test
    public void wrongAnswerShowsTheRefusalAndStays() {
        InputAnsActivity ans = answer(enterVin(), "red");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        // The toast carries the refusal text, compared exactly.
        assertEquals("安全问题答案错误", toastText());
        assertNull(shadowOf(ans).getNextStartedActivity());
        // On a wrong answer the answer screen neither starts another screen nor finishes, so the
        // user can retry.
        assertFalse(ans.isFinishing());
    }
}
