/*
 * Builds StatementActivity under Robolectric and checks that its title bar and body show the
 * disclaimer and statement_content resource strings. Comparing against the resources keeps the
 * test valid if that text changes.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {

    @Test
    public void showsTheDisclaimerText() {
        // Done before building the screen, as the other screen tests here do.
        StandIn.installProviders();
        StatementActivity activity = Robolectric.buildActivity(StatementActivity.class).setup().get();
        assertEquals(activity.getString(R.string.disclaimer),
                ((TextView) activity.findViewById(R.id.title_middle_txt)).getText().toString());
        assertEquals(activity.getString(R.string.statement_content),
                ((TextView) activity.findViewById(R.id.state_content)).getText().toString());
    }
}
