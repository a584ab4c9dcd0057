/*
 * Drives the app's start end to end under Robolectric against StandIn's server. The static block
 * has the server running before the single test starts. The test then builds the splash, accepts
 * the privacy dialog, tries a wrong and then a right password on the login page, and opens the
 * main page. Each page after the splash is built from the Intent the page before it started, so
 * the run follows the app's own navigation. Between steps, StandIn.await runs the main looper,
 * where replies arrive, and shot draws each screen to a PNG.
 */
package com.neusoft.denza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.dialog.PrivacyDialog;
import com.neusoft.denza.ui.login.DenzaActivity;
import com.neusoft.denza.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: the stand-in, then the launcher as Android launches it, the splash and the privacy
 * consent, the login screen (once with a wrong password), and the main screen with the car's
 * state. Writes a PNG of each screen to ${build.dir}/screens (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static {
        // Runs when this class is loaded in its sandbox, so the server is serving before the test
        // method starts; StandIn.start does nothing more once the properties hold its calls.
        StandIn.start();
    }

    /**
     * The screens.dir system property wins; without it the PNGs go to target/screens, relative to
     * the working directory.
     */
    private static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void launcherToLoginToMainScreen() throws Exception {
        // Registers the file provider that Robolectric leaves out, before any page of the app is
        // built.
        StandIn.installProviders();

        // 启动页：隐私版本到达后弹出同意框
        Activity splash = Robolectric.buildActivity(DenzaActivity.class).setup().get();
        // The privacy dialog only appears after a network reply, so the looper runs until that
        // dialog is the latest one; StandIn.await gives up after 15 seconds.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();
        shot("01-Splash", splash.getWindow().getDecorView());
        shot("02-PrivacyConsent", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.dialog_hint_confirm).performClick();
        // Advances the main looper's clock by four seconds so that work posted with a delay up to
        // then runs; the next line expects the splash to be finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());

        // 登录页
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        // The login page must be the splash's next started page, and it is built from that very
        // Intent so it gets any extras the splash put in.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        shot("03-Login", login.getWindow().getDecorView());
        login.findViewById(R.id.ys_image_iv).performClick();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("wrong999");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        // The refusal is read from the toast's own view, through its toast_txt text view; the
        // assertion's message is the refusal text itself.
        String refusal = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
        assertTrue(refusal, !refusal.isEmpty());
        // A refused login must start no page, and getNextStartedActivity returns null when none
        // was started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        shot("04-LoginRefused", login.getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.login_pwd)).setText("demo1234");
        login.findViewById(R.id.login_btn).performClick();
        // A successful login shows up as the login page finishing, not as a toast.
        StandIn.await(login::isFinishing);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // ActionConst.loginData is static state that the login fills in; carInfo below reads the
        // VIN from it.
        assertEquals("demo", ActionConst.loginData.getUser());

        // 主页：首页显示车况（电量、续航）
        CarInfoRes car = carInfo();
        // The car's state was fetched just before this, so the expected level and range come from
        // the same server that the main page asks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // 首次进入的引导图
        Dialog guide = ShadowDialog.getLatestDialog();
        // The latest dialog after the main page is set up is taken to be the first-run guide. It
        // is drawn and then dismissed before the page's own views are checked.
        shot("05-MainGuide", guide.getWindow().getDecorView());
        guide.dismiss();
        TextView level = main.findViewById(R.id.wpv_level);
        TextView range = main.findViewById(R.id.vehicle_mileage_tv);
        // Waits until the level text equals the percentage fetched above, because the page fills
        // it in from its own reply; the range is then compared directly.
        StandIn.await(() -> car.getPercentage().equals(level.getText().toString()));
        assertEquals(car.getMileage(), range.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_content).getVisibility());
        shot("06-MainHome", main.getWindow().getDecorView());
    }

    /** The car's state as the stand-in answers it now. */
    private static CarInfoRes carInfo() {
        // Sends a request with open id getcar for the logged-in VIN through the app's NetControl,
        // the same path the pages use. The cast assumes the server answers this open id with a
        // CarInfoRes.
        SetcarReq req = new SetcarReq();
        req.setOpenId("getcar");
        req.setVin(ActionConst.loginData.getVin());
        return (CarInfoRes) StandIn.send(req);
    }

    /** Draws the window's view into a PNG. */
    private static void shot(String name, View root) throws IOException {
        // Runs pending main-looper work first, so the views hold their latest text and state
        // before they are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // A window that hasn't been laid out has width and height 0. It then gets 1080 by 1920,
        // and the measure and layout below give it that size, so drawing has a surface.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        // Drawing into an ARGB_8888 bitmap of the same size renders the whole window tree,
        // including any dialog's decor view.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fails when the PNG came out empty: a zero length hands null to assertNotNull.
        assertNotNull(file.length() > 0 ? file : null);
    }
}
