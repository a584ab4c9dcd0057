/*
 * Builds each RegisterActivity pager page (LiabilityStatement, SetVin, BindCar, SetUser) on its
 * own with a themed context, without starting the activity. It checks that each page's view holds,
 * under the ids the activity reads, the widget types it casts to. It also checks that each page's
 * agree, next or save button calls that page's doStepListener.doNext. A shared list records those
 * calls in order. A second test checks Tool.isEmail on one good and one bad input.
 */
package com.neusoft.denza.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pages of RegisterActivity's pager, and the field rules its checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPagesTest {

    /**
     * Wrapping the application in AppTheme lets the pages' layouts inflate with the theme's
     * attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Records each doNext, as RegisterActivity's listeners step the pager. */
    private static doStepListener recorder(List<String> steps, String name) {
        // Each listener appends its own name on doNext and ignores complete(), so the list shows
        // exactly which pages stepped and in what order.
        return new doStepListener() {
            @Override
            public void doNext() {
                steps.add(name);
            }

            @Override
            public void complete() {
            }
        };
    }

    @Test
    public void pagesHoldTheFieldsRegisterActivityReadsAndHandTheirButtonsOn() {
        List<String> steps = new ArrayList<>();
        LiabilityStatement statement = new LiabilityStatement(context);
        SetVin setVin = new SetVin(context);
        BindCar car = new BindCar(context);
        SetUser user = new SetUser(context);
        // SetVin gets no listener because nothing on that page is clicked here.
        statement.setOndoStepListener(recorder(steps, "statement"));
        car.setOndoStepListener(recorder(steps, "car"));
        user.setOndoStepListener(recorder(steps, "user"));

        assertTrue(statement.getView().findViewById(R.id.agree_content) instanceof WebView);
        assertTrue(setVin.getView().findViewById(R.id.carnum) instanceof EditText);
        for (int id : new int[]{R.id.nummoble, R.id.input_code}) {
            assertTrue(car.getView().findViewById(id) instanceof EditText);
        }
        assertTrue(car.getView().findViewById(R.id.car_text) instanceof TextView);
        for (int id : new int[]{R.id.account, R.id.pwd, R.id.pwd_again, R.id.email}) {
            assertTrue(user.getView().findViewById(id) instanceof EditText);
        }
        // Next (code page) and Register (account page) start off until RegisterActivity's watchers enable them
        Button next = car.getView().findViewById(R.id.next_btn);
        Button save = user.getView().findViewById(R.id.save_btn);
        assertFalse(next.isEnabled());
        assertFalse(save.isEnabled());

        statement.getView().findViewById(R.id.agree_btn).performClick();
        // With no activity watchers attached, the buttons are enabled by hand before each click.
        next.setEnabled(true);
        next.performClick();
        save.setEnabled(true);
        save.performClick();
        // Three entries in click order: a page that skipped doNext, called it twice or called
        // another page's listener changes this list.
        assertEquals(Arrays.asList("statement", "car", "user"), steps);
    }

    @Test
    public void emailRuleAcceptsAnAddressAndRefusesOtherText() {
        assertTrue(Tool.isEmail("qian@example.com"));
        // The same text with the @ replaced by a dot must be refused.
        assertFalse(Tool.isEmail("qian.example.com"));
    }
}
