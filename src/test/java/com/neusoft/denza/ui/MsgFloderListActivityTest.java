/*
 * Drives the message folder screen and the message detail screen under Robolectric while StandIn
 * answers their requests, and compares what the list shows with the folder StandIn holds. Each
 * test opens the folder with an Intent that carries a title and a type, then waits for the first
 * page or for the empty adapter. It then acts on rows and fetches the folder again with folder()
 * to check that the server side changed. setUp logs in once per class and copies that login into
 * the static ActionConst fields before each test, and tearDown clears them afterwards. The helpers
 * rows(), row() and shownTitles() read message rows through the list's own adapter, not the footer
 * wrapper.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.adapter.NoMsgAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.MsgNoticeReq;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.data.response.MsgResultRes;
import com.neusoft.denza.model.LoginModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A folder of messages (MsgFloderListActivity) and a message's page (MsgDetailActivity) against the stand-in, as user he. */
@RunWith(RobolectricTestRunner.class)
public class MsgFloderListActivityTest {
    static {
        // Runs once when the class loads, before any setUp, so StandIn.start has run before the
        // first login request goes out.
        StandIn.start();
    }

    /** he's control results: 14 in the seed, so two pages of 10. */
    private static final String CONTROL_RESULTS = "2";
    /** he has no service reminders. */
    private static final String SERVICE_REMINDERS = "1";
    /** he's login, opened once. */
    private static LoginRes he;

    @Before
    public void setUp() {
        // Repeated before every test because Robolectric builds a new application for each test
        // method.
        StandIn.installProviders();
        // The static login outlives single tests, so the login request is sent only for the first
        // test in this class. Later tests reuse the same LoginRes object.
        if (he == null) {
            LoginReq req = new LoginReq();
            req.setLang("zh_cn");
            req.setUser("he");
            req.setPassword("he123456");
            req.setAutoLogin(true);
            he = (LoginRes) StandIn.send(req);
        }
        // Set before each test and reset in tearDown, so a login left by another test class cannot
        // leak in and this one does not leak out.
        ActionConst.loginData = he;
        ActionConst.islogin = true;
        LoginModel.getInstance().setAccount(RuntimeEnvironment.getApplication(), "he");
    }

    @After
    public void tearDown() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** The whole folder as the stand-in keeps it now, newest first (empty for its 204). */
    private static List<MsgInfo> folder(String type) {
        // A limit of a million with an empty LimitIndex makes one reply hold the whole folder,
        // apart from the screen's 10-row pages. Any reply that is not a MsgResultRes becomes an
        // empty list, so callers can compare sizes without a null check.
        MsgNoticeReq req = new MsgNoticeReq();
        req.setUser("he");
        req.setLimit(1000000);
        req.setLimitIndex("");
        req.setType(type);
        ResponseData reply = StandIn.send(req);
        return reply instanceof MsgResultRes ? ((MsgResultRes) reply).getResult() : new ArrayList<MsgInfo>();
    }

