package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.response.ServiceList;
import com.neusoft.denza.ui.dialog.DialogServiceInfo;
import com.neusoft.denza.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Past maintenance records against the stand-in, as user ma (13 records, 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    static {
        StandIn.start();
    }

    private ActivityController<ServiceListActivity> controller;

    @Before
    public void setUp() {
        StandIn.installProviders();
        SvcSession.login("ma", "ma123456");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SvcSession.logout();
    }

    /** The records the list shows (its adapter without the pull and count headers). */
    private static ListAdapter rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(XListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** The list's row view of the record at this position (after the headers), laid out as shown. */
    private static View rowView(XListView list, int position) {
        int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        return list.getChildAt(index);
    }

    @Test
    public void recordsLoadPageByPageAndShowTheirChecklist() {
        // opened from the service tab's list page with the count it shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class).putExtra("LISTSUM", "13");
        controller = Robolectric.buildActivity(ServiceListActivity.class, intent).setup();
        ServiceListActivity activity = controller.get();
        XListView list = activity.findViewById(R.id.service_list_listview);
        StandIn.await(() -> count(list) == 10);
        assertEquals(activity.getString(R.string.remind_list), ((TextView) activity.findViewById(R.id.title_middle_txt)).getText().toString());
        assertEquals("13", ((TextView) activity.findViewById(R.id.service_list_sum)).getText().toString());
        assertEquals(activity.getString(R.string.record_times), ((TextView) activity.findViewById(R.id.service_list_sum_tv1)).getText().toString());

        // the newest record first: outlet, km, service A and its extra
        ServiceList newest = (ServiceList) rows(list).getItem(0);
        assertEquals("深圳福田中心店", newest.getDealer());
        shadowOf(Looper.getMainLooper()).idle();
        View row = rowView(list, 0);
        assertEquals("深圳福田中心店", ((TextView) row.findViewById(R.id.dealer_name_service_list)).getText().toString());
        assertEquals("15020", ((TextView) row.findViewById(R.id.service_milage)).getText().toString());
        assertEquals("服务A", ((TextView) row.findViewById(R.id.service_content)).getText().toString());
        assertEquals("更换空调滤芯", ((TextView) row.findViewById(R.id.additional_service)).getText().toString());

        // its details: service A's 25-item checklist and the extra
        row.findViewById(R.id.check_service_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogServiceInfo);
        assertEquals("服务A", ((TextView) dialog.findViewById(R.id.service_title)).getText().toString());
        assertEquals("(25" + activity.getString(R.string.record_items) + ")", ((TextView) dialog.findViewById(R.id.service_title1)).getText().toString());
        assertEquals("附加保养：\n更换空调滤芯", ((TextView) dialog.findViewById(R.id.service_dialog_additional_content)).getText().toString());
        dialog.findViewById(R.id.close_btn).performClick();

        // "load more" at the end of the list: page 1 brings the last 3
        View more = list.findViewById(R.id.xlistview_footer_content);
        more.performClick();
        StandIn.await(() -> count(list) == 13);
        assertEquals("1820", ((ServiceList) rows(list).getItem(12)).getMileage());

        // once more: an empty page ends the list with the end-of-list footer and no more loading
        int footers = list.getFooterViewsCount();
        more.performClick();
        StandIn.await(() -> list.getFooterViewsCount() == footers + 1);
        assertEquals(13, count(list));
        assertFalse(more.isShown());
    }
}
