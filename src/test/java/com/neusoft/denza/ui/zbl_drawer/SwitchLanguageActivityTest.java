/*
 * Changes the app language through SwitchLanguageActivity and checks that screens opened
 * afterwards follow it. The checks cover the language screen's own title and the label on
 * Security_password. choose() clicks a radio button, confirms the dialog it raises and checks that
 * the screen finishes with result 111. Each check after a switch therefore builds a fresh
 * activity. The default Locale is restored after each test so a switch made here cannot reach
 * other tests through it.
 */
package com.neusoft.denza.ui.zbl_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.utils.AppLanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Switching the app's language on the language screen, and the text of the screens opened after it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageActivityTest {
    static {
        StandIn.start();
    }

    private Locale locale;

    @Before
    public void setUp() {
        StandIn.installProviders();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ticks the language's radio button and confirms in the dialog that asks; returns the dialog's question. */
    private static String choose(SwitchLanguageActivity activity, int radio) {
        // The radio click does not switch at once; it raises a confirmation dialog, fetched as the
        // latest dialog shown.
        activity.findViewById(radio).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String question = ((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString();
        confirm.findViewById(R.id.dialogsure_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(111, shadowOf(activity).getResultCode());
        return question;
    }

    @Test
    public void englishAndBackToChineseChangeTheTextOfTheScreens() {
        // The app starts in Chinese with rb_two checked, so rb_two is Chinese and rb_three is
        // English.
        SwitchLanguageActivity chinese = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        assertEquals("语言", text(chinese, R.id.title));
        assertEquals("跟随系统", text(chinese, R.id.tv_one));
        assertTrue(((RadioButton) chinese.findViewById(R.id.rb_two)).isChecked());

        // The question is in the current language and names the target language in that language's
        // own words.
        assertEquals("确定将语言切换为English ?", choose(chinese, R.id.rb_three));
        assertTrue(AppLanguageUtils.isEnglish());
        // A new instance is needed: the one used for the switch has finished, and only screens
        // created afterwards show the new language.
        SwitchLanguageActivity english = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        assertEquals("Language", text(english, R.id.title));
        assertEquals("Follow system", text(english, R.id.tv_one));
        assertTrue(((RadioButton) english.findViewById(R.id.rb_three)).isChecked());
        // Other screens built afterwards follow as well, here the password page's old-password
        // label.
        Security_password password = Robolectric.buildActivity(Security_password.class).setup().get();
        assertEquals("Old password", text(password, R.id.text_pwd));

        assertEquals("Switch the language to 简体中文 ?", choose(english, R.id.rb_two));
        assertTrue(AppLanguageUtils.isChinese());
        SwitchLanguageActivity again = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        assertEquals("语言", text(again, R.id.title));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_two)).isChecked());
        assertEquals("原密码", text(Robolectric.buildActivity(Security_password.class).setup().get(), R.id.text_pwd));
    }

    @Test
    public void followSystemTakesTheDevicesLanguageNotTheAppsOwn() {
        // the device is in English (Robolectric's en-rUS), the app in Chinese as it starts
        assertEquals("en", android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage());
        SwitchLanguageActivity activity = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        assertEquals("跟随系统", text(activity, R.id.tv_one));
        // Follow system is chosen while the app is Chinese and the device English, so the app ends
        // in English.
        assertEquals("确定将语言切换为跟随系统 ?", choose(activity, R.id.rb_one));
        assertTrue(AppLanguageUtils.isEnglish());
        assertEquals("Language", text(Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get(), R.id.title));
    }
}
