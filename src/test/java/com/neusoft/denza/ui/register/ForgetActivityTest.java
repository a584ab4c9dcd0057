/*
 * Drives ForgetActivity under Robolectric against StandIn. Each test builds a fresh activity and
 * types a VIN on the first pager page. The main path waits for the pager to reach page 1 and
 * checks the masked phone and mail. It then confirms the send dialog and waits for the activity to
 * finish. Finally it proves the new password works by logging in with the text StandIn recorded as
 * sent to that phone. The other tests cover a VIN that has no account and the length rule that
 * enables Next.
 */
package com.neusoft.denza.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.LoginReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Forgot account password (VIN, then send a new password to the owner) against the stand-in, as user zheng. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    static {
        // The static block runs once when the class loads, before any @Before, so the server is up
        // before the first activity sends a request.
        StandIn.start();
    }

    private ForgetActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        StandIn.installProviders();
        // setup() takes the activity through create, start and resume, so its views exist and the
        // pager can be looked up right away.
        activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        pager = activity.findViewById(R.id.viewpager);
    }

    /** Types the short VIN and taps Next, as the user does on the first page. */
    private void enterVin(String vin) {
        ((EditText) activity.findViewById(R.id.numvin)).setText(vin);
        // The click starts an asynchronous lookup, so callers must StandIn.await the outcome and
        // not assert straight after this returns.
        activity.findViewById(R.id.vin_nextbtn).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // Reads the app's custom toast layout, so a call made before any toast has shown fails;
        // the refusal test therefore waits for a toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }


    /** Logs in through the app's LoginReq and NetControl; returns the reply's scode. */
    private static String login(String user, String password) {
        // Only the user and password are set, and only the scode is returned; the main test
        // expects 1002 when logging in with the new password.
        LoginReq req = new LoginReq();
        req.setUser(user);
        req.setPassword(password);
        return StandIn.send(req).getScode();
    }

    @Test
    public void newPasswordGoesToTheOwnerAndLogsIn() throws Exception {
        enterVin("00000007");
        // Page 1 appears only after the VIN lookup reply is handled, which is why the wait is on
        // the pager index.
        StandIn.await(() -> pager.getCurrentItem() == 1);
        assertEquals("138****0007", text(R.id.phone_num));
        assertEquals("zheng@example.com", text(R.id.tv_email));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_01).getVisibility());

        activity.findViewById(R.id.sure_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // endsWith keeps the check independent of whatever text the dialog puts before the full
        // number.
        assertTrue(((TextView) confirm.findViewById(R.id.phone_txt)).getText().toString().endsWith("+86 13800000007"));
        confirm.findViewById(R.id.sure_btn).performClick();
        StandIn.await(activity::isFinishing);

        assertEquals("新密码已发送至手机 138****0007", toastText());
        // The password is whatever StandIn last sent to the full number, so a successful login
        // shows the reset changed the account's password.
        assertEquals("1002", login("zheng", StandIn.lastSent("13800000007")));
    }

    @Test
    public void vinWithoutAccountShowsTheRefusalAndStays() {
        enterVin("99999999");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        // The refusal must leave the user on page 0 with the activity still open, so the VIN can
        // be corrected.
        assertEquals("未找到该车辆的账号", toastText());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextIsEnabledFromEightCharacters() {
        EditText numvin = activity.findViewById(R.id.numvin);
        View next = activity.findViewById(R.id.vin_nextbtn);
        // Seven characters leave Next disabled and eight enable it, and setText alone flips the
        // state, so the length is checked as the text changes rather than on click.
        numvin.setText("0000000");
        assertFalse(next.isEnabled());
        numvin.setText("00000007");
        assertTrue(next.isEnabled());
    }
}
