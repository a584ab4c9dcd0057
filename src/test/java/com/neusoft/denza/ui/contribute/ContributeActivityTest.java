/*
 * Checks that ContributeActivity shows its DialogInstruction guide on first open and records that
 * in LoginModel, and that a second open shows no dialog.
 */
package com.neusoft.denza.ui.contribute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.dialog.DialogInstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContributeActivityTest {

    @Test
    public void showsItsGuideOnceOnly() {
        ContributeActivity activity = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInstruction);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first-time flag now reads false, which the second open below depends on.
        assertFalse(LoginModel.getInstance().getCarFragmentFirstTime(activity));

        // Clears the latest dialog, so null afterwards means the second build showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(ContributeActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
