/*
 * Checks the weekday picker dialog with a seven-entry boolean array. The dialog opens with the
 * array's ticks. A Cancel click closes it without calling the callback and without changing the
 * array. An OK click hands the new ticks to the callback. The callback is an AtomicReference
 * setter, so a reference that is still unset after Cancel shows the callback never ran.
 */
package com.neusoft.denza.ui.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The charging schedule's day picker: index 0 is Sunday; Cancel undoes the ticks, OK hands them back. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogWeekTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.installProviders();
        // Robolectric builds and sets up a plain Activity whose context hosts the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cancelUndoesTheTicksAndOkHandsThemBack() {
        // Index 0 is Sunday and index 1 is Monday, so only the Monday box should start ticked.
        boolean[] days = {false, true, false, false, false, false, false};
        AtomicReference<boolean[]> picked = new AtomicReference<>();

        PickerDialogWeek dialog = new PickerDialogWeek(activity, days, picked::set);
        dialog.show();
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbxMon)).isChecked());
        // Sunday is ticked here only to prove that the Cancel which follows discards it.
        dialog.findViewById(R.id.cbxSun).performClick();
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(picked.get());
        assertArrayEquals(new boolean[]{false, true, false, false, false, false, false}, days);

        // A new dialog on the same array: Wednesday is ticked and Monday unticked, so OK yields
        // true only at index 3.
        dialog = new PickerDialogWeek(activity, days, picked::set);
        dialog.show();
        dialog.findViewById(R.id.cbxWed).performClick();
        dialog.findViewById(R.id.cbxMon).performClick();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertArrayEquals(new boolean[]{false, false, false, true, false, false, false}, picked.get());
    }
}
