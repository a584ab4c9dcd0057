/*
 * Drives AirConditioningPage through ControlPageHost against StandIn, in three cases: the A/C
 * on/off button, a low-battery start that waits for a confirm dialog, and an A/C schedule picked
 * in an HTML dialog. Each test logs in an account, shows the page, fills it from the control
 * status, clicks, and checks the request the page handed the host. It then waits for the reply and
 * polls the status until the car reports the change. The page is refilled from that status with
 * init before its views are checked. tearDown resets the login state.
 */
package com.neusoft.denza.ui.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ControlReq;
import com.neusoft.denza.data.request.TimeControlReq;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.Status472Res;
import com.neusoft.denza.ui.dialog.DialogAirConTimeHtml;
import com.neusoft.denza.ui.dialog.DialogLoBat;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The A/C page against the stand-in: A/C now and the A/C schedule. */
@RunWith(RobolectricTestRunner.class)
public class AirConditioningPageTest {
    static {
        StandIn.start();
    }

    /**
     * Replaced by open in each test. It holds the activity, every request sent and the latest
     * reply.
     */
    private ControlPageHost host;
    private AirConditioningPage page;
    private Button button;

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** Logs in, shows the page and fills it from the car's control status. */
    private void open(String user, String password) {
        // Login stores the session in ActionConst, and the requests read the VIN from it.
        ControlPageHost.login(user, password);
        host = new ControlPageHost();
        page = host.show(new AirConditioningPage(host));
        // initView runs first, then init fills the page from the current control status, as the
        // host's show comment describes.
        page.initView();
        page.init(host.status());
        // The A/C on/off button, used by clickAndCheckSent.
        button = page.findViewById(R.id.btn_kongtiao);
    }

    private String text(int id) {
        return host.activity.getString(id);
    }

    /**
     * Clicks the A/C button and checks what on and off share: open id "control", the session's
     * VIN, control type "1", and the expected isopen ("1" on, "0" off). It returns the request so
     * callers can check the battery flag.
     */
    private ControlReq clickAndCheckSent(String isopen) {
        button.performClick();
        ControlReq req = (ControlReq) host.lastSent();
        assertEquals("control", req.GetOpenId());
        assertEquals(ActionConst.loginData.getVin(), req.GetVin());
        assertEquals("1", req.GetControlType());
        assertEquals(isopen, req.GetIsOpen());
        return req;
    }

    @Test
    public void startsTheAcAndStopsItAgain() {
        open("demo", "demo1234");
        assertEquals(text(R.string.start_air), button.getText().toString());

        ControlReq on = clickAndCheckSent("1");
        // Starting the A/C asks for a battery check; stopping it, below, does not.
        assertTrue(on.GetCheckElectricity());
        assertEquals("2002", host.awaitReply().getScode());
        // The reply only acknowledges the command. Polling waits until the car itself reports the
        // A/C on.
        ControlRes running = host.awaitStatus(s -> "1".equals(s.GetAc()));
        page.init(running);
        assertEquals(text(R.string.close_air), button.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_control_air_ll).getVisibility());
        // The running time from GetAcTime is parsed as an int, formatted by DateFormat.FormatMiss,
        // and placed into control_time_txt.
        assertEquals(String.format(text(R.string.control_time_txt), DateFormat.FormatMiss(Integer.parseInt(running.GetAcTime()), host.activity)),
                ((TextView) page.findViewById(R.id.txt_kongtiao_view)).getText().toString());
        // The temperature is shown with the degree sign appended.
        assertEquals(running.GetTemperature() + "℃", ((TextView) page.findViewById(R.id.tv_tempACTxt)).getText().toString());

