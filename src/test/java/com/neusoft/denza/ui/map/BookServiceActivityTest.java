package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.data.request.AppointmentReq;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.model.PicUrlModel;
import com.neusoft.denza.ui.dialog.ChoosePhotoDialog;
import com.neusoft.denza.ui.dialog.DialogBookServiceDateHtml;
import com.neusoft.denza.ui.dialog.DialogBookServiceTimeHtml;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.ui.dialog.LoadingDialog;
import com.neusoft.denza.ui.dialog.ServiceTypeDialog;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Booking a service and the booking list it leads to, against the stand-in. The screen is
 * started as the service outlet map starts it; the date and time pages answer through their JS
 * bridge as their scripts do (WebView runs no JS under Robolectric); the camera and the gallery are
 * played by the test: they hand the screen a photo file as Android's would.
 */
@RunWith(RobolectricTestRunner.class)
public class BookServiceActivityTest {
    static {
        StandIn.start();
    }

    /** Shenzhen Futian Centre of the stand-in's dealer list (recommended). */
    private static final String OUTLET_ID = "D0001";
    private static final String OUTLET = "深圳福田中心店";

    private Application app;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.installProviders();
        app = RuntimeEnvironment.getApplication();
        // the user has allowed the camera and the gallery
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (Activity a : opened) {
            if (!a.isDestroyed()) {
                a.finish();
            }
        }
        AppLanguageUtils.setLanguage(ApplicationLanguage.CHINESE);
        SvcSession.logout();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /** The booking screen for an outlet, with the extras the service outlet map passes. */
    private BookServiceActivity open() {
        Intent intent = new Intent(app, BookServiceActivity.class)
                .putExtra("dealerName", OUTLET)
                .putExtra("dealerAddress", "深圳市福田区深南大道6008号")
                .putExtra("dealerId", OUTLET_ID)
                .putExtra("recommend", "1")
                .putExtra("type", "1");
        return launch(BookServiceActivity.class, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Calls the page's bridge, window.AndroidWebView.showInfoFromJs(info), as the page's buttons do. */
    private static void answerFromPage(Dialog picker, String asset, String info) throws Exception {
        WebView web = picker.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        assertTrue(read(web.getContext().getAssets().open(asset)).contains("window.AndroidWebView.showInfoFromJs("));
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        Method call = bridge.getClass().getMethod("showInfoFromJs", String.class);
        call.setAccessible(true);
        call.invoke(bridge, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    /** Taps the date, picks it on the date page (its OK sends "year-month-day"). */
    private static void chooseDate(BookServiceActivity activity, String info) throws Exception {
        activity.findViewById(R.id.tv_book_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DialogBookServiceDateHtml);
        answerFromPage(picker, AppLanguageUtils.isChinese() ? "bookdate3.html" : "bookdate3en.html", info);
    }

    /** Taps the time, picks a slot on the time page (its OK sends "HH:mm"). */
    private static void chooseTime(BookServiceActivity activity, String info) throws Exception {
        activity.findViewById(R.id.tv_book_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DialogBookServiceTimeHtml);
        answerFromPage(picker, AppLanguageUtils.isChinese() ? "booktime.html" : "booktimeen.html", info);
    }

    /** Taps the service, ticks the n-th choice (1 … 3) of the type dialog and OK. */
    private static void chooseType(BookServiceActivity activity, int choice) {
        activity.findViewById(R.id.tv_book_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceTypeDialog);
        int[] buttons = {R.id.rb_one, R.id.rb_two, R.id.rb_three};
        dialog.findViewById(buttons[choice - 1]).performClick();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Taps a button a user can tap: it must be enabled. */
    private static void tap(View button) {
        assertTrue("enabled", button.isEnabled());
        button.performClick();
    }

    private static GridView photoGrid(BookServiceActivity activity) {
        return activity.findViewById(R.id.horizon_listview);
    }

    /** Taps the grid's last tile (the add tile) and picks camera or gallery in the chooser. */
    private static void addPhotoBy(BookServiceActivity activity, int choice) {
        GridView grid = photoGrid(activity);
        shadowOf(Looper.getMainLooper()).idle();
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(last - grid.getFirstVisiblePosition()), last, last);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ChoosePhotoDialog);
        chooser.findViewById(choice).performClick();
    }

    /** A small JPEG, a photo as a camera or the gallery has it. */
    private static byte[] jpeg(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The camera: writes the photo where the screen asked (EXTRA_OUTPUT, a content Uri of
     * AndPermission's file provider, whose path table maps "external_cache_path" to the external
     * cache directory) and reports OK.
     */
    private void takePhoto(BookServiceActivity activity, int rgb) throws IOException {
        int before = photoGrid(activity).getAdapter().getCount();
        addPhotoBy(activity, R.id.tv_takePhoto);
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".file.path.share", output.getAuthority());
        assertEquals("external_cache_path", output.getPathSegments().get(0));
        File photo = new File(app.getExternalCacheDir(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(rgb));
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        StandIn.await(() -> photoGrid(activity).getAdapter().getCount() == before + 1);
    }

    /** The gallery: hands back the picked picture's file. */
    private void pickPhoto(BookServiceActivity activity, File picture) {
        addPhotoBy(activity, R.id.tv_location);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private File galleryPicture(String name, int rgb) throws IOException {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(rgb));
        }
        return file;
    }

    /** Long-presses a photo tile with a finger (down, held past the long-press time). */
    private static void longPress(GridView grid, int position) {
        View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        int[] gridAt = new int[2];
        grid.getLocationInWindow(gridAt);
        float x = at[0] - gridAt[0] + tile.getWidth() / 2f;
        float y = at[1] - gridAt[1] + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        grid.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        grid.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo's id on the stand-in (the tile's model keeps it). */
    private static String photoId(BookServiceActivity activity, int position) {
        return ((PicUrlModel) photoGrid(activity).getAdapter().getItem(position)).getBaseUrl();
    }

    private static String imageUrl(String picId) {
        return System.getProperty("denza.imageUrl") + "/denza/app/obtainImage?id=" + picId;
    }

    /** Taps submit and waits for the 1010 reply, which closes the screen and starts the confirmation. */
    private static Intent submit(BookServiceActivity activity) {
        shadowOf(activity).clearNextStartedActivities();
        tap(activity.findViewById(R.id.submit_btn));
        StandIn.await(activity::isFinishing);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookServiceConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        return confirm;
    }

    /** The rows of the booking list (its adapter without the pull header). */
    private static ListAdapter rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row of the booking with this id, scrolled to. */
    private static View row(XListView list, String id) {
        for (int position = 0; position < rows(list).getCount(); position++) {
            if (id.equals(((BookServiceRecord) rows(list).getItem(position)).getId())) {
                list.setSelection(position + list.getHeaderViewsCount());
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("booking " + id + " is not listed");
    }

    private static List<String> gridUrls(View row) {
        GridView grid = row.findViewById(R.id.record_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            urls.add((String) grid.getAdapter().getItem(i));
        }
        return urls;
    }

    /**
     * The whole job as ma: an outlet's booking with date, time, service, phone, remark and two
     * photos (one from the camera, one from the gallery; a third is added and deleted again); the
     * confirmation shows it, and the booking list then lists it with its photos from the image host.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp") // a tall phone: the new booking and the seeded one with a photo are on screen together
    public void aServiceIsBookedWithPhotosConfirmedAndListed() throws Exception {
        SvcSession.login("ma", "ma123456");
        BookServiceActivity activity = open();
        assertEquals(OUTLET, text(activity, R.id.tv_address));
        assertEquals(ActionConst.loginData.getMobile(), text(activity, R.id.et_phone_num));
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());

        chooseDate(activity, "2027-1-8");
        assertEquals("2027-01-08", text(activity, R.id.tv_book_date));
        chooseTime(activity, "09:30");
        assertEquals("09:30", text(activity, R.id.tv_book_time));
        chooseType(activity, 1);
        assertEquals(activity.getString(R.string.dialog_type_service), text(activity, R.id.tv_book_type));
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.remark_txt)).setText("左前轮胎压偏低，顺便做保养");

        takePhoto(activity, 0x2E7D32);
        pickPhoto(activity, galleryPicture("front.jpg", 0xC62828));
        StandIn.await(() -> photoGrid(activity).getAdapter().getCount() == 3);
        pickPhoto(activity, galleryPicture("spare.jpg", 0x1565C0));
        StandIn.await(() -> photoGrid(activity).getAdapter().getCount() == 4);
        String first = photoId(activity, 0);
        String second = photoId(activity, 1);
        String dropped = photoId(activity, 2);
        assertEquals("200 image/jpeg", SvcSession.get(imageUrl(dropped)));

        // the third photo is long-pressed and deleted again, on the stand-in too
        longPress(photoGrid(activity), 2);
        Dialog confirmDelete = ShadowDialog.getLatestDialog();
        assertTrue(confirmDelete instanceof DialogSimple);
        assertEquals(activity.getString(R.string.delete_pic), ((TextView) confirmDelete.findViewById(R.id.dialog_txt)).getText().toString());
        confirmDelete.findViewById(R.id.dialogsure_btn).performClick();
        StandIn.await(() -> photoGrid(activity).getAdapter().getCount() == 3);
        assertEquals(first, photoId(activity, 0));
        assertEquals(second, photoId(activity, 1));
        assertEquals("", photoId(activity, 2));
        assertTrue(SvcSession.get(imageUrl(dropped)).startsWith("404"));

        Intent confirm = submit(activity);
        // the outlet map that opened this screen (type "1") is told to close
        boolean closeSent = false;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            closeSent |= "ClOSE_SERVICE_MAP_FRAGMENT".equals(broadcast.getAction());
        }
        assertTrue(closeSent);
        AppointmentReq sent = (AppointmentReq) confirm.getSerializableExtra("appointmentInfo");
        assertEquals("2", sent.getType());

        // the confirmation
        BookServiceConfirmActivity confirmation = launch(BookServiceConfirmActivity.class, confirm);
        assertEquals(ActionConst.loginData.getVin(), text(confirmation, R.id.vin_num));
        assertEquals("13912345678", text(confirmation, R.id.phone_num));
        assertEquals(OUTLET, text(confirmation, R.id.dealer_name));
        assertEquals("2027-01-08", text(confirmation, R.id.book_date));
        assertEquals("09:30", text(confirmation, R.id.book_time));
        assertEquals("保养", text(confirmation, R.id.service_type));
        assertEquals("左前轮胎压偏低，顺便做保养", text(confirmation, R.id.book_remark));
        GridView shown = confirmation.findViewById(R.id.book_gridview);
        assertEquals(2, shown.getAdapter().getCount());
        assertTrue(new File((String) shown.getAdapter().getItem(1)).getName().equals("front.jpg"));

        // → my bookings: the new one first, with its two photos on the image host
        tap(confirmation.findViewById(R.id.confirm_btn));
        assertTrue(confirmation.isFinishing());
        Intent next = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(BookServiceRecordListActivity.class.getName(), next.getComponent().getClassName());
        BookServiceRecordListActivity list = launch(BookServiceRecordListActivity.class, next);
        XListView records = list.findViewById(R.id.book_record_listview);
        StandIn.await(() -> rows(records) != null && rows(records).getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        BookServiceRecord newest = (BookServiceRecord) rows(records).getItem(0);
        assertEquals(first + "," + second, newest.getPicId());
        View row = row(records, newest.getId());
        assertEquals(OUTLET, ((TextView) row.findViewById(R.id.record_dealer_name)).getText().toString());
        assertEquals("2027-01-08", ((TextView) row.findViewById(R.id.record_book_date)).getText().toString());
        assertEquals("09:30", ((TextView) row.findViewById(R.id.record_book_time)).getText().toString());
        assertEquals("保养", ((TextView) row.findViewById(R.id.record_service_type)).getText().toString());
        assertEquals("13912345678", ((TextView) row.findViewById(R.id.record_phone_num)).getText().toString());
        assertEquals("左前轮胎压偏低，顺便做保养", ((TextView) row.findViewById(R.id.record_remark)).getText().toString());
        List<String> urls = gridUrls(row);
        assertEquals(2, urls.size());
        assertEquals(imageUrl(first), urls.get(0));
        assertEquals(imageUrl(second), urls.get(1));
        for (String url : urls) {
            assertEquals("200 image/jpeg", SvcSession.get(url));
        }
        // each booking's row shows its own photos (seeded booking 9001 has one)
        assertEquals(1, gridUrls(row(records, "9001")).size());
        assertEquals(imageUrl("9101"), gridUrls(row(records, "9001")).get(0));
    }

    /** The phone rule: 11 digits starting with 1. A 10-digit number is refused on the screen and nothing is sent. */
    @Test
    public void aPhoneNumberTheRuleRefusesIsNotSent() throws Exception {
        SvcSession.login("ma", "ma123456");
        int bookings = SvcSession.bookings().size();
        BookServiceActivity activity = open();
        chooseDate(activity, "2027-1-9");
        chooseTime(activity, "10:00");
        chooseType(activity, 2);
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("1380000001");
        Button submit = activity.findViewById(R.id.submit_btn);
        shadowOf(activity).clearNextStartedActivities();
        tap(submit);
        assertEquals(activity.getString(R.string.svc_phone_wrong), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(bookings, SvcSession.bookings().size());
    }

    /**
     * The service type rule: the dialog's choices 1 service, 2 repair, 3 both are sent as the
     * server's codes 2, 1, 3, and each code is shown back under its own name (as demo).
     */
    @Test
    public void eachServiceChoiceIsSentAsItsCode() throws Exception {
        SvcSession.login("demo", "demo1234");
        int[] labels = {R.string.dialog_type_service, R.string.dialog_type_repair, R.string.dialog_type_service_repair};
        String[] codes = {"2", "1", "3"};
        String[] shownAs = {"保养", "维修", "维修和保养"};
        for (int choice = 1; choice <= 3; choice++) {
            BookServiceActivity activity = open();
            chooseDate(activity, "2027-1-" + (10 + choice));
            chooseTime(activity, "14:00");
            chooseType(activity, choice);
            assertEquals(activity.getString(labels[choice - 1]), text(activity, R.id.tv_book_type));
            ((EditText) activity.findViewById(R.id.remark_txt)).setText("choice " + choice);
            Intent confirm = submit(activity);
            assertEquals(codes[choice - 1], ((AppointmentReq) confirm.getSerializableExtra("appointmentInfo")).getType());
            BookServiceRecord booked = SvcSession.bookings().get(0);
            assertEquals("choice " + choice, booked.getRemark());
            assertEquals(codes[choice - 1], booked.getType());
            assertEquals(shownAs[choice - 1], text(launch(BookServiceConfirmActivity.class, confirm), R.id.service_type));
        }
    }

    /** In English too, submit stays off until a date, a time and the service are chosen (the English pages answer). */
    @Test
    @Config(qualifiers = "en")
    public void submitStaysOffUntilDateTimeAndServiceAreChosen() throws Exception {
        AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
        SvcSession.login("ma", "ma123456");
        BookServiceActivity activity = open();
        assertEquals("Choose a date", text(activity, R.id.tv_book_date));
        View submit = activity.findViewById(R.id.submit_btn);
        assertFalse(submit.isEnabled());
        chooseDate(activity, "2027-2-3");
        assertEquals("2027-02-03", text(activity, R.id.tv_book_date));
        assertFalse(submit.isEnabled());
        chooseTime(activity, "16:30");
        assertFalse(submit.isEnabled());
        chooseType(activity, 3);
        assertEquals("Maintenance and repair", text(activity, R.id.tv_book_type));
        assertTrue(submit.isEnabled());
    }

    /** A picture the gallery hands back but that cannot be read: the screen says so and is not left loading. */
    @Test
    public void anUnreadablePictureIsRefused() throws Exception {
        SvcSession.login("ma", "ma123456");
        BookServiceActivity activity = open();
        pickPhoto(activity, new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.get_img_no), ((TextView) ((ViewGroup) toast).getChildAt(0)).getText().toString());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
        assertEquals(1, photoGrid(activity).getAdapter().getCount());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
