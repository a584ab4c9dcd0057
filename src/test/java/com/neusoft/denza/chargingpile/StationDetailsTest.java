/*
 * Drives the station details page under Robolectric with user pei, logged in by StationUser in
 * setUp, and logged out in tearDown, which also destroys every page launched. The open method
 * builds the launch intent with the station id and starts the page through StationUser.launch, so
 * the page is tracked for closing. The page method waits on the main looper until a fragment of
 * the wanted class has its view, and text reads a TextView by id. The first test walks the info
 * tab's details, photos, call and navigation, then the comments tab. The second posts eleven
 * comments as song, then pages through them as pei.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.StationUser.await;
import static com.neusoft.denza.chargingpile.StationUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.view.activity.BasicNaviActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;
import com.solbelio.chargingpilesdk.view.fragment.ZhanCommentFragment;
import com.solbelio.chargingpilesdk.view.fragment.ZhanInfoFragment;

import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.util.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A station's details page (ZhanDetailsActivity): the details decrypted from the station server
 * with photos, call and navigation, and its comments; as user pei, who reads only.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsTest {
    static {
        // Runs once when the class is loaded, before any setUp or test of this class.
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a freshly initialised SDK and from
        // pei's session; the paging test switches users itself.
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        // Sets ActionConst's login data and hands the JSESSIONID to the Sid module, which the
        // pages' sid and token requests rely on.
        StationUser.logIn("pei", "pei12345");
        // my position, as the station map keeps it (the location fix of the AMap stand-in)
        InitUtil.getInstance().setCenterLatLng(new LatLng(22.543099, 114.057868));
    }

    /**
     * Without this, pages launched here would stay alive and could receive the next test's events.
     */
    @After
    public void tearDown() {
        StationUser.logOut();
    }

    /**
     * Launching through StationUser records the controller, so the page is paused, stopped and
     * destroyed at logOut.
     */
    static ZhanDetailsActivity open(String zhanId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhanDetailsActivity.class);
        intent.putExtra("zhan_id", zhanId);
        return StationUser.launch(ZhanDetailsActivity.class, intent);
    }

    /**
     * The fragment's view exists only after its transaction has run on the main looper, so the
     * lookup first waits, for up to await's 15 seconds, until an instance of the class has a view.
     */
    static <F extends Fragment> View page(FragmentActivity activity, Class<F> type) {
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError();
    }

    /**
     * Throws a ClassCastException if the view with this id is not a TextView, and a
     * NullPointerException if the id is not under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void stationDetailsWithPhotosCallNavigationAndCommentsShow() {
        ZhanDetailsActivity activity = open("1001");
        View info = page(activity, ZhanInfoFragment.class);
        TextView name = info.findViewById(R.id.evsdk_tv_zhan_name);
        // The name view exists once the fragment is shown, but its text is filled only after the
        // server's answer is handled, so the assertions below wait for it to be non-empty.
        await(() -> name.length() > 0);

        // the details, decrypted from the server's answer
        assertEquals("福田中心区充电站", name.getText().toString().trim());
        assertEquals("益田路6003号地下停车场", text(info, R.id.evsdk_tv_zhan_address));
        assertEquals("特来电", text(info, R.id.evsdk_tv_supplier));
        assertEquals("4.5分", text(info, R.id.evsdk_tv_grade));
        assertEquals("2", text(info, R.id.evsdk_tv_photo_num));
        // The distance depends on the map centre set in setUp, so only its form is checked: "850m"
        // passes, "1.2km" fails.
        assertTrue(text(info, R.id.evsdk_tv_distance).matches("\\d+m"));

        // the station's photos open in the picture viewer, the first one first
        info.findViewById(R.id.evsdk_iv_zhan_photo).performClick();
        // Removes the intent from Robolectric's queue of started activities, so the call and
        // navigation checks below each read their own intent.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, photos.getAction());
        assertEquals("http://images.pileservice.example/zhannew/uploadfile/zhan/1001_1.jpg", photos.getDataString());
        // Two photos, matching the photo count of 2 shown on the page.
        assertEquals(2, photos.getStringArrayListExtra("PHOTOS").size());

        // call: asked in a dialog, then dialled (the phone permission granted)
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.evsedk_layout_tel).performClick();
        // The click shows the call dialog, and the latest dialog is that one.
        AlertDialog callDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        callDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the button's handler runs only when the main looper is idled, and the
        // call intent is started by that work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-8888000", call.getDataString());

        // navigate: the app's own navigation from my position to the station
        info.findViewById(R.id.evsdk_bottom_tab_navi).performClick();
        // The bottom sheet is a fragment added by a transaction, so both the fragment and its view
        // are waited for.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView() != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView();
        assertEquals(View.GONE, sheet.findViewById(R.id.evsdk_tv_amap).getVisibility());
        sheet.findViewById(R.id.evsdk_tv_basicNavi).performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicNaviActivity.class.getName(), navi.getComponent().getClassName());
        // The start is the map centre set in setUp, passed on as strings.
        assertEquals("22.543099", navi.getStringExtra("start_lat"));
        assertEquals("114.057868", navi.getStringExtra("start_lon"));

        // the comments tab lists the station's comments newest first, with their replies
        View comments = page(activity, ZhanCommentFragment.class);
        RecyclerView list = comments.findViewById(R.id.evsdk_rv);
        // two comments and the list's footer
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The row waits until the list has laid out position 0, since rows are bound only after
        // layout passes on the main looper.
        View newest = row(list, 0);
        assertEquals("入口有点难找。", text(newest, R.id.evsdk_tv_content));
        assertEquals("d**o", text(newest, R.id.evsdk_tv_user_name));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.evsdk_iv_zhan_pic).getVisibility());
        View older = row(list, 1);
        assertEquals("车位很多，快充很快。", text(older, R.id.evsdk_tv_content));
        assertEquals("l*n", text(older, R.id.evsdk_tv_user_name));
        assertEquals(2, ((com.solbelio.chargingpilesdk.widget.TagFlowLayout) older.findViewById(R.id.evsdk_tfl_tag)).getChildCount());
        // Replies are in a nested list inside the comment's row, and row works on it just as on
        // the outer list.
        View reply = row(older.findViewById(R.id.evsdk_rv_son), 0);
        assertEquals("同意，晚上也有位。", text(reply, R.id.evsdk_tv_content));

        // and the details tab shows the newest comment
        assertEquals(View.VISIBLE, info.findViewById(R.id.evsdk_layout_new_comment).getVisibility());
        assertEquals("入口有点难找。", text(info, R.id.evsdk_tv_content));
        assertEquals("d**o", text(info, R.id.evsdk_tv_nick_name));
        // Starting the photo viewer, the call and the navigation leaves the details page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void commentsComeTenAPageAndTheNextPageWhenScrolledToTheEnd() {
        // eleven comments on 1004 (by song, through the app's ZhanApi)
        StationUser.logIn("song", "song1234");
        // The sid and token come from SidManager for the user now logged in, song.
        SidAndTokenResult sid = StationUser.sid();
        for (int i = 1; i <= 11; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("sid", sid.getRspBody().getSid());
            params.put("token", sid.getRspBody().getToken());
            params.put("zhanid", "1004");
            params.put("comment", "第" + i + "次来充电。");
            // The loop asserts the return code "01" from the comment API for each of the eleven
            // comments, so a refused comment fails here.
            assertEquals("01", ApiClient.getApiService().submitComment(params).blockingFirst().getRtnCode());
        }
        // The comments are read back as another user than their author.
        StationUser.logIn("pei", "pei12345");

        ZhanDetailsActivity activity = open("1004");
        RecyclerView list = page(activity, ZhanCommentFragment.class).findViewById(R.id.evsdk_rv);
        // a page and the list's footer
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // Scrolling to the end of the list asks for the next page: 10 comments plus the footer
        // make 11 rows, and the one remaining comment makes 12.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
        Set<String> shown = new HashSet<>();
        // Only rows near the visible area are bound, so each position is scrolled to before it is
        // read.
        for (int i = 0; i < 11; i++) {
            list.scrollToPosition(i);
            shown.add(text(row(list, i), R.id.evsdk_tv_content));
        }
        // Eleven distinct texts mean the second page repeated nothing from the first.
        assertEquals(11, shown.size());
        assertTrue(shown.contains("第1次来充电。") && shown.contains("第11次来充电。"));

        // past the last page the footer says there is no more
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // The footer row is scrolled to on every pass, so it is laid out while the main looper
        // runs.
        await(() -> {
            list.scrollToPosition(11);
            return row(list, 11).findViewById(R.id.ll_end).getVisibility() == View.VISIBLE;
        });
        // The empty page added no rows, so the count stays at 12.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
