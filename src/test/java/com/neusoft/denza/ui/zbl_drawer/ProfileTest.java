/*
 * Checks the profile flow as a user would drive it. BasicInformation shows the logged-in account,
 * and its account row opens ChangeEmailAndUserActivity. That screen needs an SMS code sent
 * (sendCode) and accepted (enterCode) before its ViewPager moves to the editing page. A save there
 * is checked in stored preferences and by a fresh DrawerUser.login. The helpers clear ShadowToast
 * before each action, so a wait on getLatestToast ends on that action's own toast.
 */
package com.neusoft.denza.ui.zbl_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Basic information and changing the user name or mail after an SMS code (BasicInformation,
 * ChangeEmailAndUserActivity with VerifyIdentity and SetChangeUE), as users xuhe and xu.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        DrawerUser.logOut();
        // Removes the "logout" observer that the name-change test registers, so the lambda holding
        // its AtomicBoolean does not outlive that test.
        ObserverService.getInstance().unregisterObserver("logout");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps "get code" and waits for the countdown that follows the stand-in's answer. */
    private static void sendCode(ChangeEmailAndUserActivity activity) {
        // Clearing first makes the wait below end on the toast this tap causes rather than an
        // earlier one; the reply arrives asynchronously, hence the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.car_text).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", DrawerUser.toastText());
    }

    /** Types the code and taps the title's Next (enabled once 6 digits are in after a code was sent). */
    private static void enterCode(ChangeEmailAndUserActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.input_code)).setText(code);
        // Fails here if the typed code does not enable Next, so callers pass six-digit codes after
        // sendCode.
        assertTrue(activity.findViewById(R.id.title_right_txt).isEnabled());
        ShadowToast.reset();
        activity.findViewById(R.id.title_right_txt).performClick();
    }

    private static ViewPager pager(ChangeEmailAndUserActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    @Test
    public void userNameChangesAfterTheSmsCodeAndLoginTakesTheNewOne() {
        LoginRes xuhe = DrawerUser.logIn("xuhe", "xuhe1234");
        ActivityController<BasicInformation> info = Robolectric.buildActivity(BasicInformation.class).setup();
        assertEquals("xuhe", text(info.get(), R.id.tv_account));
        assertEquals("xuhe@example.com", text(info.get(), R.id.tv_email));
        assertEquals("13800000921", text(info.get(), R.id.tv_phone));
        assertEquals("LSTAND00000000921", text(info.get(), R.id.tv_vin));

        // the account row opens the edit screen for the name
        info.get().findViewById(R.id.account).performClick();
        // The Intent BasicInformation started; it opens the edit screen below exactly as launched,
        // and again for a second instance at the end.
        Intent edit = shadowOf(info.get()).getNextStartedActivity();
        // Default true: this passes only if the extra is present and false, meaning the name, not
        // the mail, is to be edited.
        assertFalse(edit.getBooleanExtra("isEmail", true));
        ActivityController<ChangeEmailAndUserActivity> change = Robolectric.buildActivity(ChangeEmailAndUserActivity.class, edit).setup();
        ChangeEmailAndUserActivity activity = change.get();
        // 13800000921 shown masked: first three and last four digits kept, the middle four
        // replaced by asterisks.
        assertEquals("138****0921", text(activity, R.id.nummoble));
        sendCode(activity);
        enterCode(activity, StandIn.lastSent(xuhe.getMobile()));
        // Page 1 is the editing page, reached only once the code has been checked asynchronously.
        StandIn.await(() -> pager(activity).getCurrentItem() == 1);
        assertEquals("修改账号", text(activity, R.id.title_middle_txt));
        EditText account = activity.findViewById(R.id.account);
        assertEquals("xuhe", account.getText().toString());

        AtomicBoolean loggedOut = new AtomicBoolean();
        // Registered before saving, since the logout notice comes while the save is handled and a
        // later registration would miss it.
        ObserverService.getInstance().registerObserver("logout", (cmd, intent) -> loggedOut.set(true));
        account.setText("xuhe_new");
        activity.findViewById(R.id.title_right_txt).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("账号修改成功，请重新登录", DrawerUser.toastText());
        assertEquals("xuhe_new", SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", ""));
        // a name change asks the app to log out; the account now logs in by the new name only
        assertTrue(loggedOut.get());
        // Both logins reach the backend: the new name with the unchanged password gives status
        // 200, while the old name is refused.
        assertEquals("200", DrawerUser.login("xuhe_new", "xuhe1234").getStatus());
        assertEquals("账号或密码错误", DrawerUser.login("xuhe", "xuhe1234").getMsg());
        // back on the information page the new name shows
        info.pause().resume();
        assertEquals("xuhe_new", text(info.get(), R.id.tv_account));
        // opened again, the edit screen starts on its first page: back closes it
        ChangeEmailAndUserActivity again = Robolectric.buildActivity(ChangeEmailAndUserActivity.class, edit).setup().get();
        again.findViewById(R.id.title_left_btn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndTheMailChangesWithTheRightOne() {
        LoginRes xu = DrawerUser.logIn("xu", "xu123456");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ChangeEmailAndUserActivity.class).putExtra("isEmail", true);
        ChangeEmailAndUserActivity activity = Robolectric.buildActivity(ChangeEmailAndUserActivity.class, edit).setup().get();
        sendCode(activity);
        String code = StandIn.lastSent(xu.getMobile());
        // A six-digit code that is never the right one: the sent code plus one, wrapped at a
        // million, so "123456" gives "123457" and "999999" gives "000000". Six digits keep Next
        // enabled for enterCode.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        enterCode(activity, wrong);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", DrawerUser.toastText());
        assertEquals(0, pager(activity).getCurrentItem());

        // Overwrites the same field with the right code; no new code is requested.
        enterCode(activity, code);
        StandIn.await(() -> pager(activity).getCurrentItem() == 1);
        assertEquals("修改邮箱", text(activity, R.id.title_middle_txt));
        EditText email = activity.findViewById(R.id.email);
        email.setText("xu.mail");
        ShadowToast.reset();
        activity.findViewById(R.id.title_right_txt).performClick();
        // Asserted without waiting, so the mail format must be checked on the click itself, before
        // anything is sent.
        assertEquals("邮箱格式不正确", DrawerUser.toastText());
        email.setText("xu.new@example.com");
        activity.findViewById(R.id.title_right_txt).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("邮箱修改成功", DrawerUser.toastText());
        assertEquals("xu.new@example.com", SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.email", ""));
        // The backend holds the new mail too, since a fresh login returns it.
        assertEquals("xu.new@example.com", ((LoginRes) DrawerUser.login("xu", "xu123456")).getMail());
    }
}
