package com.neusoft.denza.ui.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.adapter.FragmentAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.ui.dialog.DialogServiceInfo;
import com.neusoft.denza.ui.map.BookServiceRecordListActivity;
import com.neusoft.denza.ui.map.DealerServiceActivity;
import com.neusoft.denza.ui.map.ServiceListActivity;
import com.neusoft.denza.ui.map.SvcSession;

import org.greenrobot.eventbus.EventBus;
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

/**
 * The service tab's three pages fed from the stand-in's /car/maintenanceinfo, hosted in a
 * pager and fed through the EventBus as PersonalFragment hosts and feeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    static {
        StandIn.start();
    }

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SvcSession.logout();
    }

    /** The three pages in a pager, all kept alive (offscreen limit 2), as PersonalFragment sets them up. */
    private void showPages() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new RemindFragment());
        pages.add(new ListFragment());
        pages.add(new SuggestFragment());
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), pages));
        pager.setOffscreenPageLimit(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the maintenance info as PersonalFragment.getData does and posts the 1009 reply to the pages. */
    private CarKipRes loadMaintenanceInfo() {
        SetcarReq req = new SetcarReq();
        req.setVin(ActionConst.loginData.getVin());
        req.setOpenId("getcarkipp");
        CarKipRes res = (CarKipRes) StandIn.send(req);
        assertEquals("1009", res.getScode());
        EventBus.getDefault().post(res);
        shadowOf(Looper.getMainLooper()).idle();
        return res;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** ma: 13 past services, the last on 2026-09-20 at 15020 km, 18650 km on the car; service B suggested with three extras. */
    @Test
    public void pagesShowTheNextLastAndSuggestedService() {
        SvcSession.login("ma", "ma123456");
        showPages();
        CarKipRes res = loadMaintenanceInfo();

        // 服务提醒: km (15020 + 10000 − 18650) and days to the next service
        assertEquals("6370", text(R.id.mileage_service));
        assertEquals(View.VISIBLE, visibility(R.id.mileage_tv));
        assertTrue(res.getDays().matches("\\d+"));
        assertEquals(res.getDays(), text(R.id.day_service));
        assertEquals(View.VISIBLE, visibility(R.id.day_service_tv));

        // 服务列表: the last service's date as yyyy/MM/dd and the count
        assertEquals("2026/09/20", text(R.id.recent_service));
        assertEquals("13", text(R.id.times_service));
        assertEquals(activity.getString(R.string.time), text(R.id.times_service_tv));
        assertEquals(View.VISIBLE, visibility(R.id.times_service_tv));

        // 服务建议: basis 2 is service B, three extras are shown as a count
        assertEquals("服务B", text(R.id.basic_service));
        assertEquals("3" + activity.getString(R.string.record_items), text(R.id.additional_service));
        activity.findViewById(R.id.info_detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogServiceInfo);
        assertTrue(dialog.isShowing());
        assertEquals("服务B", ((TextView) dialog.findViewById(R.id.service_title)).getText().toString());
        assertEquals("(29" + activity.getString(R.string.record_items) + ")",
                ((TextView) dialog.findViewById(R.id.service_title1)).getText().toString());
        TextView extras = dialog.findViewById(R.id.service_dialog_additional_content);
        assertEquals(View.VISIBLE, extras.getVisibility());
        assertTrue(extras.getText().toString().endsWith(res.getAnnex()));
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());

        // the buttons lead to the record list (with the count), the outlet search and the bookings
        activity.findViewById(R.id.review_list).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("13", records.getStringExtra("LISTSUM"));
        activity.findViewById(R.id.reservation).performClick();
        assertEquals(DealerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reservation_record).performClick();
        assertEquals(BookServiceRecordListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** lin has no service on record: every figure is "--", no unit shows and there are no details to open. */
    @Test
    public void withoutServicesThePagesShowDashes() {
        SvcSession.login("lin", "lin12345");
        showPages();
        loadMaintenanceInfo();

        assertEquals("--", text(R.id.mileage_service));
        assertEquals(View.GONE, visibility(R.id.mileage_tv));
        assertEquals("--", text(R.id.day_service));
        assertEquals(View.GONE, visibility(R.id.day_service_tv));
        assertEquals("--", text(R.id.recent_service));
        assertEquals("--", text(R.id.times_service));
        assertEquals(View.GONE, visibility(R.id.times_service_tv));
        assertEquals("--", text(R.id.basic_service));
        assertEquals("--", text(R.id.additional_service));
        activity.findViewById(R.id.info_detail).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
