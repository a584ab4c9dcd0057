/*
 * Exercises station comments end to end as users pei and song, switching between them with
 * StationUser.logIn. comment and onServer call ApiClient's service directly and block on the
 * answer. That lets a test post another user's comment before opening a page and later check
 * counts the server holds, while the pages themselves are driven through their views. commentList
 * and rowWithText wait for a list and search its rows. The tests cover posting with stars, labels
 * and a photo; a like and a reply in a station's list; one comment's page with its one-like rule;
 * and the replies-to-me and sent tabs of my comments.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.StationDetailsTest.open;
import static com.neusoft.denza.chargingpile.StationDetailsTest.page;
import static com.neusoft.denza.chargingpile.StationDetailsTest.text;
import static com.neusoft.denza.chargingpile.StationUser.await;
import static com.neusoft.denza.chargingpile.StationUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.UriUtils;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.other.photopicker.PhotoPickerActivity;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.view.activity.EditZhanCommentActivity;
import com.solbelio.chargingpilesdk.view.activity.MyCommentActivity;
import com.solbelio.chargingpilesdk.view.activity.SingleCommentActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;
import com.solbelio.chargingpilesdk.view.fragment.MySendFragment;
import com.solbelio.chargingpilesdk.view.fragment.ReplyToMeFragment;
import com.solbelio.chargingpilesdk.view.fragment.ZhanCommentFragment;
import com.solbelio.chargingpilesdk.widget.RatingBarView;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Comments on stations as users pei and song write them: a comment with stars, labels and a
 * photo; replies and likes on the station's comments and on one comment's page; and my comments
 * (replies to me, what I sent).
 */
@RunWith(RobolectricTestRunner.class)
public class StationCommentsTest {
    static {
        StandIn.start();
    }

    /**
     * No one is logged in here; each test logs in as whichever user it needs, and may switch users
     * part way through.
     */
    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    @After
    public void tearDown() {
        // Logs out whoever was logged in last.
        StationUser.logOut();
    }

