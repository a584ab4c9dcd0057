/*
 * Checks the control-PIN dialog. The submit button is enabled or disabled as text is typed. After
 * setMessage, input is capped at four characters and submit is enabled only at four. The
 * forgot-PIN image starts the VIN entry screen. Each test gets a fresh dialog, built with a
 * Handler on the main looper and shown in setUp.
 */
package com.neusoft.denza.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.fragment.forget.InputVinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogCtrlPwdTest {
    private Activity activity;
    private DialogCtrlPwd dialog;

    @Before
    public void setUp() {
        StandIn.installProviders();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new DialogCtrlPwd(activity, new Handler(Looper.getMainLooper()));
        dialog.show();
    }

    @Test
    public void submitNeedsAnyPinOrFourDigitsOfAChargePin() {
        EditText pwd = dialog.findViewById(R.id.txtCtrlPwd);
        // One character is enough to enable submit before setMessage is called.
        pwd.setText("1");
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
        // Clearing the field disables submit again.
        pwd.setText("");
        assertFalse(dialog.findViewById(R.id.btn_submit).isEnabled());

        // setMessage switches to the charging PIN: 4 digits at most, and submit only at 4
        dialog.setMessage("charging PIN");
        pwd.setText("123");
        assertFalse(dialog.findViewById(R.id.btn_submit).isEnabled());
        pwd.setText("12345");
        // The fifth digit is dropped, which leaves exactly four, so submit becomes enabled.
        assertEquals("1234", pwd.getText().toString());
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void forgotLinkStartsInputVin() {
        dialog.findViewById(R.id.imgForgetPsw).performClick();
        // shadowOf(activity) records the started Intent instead of launching it, so only its
        // component class is compared.
        assertEquals(InputVinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