        ControlReq off = clickAndCheckSent("0");
        assertFalse(off.GetCheckElectricity());
        assertEquals("2002", host.awaitReply().getScode());
        page.init(host.awaitStatus(s -> "0".equals(s.GetAc())));
        assertEquals(text(R.string.start_air), button.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_control_air_ll).getVisibility());
    }

    /** wu's car is at 18 %: the stand-in holds the start (472) until the low-battery dialog is confirmed. */
    @Test
    public void lowBatteryStartWaitsForTheConfirmDialog() {
        open("wu", "wu123456");
        ControlReq on = clickAndCheckSent("1");
        ResponseData reply = host.awaitReply();
        // With the battery check on, the reply has status "472" instead of an acceptance, and it
        // is a Status472Res carrying an eventId.
        assertEquals("472", reply.getStatus());
        String eventId = ((Status472Res) reply).getEventId();

        // as ControlFragment's 472 branch: OK re-sends the request with the eventId and no battery check
        DialogLoBat dialog = new DialogLoBat(host.activity);
        dialog.setTxt_control_pwdset(reply.getMsg());
        dialog.setOnItemOkClickListener(() -> {
            // The same request object is reused: the battery check is turned off, the eventId is
            // added, and it goes out again through the host.
            on.SetCheckElectricity(false);
            on.setEventId(eventId);
            host.send(on);
        });
        dialog.show();
        // Before OK, the car still reports the A/C off, so nothing has started yet.
        assertEquals("0", host.status().GetAc());

        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        // The last request sent is the re-sent one, with the eventId and no battery check.
        ControlReq again = (ControlReq) host.lastSent();
        assertEquals(eventId, again.getEventId());
        assertFalse(again.GetCheckElectricity());
        assertEquals("2002", host.awaitReply().getScode());
        page.init(host.awaitStatus(s -> "1".equals(s.GetAc())));

        // Turns the A/C off again, so the car ends as the status showed it before the start.
        clickAndCheckSent("0");
        host.awaitReply();
        host.awaitStatus(s -> "0".equals(s.GetAc()));
    }

    /**
     * The switch opens the HTML time picker; its page answers through the JS bridge (run here as
     * the page's script would, since WebView runs no JS under Robolectric) and the schedule goes out.
     */
    @Test
    public void pickedTimeIsScheduledAndTheSwitchTurnsItOff() throws IOException {
        // lin has no A/C schedule yet, so the switch asks for a time first
        open("lin", "lin12345");
        // With no schedule yet, clicking this switch opens the time picker instead of sending a
        // request.
        View scheduleSwitch = page.findViewById(R.id.iv_kongtiao_yuyue);
        scheduleSwitch.performClick();

        DialogAirConTimeHtml picker = (DialogAirConTimeHtml) ShadowDialog.getLatestDialog();
        WebView web = picker.findViewById(R.id.webview);
        // The picker loads an English or Chinese HTML asset, depending on the app's language
        // setting.
        String asset = AppLanguageUtils.isEnglish() ? "hebingen.html" : "hebing.html";
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // Reads the asset to confirm it calls the bridge name the test invokes directly below.
        assertTrue(read(host.activity.getAssets().open(asset)).contains("window.AndroidWebView.showInfoFromJs("));

        // tomorrow, 7:05, as the page's OK button sends it
        ((DialogAirConTimeHtml.JsInterface) shadowOf(web).getJavascriptInterface("AndroidWebView")).showInfoFromJs("1;7;5");
        // Runs what the bridge call posted to the main looper, which closes the picker and sends
        // the schedule request.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected start is tomorrow's date in yyyy-MM-dd followed by " 07:05:00", with hour
        // and minute padded to two digits.
        String start = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 07:05:00";
        TimeControlReq req = (TimeControlReq) host.lastSent();
        assertEquals("timedcontrol", req.GetOpenId());
        assertEquals("1", req.GetControlType());
        assertEquals("1", req.GetAppointment());
        assertEquals(start, req.GetStartTime());
        assertEquals("2002", host.awaitReply().getScode());
        // The page shows entry 1 of day_txt and the time, not the full date.
        assertEquals(host.activity.getResources().getStringArray(R.array.day_txt)[1] + " 07:05",
                ((TextView) page.findViewById(R.id.txt_time)).getText().toString());
        ControlRes scheduled = host.status();
        assertEquals("true", scheduled.GetAcOrderOpen());
        // The status reports the schedule on. Its open time is the start cut to 16 characters, the
        // "yyyy-MM-dd HH:mm" part.
        assertEquals(start.substring(0, 16), scheduled.GetAcTimeOpen());

        // After refilling from the status, the switch sees the schedule, so the next click sends
        // appointment "0" to cancel it.
        page.init(scheduled);
        scheduleSwitch.performClick();
        assertEquals("0", ((TimeControlReq) host.lastSent()).GetAppointment());
        assertEquals("2002", host.awaitReply().getScode());
        assertEquals("false", host.status().GetAcOrderOpen());
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1, closes it, and
     * decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
