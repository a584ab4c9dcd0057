/*
 * Checks that a booking deleted from the booking-record list leaves both the list and
 * SvcSession.bookings(), and that a cancelled delete keeps its booking. Each test builds the
 * activity and waits with StandIn.await until the wanted ids are listed. It then idles the main
 * looper so rows are laid out, scrolls a row into view, clicks its delete button and then one of
 * the dialog's buttons. setUp logs in before each test and tearDown logs out after it. The
 * controller field lets tearDown take down whichever activity a test built.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.AppointmentReq;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My bookings: deleting one, against the stand-in, as user ma (seeded bookings 9001 and 9002). */
@RunWith(RobolectricTestRunner.class)
public class BookServiceRecordListActivityTest {
    static {
        // A static block runs once when the class loads, so StandIn is started before any setUp
        // installs its providers.
        StandIn.start();
    }

    /**
     * Stays null until a test builds the activity; tearDown checks it so that a test failing
     * before that point does not throw a second time there.
     */
    private ActivityController<BookServiceRecordListActivity> controller;

    @Before
    public void setUp() {
        StandIn.installProviders();
        SvcSession.login("ma", "ma123456");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity goes back down through pause, stop and destroy in the order Android
            // would drive it.
            controller.pause().stop().destroy();
        }
        SvcSession.logout();
    }

    /**
     * XListView may wrap its data in a HeaderViewListAdapter for header and footer rows.
     * Unwrapping it means counts and positions cover only bookings. It returns null while no
     * adapter is set, which the await conditions test before calling positionOf.
     */
    private static ListAdapter rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The position of the booking with this id in the list, -1 if it is not listed. */
    private static int positionOf(XListView list, String id) {
        // Fetches the adapter again on each pass, so it always reads the adapter now in place; the
        // positions it returns are data positions, without header rows.
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (id.equals(((BookServiceRecord) rows(list).getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aDeletedBookingIsGone() {
        controller = Robolectric.buildActivity(BookServiceRecordListActivity.class).setup();
        BookServiceRecordListActivity activity = controller.get();
        XListView list = activity.findViewById(R.id.book_record_listview);
        // The && order matters: positionOf would throw on a null adapter, so the adapter is
        // checked first.
        StandIn.await(() -> rows(list) != null && positionOf(list, "9002") >= 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken before the delete, so it can later be compared with the count after
        // it, which must be one lower.
        int listed = rows(list).getCount();

        // the row of 9002 (右后门异响), scrolled to: its delete button, then OK in the confirmation
        int position = positionOf(list, "9002");
        // List positions count header views and data positions do not, so the header count is
        // added; with one header, data row 1 is list position 2.
        list.setSelection(position + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the children on screen, so the first visible position is taken
        // away; list position 5 with position 3 first visible is child 2.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("右后门异响", ((TextView) row.findViewById(R.id.record_remark)).getText().toString());
        row.findViewById(R.id.record_delete_btn).performClick();
        // The delete button must open a dialog, and the latest one must be the DialogSimple
        // confirmation that carries the delete_record text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogSimple);
        assertEquals(activity.getString(R.string.delete_record), ((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString());
        confirm.findViewById(R.id.dialogsure_btn).performClick();

        // Waits until the row has left the list. The count must then be exactly one lower, and
        // 9001 must still be listed.
        StandIn.await(() -> positionOf(list, "9002") < 0);
        assertEquals(listed - 1, rows(list).getCount());
        assertTrue(positionOf(list, "9001") >= 0);
        // gone on the stand-in too; the other booking stays
        boolean stillThere = false;
        boolean otherThere = false;
        // The flags are ORed over every booking, so each one records whether its id appears
        // anywhere in the list.
        for (BookServiceRecord b : SvcSession.bookings()) {
            stillThere |= "9002".equals(b.getId());
            otherThere |= "9001".equals(b.getId());
        }
        assertFalse(stillThere);
        assertTrue(otherThere);
    }

    @Test
    public void aCancelledDeleteKeepsItsBooking() {
        // Creates a second booking through the app's own request, so the test has a booking of its
        // own to delete beside 9001; the reply must carry scode 1010 before the test goes on.
        AppointmentReq book = new AppointmentReq();
        book.setVin(ActionConst.loginData.getVin());
        book.setServiceid("D0001");
        book.setType("1");
        book.setDate("2027-01-20");
        book.setTime("10:00");
        book.setTel("13800000011");
        assertEquals("1010", StandIn.send(book).getScode());
        // Takes the first entry of SvcSession.bookings() as the new booking, so the test depends
        // on a new booking being listed first.
        String booked = SvcSession.bookings().get(0).getId();
        controller = Robolectric.buildActivity(BookServiceRecordListActivity.class).setup();
        XListView list = controller.get().findViewById(R.id.book_record_listview);
        // Both rows must be listed before clicking starts, or positionOf would return -1 and the
        // child lookup would miss.
        StandIn.await(() -> rows(list) != null && positionOf(list, booked) >= 0 && positionOf(list, "9001") >= 0);
        shadowOf(Looper.getMainLooper()).idle();

        // delete on 9001 and Cancel, then delete on the new booking and OK
        for (String id : new String[] {"9001", booked}) {
            // Adds the header offset as well; the same position, less the first visible one, then
            // picks the on-screen child.
            int position = positionOf(list, id) + list.getHeaderViewsCount();
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.record_delete_btn).performClick();
            // 9001 comes first in the array, so its delete is cancelled before the new booking's
            // delete is confirmed.
            ShadowDialog.getLatestDialog().findViewById(id.equals(booked) ? R.id.dialogsure_btn : R.id.dialogcancle_btn).performClick();
        }

        // Only the confirmed booking may leave the list; 9001 still being listed shows that the
        // cancelled dialog deleted nothing.
        StandIn.await(() -> positionOf(list, booked) < 0);
        assertTrue(positionOf(list, "9001") >= 0);
        List<String> left = new ArrayList<>();
        for (BookServiceRecord b : SvcSession.bookings()) {
            left.add(b.getId());
        }
        assertTrue(left.contains("9001"));
        assertFalse(left.contains(booked));
    }
}
