/*
 * Takes station 2001 through collecting on its details page and through MyCollectionActivity, with
 * user pei logged in by setUp and logged out by tearDown. Pages are opened with
 * StationDetailsTest.open and StationUser.launch. After each action the test waits for its toast
 * with awaitToast, which resets the toast record once it matches. The test toggles the collect box
 * three times, finds the station in my collection and checks that a tap would open its details. It
 * then deletes the station with a long press and a confirm, and opens the details page again to
 * see the box unchecked.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.StationDetailsTest.open;
import static com.neusoft.denza.chargingpile.StationDetailsTest.text;
import static com.neusoft.denza.chargingpile.StationUser.await;
import static com.neusoft.denza.chargingpile.StationUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.MyCollectionActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collecting a station from its details page and my collection, as user pei. */
@RunWith(RobolectricTestRunner.class)
public class StationCollectionTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        // Every test in this class runs as pei.
        StationUser.logIn("pei", "pei12345");
    }

    @After
    public void tearDown() {
        StationUser.logOut();
    }

    /** The details page's collect box, once the page knows whether the station is collected. */
    private static CheckBox collectBox(ZhanDetailsActivity details) {
        // The box is only made visible once the collection state is known, so isChecked is read
        // after this wait and not before.
        CheckBox box = details.getRightCheckBox();
        await(() -> box.getVisibility() == View.VISIBLE);
        return box;
    }

    /**
     * Takes a string resource id. The reset after a match means that a later wait for the same
     * text, such as the second evsdk_add_collection, cannot be met by this toast.
     */
    private static void awaitToast(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void stationIsCollectedListedInMyCollectionAndRemoved() {
        // collected, uncollected and collected again with the box on the details page
        ZhanDetailsActivity details = open("2001");
        CheckBox box = collectBox(details);
        // For pei, station 2001 starts out uncollected.
        assertFalse(box.isChecked());
        // Three clicks in turn give add, cancel and add again, which leaves the box checked.
        box.performClick();
        awaitToast(R.string.evsdk_add_collection);
        box.performClick();
        awaitToast(R.string.evsdk_cancel_collection);
        box.performClick();
        awaitToast(R.string.evsdk_add_collection);
        assertTrue(box.isChecked());

        // my collection lists it; a tap opens its details
        MyCollectionActivity mine = StationUser.launch(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        // One row means 2001 is pei's only collection.
        RecyclerView list = mine.findViewById(R.id.evsdk_rv_collection);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("珠江新城充电站", text(row, R.id.evsdk_tv_zhan_name));
        assertEquals("花城大道85号地下停车场", text(row, R.id.evsdk_tv_zhan_address));
        row.performClick();
        // Robolectric records the started activity instead of running it, so the intent is read
        // back from the shadow to check its target and zhan_id.
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(ZhanDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("zhan_id"));

        // a long press offers to delete it; confirmed, the list is empty
        row.performLongClick();
        // The long press shows an AlertDialog, and its positive button confirms the removal.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the confirm click posted before the toast is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        awaitToast(R.string.evsdk_cancel_collection);
        await(() -> list.getAdapter().getItemCount() == 0);

        // and the station's page shows it not collected
        assertFalse(collectBox(open("2001")).isChecked());
    }
}