    /** The logged-in user comments on the station through the app's ZhanApi (a comment, or a reply when parent is given); its id. */
    private static String comment(String zhanId, String text, CommentBean parent) {
        // A fresh sid and token for every comment, taken for whoever StationUser logged in last.
        SidAndTokenResult sid = StationUser.sid();
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid.getRspBody().getSid());
        params.put("token", sid.getRspBody().getToken());
        params.put("zhanid", zhanId);
        params.put("comment", text);
        // A reply also names the parent comment and that comment's author; with a null parent the
        // same call posts a top-level comment.
        if (parent != null) {
            params.put("parentid", parent.getId());
            params.put("puserid", parent.getUserid());
        }
        // blockingFirst waits for the first response, so the comment already exists on the server
        // when its id is returned.
        return ApiClient.getApiService().submitComment(params).blockingFirst().getData().getCommentid();
    }

    /** The comment as the server now has it (the app's ZhanApi). */
    private static CommentBean onServer(String commentId) {
        // Lets tests check counts such as agree_num and commentsCount apart from what any page
        // shows.
        return ApiClient.getApiService().getCommentDetail(commentId).blockingFirst().getData();
    }

    private static RecyclerView commentList(ZhanDetailsActivity details, int rows) {
        RecyclerView list = page(details, ZhanCommentFragment.class).findViewById(R.id.evsdk_rv);
        // the rows and the list's footer
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1);
        return list;
    }

    @Test
    public void commentWithStarsTwoLabelsAndAPhotoIsPostedThenListed() throws Exception {
        StationUser.logIn("pei", "pei12345");
        ZhanDetailsActivity details = open("1003");
        View comments = page(details, ZhanCommentFragment.class);
        // The tip is shown while station 1003 has no comments, so this wait also means the
        // fragment has finished loading.
        await(() -> comments.findViewById(R.id.evsdk_ll_tip).getVisibility() == View.VISIBLE);

        // "write a comment" opens the comment page for this station
        comments.findViewById(R.id.evsdk_tv_submit).performClick();
        // Robolectric only records the start, so the comment page is launched by hand from the
        // same intent.
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(EditZhanCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1003", started.getStringExtra("zhan_id"));
        EditZhanCommentActivity edit = StationUser.launch(EditZhanCommentActivity.class, started);
        TextView post = edit.getRightText();
        // nothing written: the comment can't be sent
        assertFalse(post.isEnabled());

        // four stars offer the labels of four stars; stars alone still can't be sent
        await(() -> CacheDiskUtils.getInstance().getSerializable("comment_label") != null);
        // The label choices come from the comment_label disk-cache entry awaited just above; the
        // stars are only touched once that entry is filled.
        RatingBarView stars = edit.findViewById(R.id.evsdk_ratingbar);
        // Child 3 is the fourth star, which gives the grade 4.0分 and the four-star labels.
        stars.getChildAt(3).performClick();
        assertEquals("4.0分", text(edit.getWindow().getDecorView(), R.id.evsdk_tv_grade));
        RecyclerView labels = edit.findViewById(R.id.evsdk_rv);
        CheckBox first = (CheckBox) row(labels, 0);
        CheckBox second = (CheckBox) row(labels, 1);
        assertEquals("好找", first.getText().toString());
        assertEquals("充电快", second.getText().toString());
        assertFalse(post.isEnabled());
        // Both labels are checked, and the server keeps them as 好找,充电快.
        first.performClick();
        second.performClick();
        ((EditText) edit.findViewById(R.id.evsdk_et_comment)).setText("晚上来充，两个快充都空着。");
        // The text is what enables sending; stars and labels alone did not.
        assertTrue(post.isEnabled());

        // one photo: the add tile opens the picker, which asks the gallery for one picture; the
        // gallery answers with a content Uri, and the picker hands back a file of it
        row(edit.findViewById(R.id.evsdk_rv_pic), 0).performClick();
        // The picker result returns under request code 233, which the receiveResult call below
        // relies on.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the very intent the comment page started, so it gets that
        // page's extras.
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // MAX_COUNT of 1 means the picker asks the gallery for a single picture.
        assertEquals(1, gallery.intent.getIntExtra("MAX_COUNT", 0));
        File photo = new File(edit.getExternalCacheDir(), "charger.jpg");
        // A real 64 by 48 JPEG is written to disk, so the uploaded file can be decoded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(UriUtils.file2Uri(photo)));
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed to the comment page, as Android does
        // when a started activity finishes.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // posted: photo uploaded, comment sent, then its stars and labels; the page closes
        post.performClick();
        // The page finishes only after the whole post sequence has run, and 提交成功 is its success
        // toast.
        await(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the station's comments reload and list it with its stars, labels and photo
        RecyclerView list = commentList(details, 1);
        // The stars are posted after the comment itself, so the row can appear before its score;
        // waiting on the score icon makes the row complete.
        await(() -> row(list, 0).findViewById(R.id.evsdk_iv_score).getVisibility() == View.VISIBLE);
        View mine = row(list, 0);
        assertEquals("晚上来充，两个快充都空着。", text(mine, R.id.evsdk_tv_content));
        // Names are masked: pei shows as p*i, and song as s**g.
        assertEquals("p*i", text(mine, R.id.evsdk_tv_user_name));
        TagFlowLayout tags = mine.findViewById(R.id.evsdk_tfl_tag);
        assertEquals(2, tags.getChildCount());
        assertEquals("好找", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("充电快", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.evsdk_iv_zhan_pic).getVisibility());
        // The server's first comment for station 1003 keeps the stars as 4 and the two labels
        // joined by a comma.
        CommentBean kept = ApiClient.getApiService().getComments("1003", "1").blockingFirst().getData().get(0);
        assertEquals("4", kept.getStar_level());
        assertEquals("好找,充电快", kept.getTag());
        // The uploaded photo is stored with a thumbnail URL ending in _thumb.jpg.
        assertTrue(kept.getThumUrl().endsWith("_thumb.jpg"));
    }

    @Test
    public void replyIsPostedAndLikeCountedInTheStationsComments() {
        StationUser.logIn("song", "song1234");
        // song's comment is posted through the API before pei opens the page, so it is already
        // listed when the page loads.
        String songs = comment("2003", "停车免费两小时。", null);
        StationUser.logIn("pei", "pei12345");
        ZhanDetailsActivity details = open("2003");
        RecyclerView list = page(details, ZhanCommentFragment.class).findViewById(R.id.evsdk_rv);
        // More than one item means at least one comment row besides the footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        View row = row(list, 0);
        assertEquals("停车免费两小时。", text(row, R.id.evsdk_tv_content));

        // a like: counted at once and on the server
        assertEquals(details.getString(R.string.evsdk_agree), text(row, R.id.evsdk_tv_agree));
        // Before any like the counter shows the evsdk_agree text; after one it shows 1, both on
        // the page and on the server.
        row.findViewById(R.id.evsdl_ll_agree).performClick();
        await(() -> "1".equals(text(row, R.id.evsdk_tv_agree)));
        assertEquals("1", onServer(songs).getAgree_num());

        // a reply: an empty one is refused, a written one shows under the comment
        View page = page(details, ZhanCommentFragment.class);
        // The reply icon opens the fragment's shared input, where an empty submit is refused with
        // evsdk_no_submit_info.
        row.findViewById(R.id.evsdk_iv_reply).performClick();
        page.findViewById(R.id.evsdk_tv_comment_submit).performClick();
        assertEquals(details.getString(R.string.evsdk_no_submit_info), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.evsdk_et_commet)).setText("谢谢，周末也免费吗？");
        page.findViewById(R.id.evsdk_tv_comment_submit).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // row(list, 0) is fetched inside the condition, so the wait reads whatever view the list
        // holds for that row once the reload is done.
        await(() -> {
            RecyclerView sub = row(list, 0).findViewById(R.id.evsdk_rv_son);
            return sub.getVisibility() == View.VISIBLE && sub.getAdapter().getItemCount() == 1;
        });
        View reply = row(row(list, 0).findViewById(R.id.evsdk_rv_son), 0);
        assertEquals("谢谢，周末也免费吗？", text(reply, R.id.evsdk_tv_content));
        assertEquals("p*i", text(reply, R.id.evsdk_tv_user_name));
        // commentsCount counts replies, so one reply gives 1.
        assertEquals("1", onServer(songs).getCommentsCount());
    }

    @Test
    public void oneCommentsPageTakesRepliesAndOneLikePerUserAndRefreshesTheList() {
        StationUser.logIn("song", "song1234");
        // The comment goes on station 2001, so it is the first row of that station's list.
        String songs = comment("2001", "二层有两个快充。", null);
        StationUser.logIn("pei", "pei12345");
        ZhanDetailsActivity details = open("2001");
        RecyclerView list = page(details, ZhanCommentFragment.class).findViewById(R.id.evsdk_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals("二层有两个快充。", text(row(list, 0), R.id.evsdk_tv_content));

        // the comment on its own page, as its row's "all replies" link opens it
        Intent intent = new Intent(details, SingleCommentActivity.class);
        // The extras that the all-replies link would pass: the comment's id, its position 0 and
        // the station.
        intent.putExtra("comment_id", songs);
        intent.putExtra("comment_position", 0);
        intent.putExtra("zhan_id", "2001");
        SingleCommentActivity single = StationUser.launch(SingleCommentActivity.class, intent);
        View screen = single.getWindow().getDecorView();
        await(() -> "二层有两个快充。".equals(text(screen, R.id.evsdk_tv_content)));
        assertEquals("s**g", text(screen, R.id.evsdk_tv_user_name));

        // a reply to the comment
        single.findViewById(R.id.evsdk_iv_reply).performClick();
        ((EditText) single.findViewById(R.id.evsdk_et_commet)).setText("几楼进？");
        // The reply goes through the single page's own input, and shows in its evsdk_rv_son list.
        single.findViewById(R.id.evsdk_tv_comment_submit).performClick();
        RecyclerView replies = single.findViewById(R.id.evsdk_rv_son);
        await(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        View reply = row(replies, 0);
        assertEquals("几楼进？", text(reply, R.id.evsdk_tv_content));
        // not to one's own reply
        reply.findViewById(R.id.evsdk_layout_scomment).performClick();
        // Replying to one's own reply is refused with a toast and sends nothing.
        assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());

        // one like per user: counted once, the second refused
        single.findViewById(R.id.evsdl_ll_agree).performClick();
        await(() -> "1".equals(text(screen, R.id.evsdk_tv_agree)));
        single.findViewById(R.id.evsdl_ll_agree).performClick();
        await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(screen, R.id.evsdk_tv_agree));
        assertEquals("1", onServer(songs).getAgree_num());

        // back on the station's comments, the row shows the reply
        StationUser.close(single);
        // The row's replies only show after the comment list is refreshed on return from the
        // single page, so the wait is on the sub-list holding one item.
        await(() -> {
            RecyclerView sub = row(list, 0).findViewById(R.id.evsdk_rv_son);
            return sub.getVisibility() == View.VISIBLE && sub.getAdapter().getItemCount() == 1;
        });
        assertEquals("几楼进？", text(row(row(list, 0).findViewById(R.id.evsdk_rv_son), 0), R.id.evsdk_tv_content));
    }

    /** The row whose view of this id shows the text. */
    private static View rowWithText(RecyclerView list, int id, String text) {
        // Waits for the adapter only, not for any count, so the rows already loaded are the ones
        // searched.
        await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first means rows beyond the screen are laid out before
            // they are fetched.
            list.scrollToPosition(i);
            View row = row(list, i);
            TextView shown = row.findViewById(id);
            if (shown != null && text.equals(shown.getText().toString())) {
                return row;
            }
        }
        // Also reached when the matching row has no view of that id, since a null view is skipped.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void myCommentsShowRepliesToMeWhichIAnswerAndWhatISent() {
        StationUser.logIn("song", "song1234");
        // song comments on 1002; pei's reply then takes onServer(songs) as its parent, so its
        // parentid and puserid point at song's comment and at song.
        String songs = comment("1002", "园区晚上十点关门。", null);
        StationUser.logIn("pei", "pei12345");
        comment("1002", "十点后能出来吗？", onServer(songs));

        StationUser.logIn("song", "song1234");
        // Back as song, whose replies-to-me tab should list pei's reply.
        MyCommentActivity mine = StationUser.launch(MyCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class));
        View repliesPage = page(mine, ReplyToMeFragment.class);
        View reply = rowWithText(repliesPage.findViewById(R.id.evsdk_rv_reply_me), R.id.evsdk_tv_reply_content, "十点后能出来吗？");
        assertEquals("p*i", text(reply, R.id.evsdk_tv_user_name));
        // The content line quotes the comment that was replied to, after the prefix 回复我的评论: .
        assertEquals("回复我的评论: 园区晚上十点关门。", text(reply, R.id.evsdk_tv_content));
        assertEquals("南山科技园充电站", text(reply, R.id.evsdk_tv_zhan_name));

        // answered in place
        reply.findViewById(R.id.evsdk_tv_reply).performClick();
        ((EditText) repliesPage.findViewById(R.id.evsdk_et_commet)).setText("可以，出口一直开。");
        repliesPage.findViewById(R.id.evsdk_tv_comment_submit).performClick();
        await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // song's comment now has two replies, pei's and this answer.
        assertEquals("2", onServer(songs).getCommentsCount());

        // what I sent, with the answer once the page is opened again; a row opens its whole comment
        rowWithText(page(mine, MySendFragment.class).findViewById(R.id.evsdk_rv_my_send), R.id.evsdk_tv_content, "园区晚上十点关门。");
        // The answer only shows in the sent tab after MyCommentActivity is launched again.
        mine = StationUser.launch(MyCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class));
        View answer = rowWithText(page(mine, MySendFragment.class).findViewById(R.id.evsdk_rv_my_send), R.id.evsdk_tv_content, "可以，出口一直开。");
        assertEquals("南山科技园充电站", text(answer, R.id.evsdk_tv_zhan_name));
        // Tapping a sent answer opens the whole thread: comment_id is song's original comment, not
        // the answer's own id.
        answer.findViewById(R.id.evsdk_ll_layout).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(SingleCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(songs, opened.getStringExtra("comment_id"));
    }
}
