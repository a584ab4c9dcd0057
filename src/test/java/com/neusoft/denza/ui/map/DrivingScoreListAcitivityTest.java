/*
 * Opens the weekly score history from the score screen's right title text and checks how its
 * XListView pages, against what the car server returns page by page. weeks() collects the expected
 * list by asking for pages of ten until one comes back empty. The test counts data rows as the
 * adapter count minus header and footer rows. It taps the footer to load each further page and
 * expects the footer to be hidden once the next page is empty.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.DrivebehaviorRecordReq;
import com.neusoft.denza.data.response.DrivebehaviorRecordRes;
import com.neusoft.denza.model.DrivebehaviorRecordBean;
import com.neusoft.denza.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The driving-score history by week, opened from a trip's score screen, as tang (a trip a
 * week for twelve weeks) pages through it: ten weeks, then two more, then no more.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingScoreListAcitivityTest {
    static {
        // A static initializer runs once per class load, before any setUp.
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        // Each test logs in here and logs out in tearDown, so the requests in weeks() and the
        // screen both run under this login.
        Records.logIn("tang", "tang1234");
    }

    @After
    public void tearDown() {
        Records.logOut();
    }

    /** The weeks the car server answers, page by page of ten, until an empty page. */
    private static List<DrivebehaviorRecordBean> weeks() {
        List<DrivebehaviorRecordBean> all = new ArrayList<>();
        // Pages start at 0 and stop at the first empty one; with twelve weeks this takes three
        // requests, returning 10, 2 and 0 records.
        for (int page = 0; ; page++) {
            DrivebehaviorRecordReq req = new DrivebehaviorRecordReq();
            req.setVin(Records.TANG_VIN);
            req.setPage(String.valueOf(page));
            req.setLimit("10");
            List<DrivebehaviorRecordBean> record = ((DrivebehaviorRecordRes) StandIn.send(req)).getRecord();
            if (record.isEmpty()) {
                return all;
            }
            all.addAll(record);
        }
    }

    /** The row the list shows for data position i (its header row comes first). */
    private static View row(XListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count the header rows, so the data index is shifted by the header
        // count. A null convertView makes the adapter build a fresh row rather than reuse one on
        // screen.
        return adapter.getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsTenWeeksThenLoadsTheRestUntilTheEnd() {
        // The score screen is built directly from an intent carrying a log id, without going
        // through the record list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivingScoreActivity.class)
                .putExtra(DrivingScoreActivity.LOG_ID, "1112");
        DrivingScoreActivity score = Robolectric.buildActivity(DrivingScoreActivity.class, intent).setup().get();
        // Tapping the right title text is what starts the history screen, checked by its class
        // name below.
        score.findViewById(R.id.title_right_txt).performClick();
        Intent started = shadowOf(score).getNextStartedActivity();
        assertEquals(DrivingScoreListAcitivity.class.getName(), started.getComponent().getClassName());
        DrivingScoreListAcitivity history = Robolectric.buildActivity(DrivingScoreListAcitivity.class, started).setup().get();
        XListView list = history.findViewById(R.id.listview);
        List<DrivebehaviorRecordBean> weeks = weeks();
        assertEquals(12, weeks.size());

        // Only the first page of ten is expected to be listed at first.
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        // The newest week is labelled "上周" rather than a date range; older weeks show a date
        // range.
        assertEquals("上周", text(row(list, 0), R.id.tv_date));
        assertEquals(weeks.get(0).getGoal(), text(row(list, 0), R.id.tv_score));
        assertEquals("12/14-12/20", text(row(list, 1), R.id.tv_date));
        assertEquals(weeks.get(1).getGoal(), text(row(list, 1), R.id.tv_score));
        assertEquals(weeks.get(1).getEconomic(), text(row(list, 1), R.id.tv_energy));
        assertEquals(weeks.get(1).getSmooth(), text(row(list, 1), R.id.tv_steady));

        View more = list.findViewById(R.id.xlistview_footer_content);
        // A tap on the footer asks for the next page, which holds the last two weeks.
        more.performClick();
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        assertEquals("10/05-10/11", text(row(list, 11), R.id.tv_date));
        assertEquals(weeks.get(11).getGoal(), text(row(list, 11), R.id.tv_score));

        // the next page is empty: no more to load
        more.performClick();
        // After the empty third page the footer is hidden, and the row count stays at twelve.
        StandIn.await(() -> more.getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