    /** Opens the folder as the message tab's folder row does, and waits for its first page. */
    private static MsgFloderListActivity open(String type, String title) {
        // Passes the same title and type extras the screen reads. The title is later checked
        // against the title bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgFloderListActivity.class)
                .putExtra("title", title).putExtra("type", type);
        MsgFloderListActivity activity = Robolectric.buildActivity(MsgFloderListActivity.class, intent).setup().get();
        // The first page counts as arrived once the adapter is NoMsgAdapter (empty folder) or has
        // any row. Without this wait the tests would read the list before the reply is applied.
        StandIn.await(() -> rows(activity) instanceof NoMsgAdapter || rows(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(MsgFloderListActivity activity) {
        return activity.findViewById(R.id.msg_floder_list_view);
    }

    /** The list's own adapter (without the "all loaded" footer). */
    private static ListAdapter rows(MsgFloderListActivity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        // Once a footer is added, ListView wraps the adapter in a HeaderViewListAdapter whose
        // count includes that footer. Unwrapping keeps counts and positions to message rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A row as the list shows it. */
    private static View row(MsgFloderListActivity activity, int position) {
        // Builds a fresh row with no convertView, so it shows the adapter's current data rather
        // than a recycled view.
        return rows(activity).getView(position, null, list(activity));
    }

    /** The colour of a row's title: text_color while unread, white once read. */
    private static int titleColor(MsgFloderListActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.e_title)).getCurrentTextColor();
    }

    private static List<String> shownTitles(MsgFloderListActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(activity).getCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.e_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> titles(List<MsgInfo> messages) {
        List<String> titles = new ArrayList<>();
        for (MsgInfo m : messages) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    /**
     * Returns null when no message has that title; the delete test relies on this to prove a
     * message is gone.
     */
    private static MsgInfo find(List<MsgInfo> messages, String title) {
        for (MsgInfo m : messages) {
            if (m.getTitle().equals(title)) {
                return m;
            }
        }
        return null;
    }

    /** Pulls the message list (msg_swipe) up as the user does to load more. */
    static boolean loadMore(android.app.Activity activity) {
        // Returns whether SmartRefreshLayout accepted the load. The tests read false as the layout
        // refusing to start one.
        SmartRefreshLayout layout = activity.findViewById(R.id.msg_swipe);
        // the last load's spring-back plays out first, as on screen
        for (int i = 0; i < 50 && layout.getState() != RefreshState.None; i++) {
            // At most 50 steps of 100 ms, so up to 5 seconds of main-looper time. If the state
            // never returns to None, the loop gives up and autoLoadMore is tried anyway.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        boolean started = layout.autoLoadMore();
        // One second of main-looper time lets the load's posted work run before the caller waits
        // on the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started;
    }

    @Test
    public void folderShowsTenNewestThenLoadsTheRestThenSaysAllLoaded() {
        // With 14 messages in the folder, the first page shows 10, one pull adds the other 4, and
        // a second pull finds nothing older.
        MsgFloderListActivity activity = open(CONTROL_RESULTS, "控制结果");
        List<MsgInfo> all = folder(CONTROL_RESULTS);
        // Guards that a second page exists; otherwise the first load-more check would prove
        // nothing.
        assertTrue(all.size() > 10);

        assertEquals("控制结果", ((TextView) activity.findViewById(R.id.title_middle_txt)).getText().toString());
        assertEquals(titles(all.subList(0, 10)), shownTitles(activity));

        assertTrue(loadMore(activity));
        StandIn.await(() -> rows(activity).getCount() > 10);
        assertEquals(titles(all), shownTitles(activity));

        // nothing older: the list ends with "all loaded" and stops loading more
        assertTrue(loadMore(activity));
        // One footer view means the "all loaded" footer was added. The row count then stays at the
        // whole folder, so that last load added no rows.
        StandIn.await(() -> list(activity).getFooterViewsCount() == 1);
        assertEquals(all.size(), rows(activity).getCount());
        assertEquals("已加载全部消息",
                ((TextView) list(activity).findViewById(R.id.tv_msg_all)).getText().toString());
        // A third pull must not start at all once everything is loaded.
        assertFalse(loadMore(activity));
    }

    @Test
    public void openingAMessageShowsItAndMarksItReadOnTheStandIn() {
        MsgFloderListActivity activity = open(CONTROL_RESULTS, "控制结果");
        // Finds the row by title rather than a fixed position, so the test does not depend on
        // where it sits in the first page.
        int position = shownTitles(activity).indexOf("车窗已关闭");
        // "0" on StandIn and the unread title colour are the starting state. Both change once the
        // row is opened.
        assertEquals("0", find(folder(CONTROL_RESULTS), "车窗已关闭").getIs_read());
        assertEquals(activity.getColor(R.color.text_color), titleColor(activity, position));

        // Tapping the row's left part both starts the detail screen and asks StandIn to mark the
        // message read.
        row(activity, position).findViewById(R.id.item_left).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), started.getComponent().getClassName());
        // the row turns plain once the stand-in has it read
        StandIn.await(() -> titleColor(activity, position) == activity.getColor(R.color.white));
        assertEquals("1", find(folder(CONTROL_RESULTS), "车窗已关闭").getIs_read());

        // Built from the very Intent the list started, so the detail screen gets the extras the
        // list put in.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, started).setup().get();
        assertEquals("车窗已关闭", ((TextView) detail.findViewById(R.id.title_middle_txt)).getText().toString());
        assertEquals("2024-06-15 12:38", ((TextView) detail.findViewById(R.id.detailtime)).getText().toString());
        assertEquals("四个车窗均已远程关闭。", ((TextView) detail.findViewById(R.id.detailcontent)).getText().toString());
        // The title bar's left button finishes the detail screen.
        detail.findViewById(R.id.title_left_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void swipeDeleteOfTwoMessagesRemovesThemFromScreenAndStandIn() {
        MsgFloderListActivity activity = open(CONTROL_RESULTS, "控制结果");
        // Counts are taken before deleting, so the checks below are relative to whatever the
        // folder held at this point.
        int before = folder(CONTROL_RESULTS).size();
        int shown = rows(activity).getCount();

        // one after the other, each once the screen's "deleting" has gone
        for (String title : new String[] {"空调已开启", "开始充电"}) {
            // The position is looked up again for each title, because the first delete shifts the
            // rows after it.
            row(activity, shownTitles(activity).indexOf(title)).findViewById(R.id.item_right).performClick();
            // The next delete is tapped only once the latest dialog has closed.
            StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }

        assertFalse(shownTitles(activity).contains("空调已开启"));
        assertFalse(shownTitles(activity).contains("开始充电"));
        // Exactly two rows fewer on screen, matching the two fewer messages expected on StandIn
        // below.
        assertEquals(shown - 2, rows(activity).getCount());
        List<MsgInfo> after = folder(CONTROL_RESULTS);
        assertEquals(before - 2, after.size());
        assertEquals(null, find(after, "空调已开启"));
        assertEquals(null, find(after, "开始充电"));
    }

    @Test
    public void emptyFolderShowsNoMessagesAndDoesNotLoadMore() {
        // This folder is empty, so the list gets NoMsgAdapter and its single row shows the no-data
        // text.
        MsgFloderListActivity activity = open(SERVICE_REMINDERS, "保养提醒");
        assertTrue(rows(activity) instanceof NoMsgAdapter);
        assertEquals("暂无消息", ((TextView) row(activity, 0).findViewById(R.id.tv_no_data)).getText().toString());
        // With nothing to page through, the pull up must not start a load.
        assertFalse(loadMore(activity));
    }
}
