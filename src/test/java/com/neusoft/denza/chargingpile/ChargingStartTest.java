/*
 * Tests the charging SDK's path from a pile code to a settled order under Robolectric. Each test
 * logs in as its own StationUser account and opens pages from the Intents the page before started;
 * started finds these and passes over intents that have no component. Every controller built here
 * is kept in opened and destroyed in tearDown, before logout. QR scans are simulated by handing
 * CameraPreview a Bitmap drawn by qrFrame, and replies are waited for with StationUser.await.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.StationUser.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.other.scan.other.CameraPreview;
import com.solbelio.chargingpilesdk.other.scan.other.QrConfig;
import com.solbelio.chargingpilesdk.other.scan.other.QrManager;
import com.solbelio.chargingpilesdk.view.activity.BillDetailsActivity;
import com.solbelio.chargingpilesdk.view.activity.ChargingLoadingActivity;
import com.solbelio.chargingpilesdk.view.activity.ChargingOrderDetailsActivity;
import com.solbelio.chargingpilesdk.view.activity.ChargingStatusActivity;
import com.solbelio.chargingpilesdk.view.activity.InputCodeActivity;
import com.solbelio.chargingpilesdk.view.activity.MainScanActivity;
import com.solbelio.chargingpilesdk.view.activity.MainUserActivity;
import com.solbelio.chargingpilesdk.view.activity.RechargeActivity;
import com.solbelio.chargingpilesdk.view.activity.ScanCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Charging started from a pile code, typed or scanned from a QR frame, then its status, the stop
 * and the order; each as a user of its own: paycode and payscan (200 yuan each), paynew (a new
 * account with an empty wallet), paybill (reads only).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingStartTest {
    static {
        // Starts the server in the class's static block, so it is serving before setUp or any test
        // in this sandbox runs.
        StandIn.start();
    }

    /** The pages opened by a test, destroyed after it (their timers and event bus registrations end). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before each test, because Robolectric gives each test a fresh application: the provider
     * is installed again and the host's BaseApplication sets up the SDK.
     */
    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    @After
    public void tearDown() {
        // Only controllers added through launch or open are destroyed; a page built any other way
        // stays alive. Logout comes after every page is destroyed.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        StationUser.logOut();
    }

    /**
     * Returns the controller rather than the page, so a test can drive the page's lifecycle later,
     * as the scan tab's pause and resume do.
     */
    private <A extends Activity> ActivityController<A> launch(Class<A> type) {
        ActivityController<A> controller = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Builds and sets up the page from the given Intent, which keeps the extras the page before
     * put in, and records its controller for tearDown.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * For pages a test opens directly, with an explicit Intent to the class and no extras.
     */
    private <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next page of the app that is started (Android's own, such as the permission request, passed over). */
    private static Intent started(Activity from) {
        // Intents are taken in the order they were started. One without a component, such as
        // Android's permission request, is consumed and the wait repeats for the next. Because it
        // waits for peekNextStartedActivity first, getNextStartedActivity returns an Intent here.
        while (true) {
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next.getComponent() != null) {
                return next;
            }
        }
    }

    /** A camera frame showing the text as a QR code. */
    private static Bitmap qrFrame(String text) throws WriterException {
        // Encodes the text as a QR code into a 240 by 240 matrix and copies it pixel by pixel: a
        // set module is black, anything else white. Row y starts at index y*240, so (x=3, y=2)
        // lands at 483.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The stride of 240 matches the row width used when the pixels were filled, so rows line
        // up.
        frame.setPixels(pixels, 0, 240, 0, 0, 240, 240);
        return frame;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedCodeStartsChargingAndStopSettlesTheOrder() {
        // The balance check below takes 200.00 yuan as this account's starting wallet and this
        // charge as its only cost.
        StationUser.logIn("paycode", "pay12345");
        InputCodeActivity input = open(InputCodeActivity.class);
        ((EditText) input.findViewById(R.id.evsdk_et_inputcode)).setText("1001001");
        input.findViewById(R.id.evsdk_tv_sure).performClick();

        // The typed code leads to the loading page, which carries the pile as a serialized
        // ChargingInfoBean under charging_info_bean.
        Intent loading = started(input);
        assertEquals(ChargingLoadingActivity.class.getName(), loading.getComponent().getClassName());
        ChargingInfoBean pile = (ChargingInfoBean) loading.getSerializableExtra("charging_info_bean");
        assertEquals("1001001", pile.getPile_code());
        assertTrue(input.isFinishing());

        // the pile answers: the status page follows
        ChargingLoadingActivity starting = open(ChargingLoadingActivity.class, loading);
        // The status page is only started after the loading page is built and set up; started
        // waits for it.
        Intent status = started(starting);
        assertEquals(ChargingStatusActivity.class.getName(), status.getComponent().getClassName());

        ChargingStatusActivity charging = open(ChargingStatusActivity.class, status);
        // The station name is filled in from a reply, so it is waited for before the voltage and
        // progress are read.
        await(() -> text(charging, R.id.evsdk_tv_zhan_name).length() > 0);
        assertEquals("福田中心区充电站", text(charging, R.id.evsdk_tv_zhan_name));
        assertEquals("380", text(charging, R.id.evsdk_tv_voltage));
        assertEquals("30%", text(charging, R.id.evsdk_tv_process));

        charging.findViewById(R.id.evsdk_tv_end_charging).performClick();
        // Ending the session asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent details = started(charging);
        assertEquals(ChargingOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The order as the status page passed it, under charging_order_bean; the page's energy and
        // fee are checked against its power.
        ChargingOrderBean order = (ChargingOrderBean) details.getSerializableExtra("charging_order_bean");
        ChargingOrderDetailsActivity orderPage = open(ChargingOrderDetailsActivity.class, details);
        assertEquals("福田中心区充电站", text(orderPage, R.id.evsdk_tv_zhan_name));
        assertEquals("1001001", text(orderPage, R.id.evsdk_tv_number));
        assertEquals(order.getPower() + "度", text(orderPage, R.id.evsdk_tv_degree));
        BigDecimal fee = new BigDecimal(text(orderPage, R.id.evsdk_tv_money));
        // the fee is the energy at the station's price, 1.20 yuan a kWh
        assertTrue(new BigDecimal(order.getPower()).signum() > 0);
        // The fee is power times 1.20, rounded half up to cents: power 12.5 gives 15.00.
        // BigDecimal.equals compares scale too, so the page must show exactly two decimals.
        assertEquals(new BigDecimal(order.getPower()).multiply(new BigDecimal("1.20")).setScale(2, BigDecimal.ROUND_HALF_UP), fee);

        // the wallet paid the order and the bills show it
        MainUserActivity user = open(MainUserActivity.class);
        // subtract keeps the larger scale of its operands, so a fee of 15.00 gives 185.00, the
        // form the page is expected to show.
        String balance = new BigDecimal("200.00").subtract(fee).toPlainString();
        await(() -> balance.equals(text(user, R.id.evsdk_tv_money)));
        BillDetailsActivity bills = open(BillDetailsActivity.class);
        RecyclerView list = bills.findViewById(R.id.evsdk_rv_list);
        // The newest bill is expected in row 0, named after the station with a negative amount
        // equal to the fee.
        View first = StationUser.row(list, 0);
        assertEquals("充电-福田中心区充电站", ((TextView) first.findViewById(R.id.evsdk_tv_name)).getText().toString());
        assertEquals("-" + fee.toPlainString(), ((TextView) first.findViewById(R.id.evsdk_tv_cost)).getText().toString());
    }

    @Test
    public void typedCodeOfNoPileIsRefused() {
        // paybill only reads, so a refused code leaves its wallet and orders as they were.
        StationUser.logIn("paybill", "pay12345");
        InputCodeActivity input = open(InputCodeActivity.class);
        TextView sure = input.findViewById(R.id.evsdk_tv_sure);
        // The sure button stays disabled until a code is typed, and typing seven digits enables
        // it.
        assertFalse(sure.isEnabled());
        ((EditText) input.findViewById(R.id.evsdk_et_inputcode)).setText("9999999");
        assertTrue(sure.isEnabled());
        sure.performClick();

        // The refusal comes as a toast after the server answers, so it is waited for before
        // checking that the page stayed.
        await(() -> "桩编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // the page stays for another code, and nothing started
        assertFalse(input.isFinishing());
        // Nothing was started, so getNextStartedActivity returns null.
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void scannedFrameStartsChargingAndTheScanTabShowsIt() throws WriterException {
        // With CAMERA granted up front, the scan button should lead to the scan page; started
        // still passes over any Android intent without a component.
        StationUser.logIn("payscan", "pay12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Uses launch so the controller is kept for the later pause and resume of this tab.
        ActivityController<MainScanActivity> tab = launch(MainScanActivity.class);
        MainScanActivity scanTab = tab.get();
        scanTab.findViewById(R.id.evsdk_iv_scan).performClick();

        Intent scanIntent = started(scanTab);
        assertEquals(ScanCodeActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanCodeActivity scanPage = open(ScanCodeActivity.class, scanIntent);
        CameraPreview camera = scanPage.findViewById(R.id.evsdk_cp);

        // a frame without a code is passed over; a code of no pile is refused and the scan goes on
        camera.onPreviewFrame(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        // A blank frame holds no code, so scanning goes on.
        assertTrue(camera.isScanning());
        camera.onPreviewFrame(qrFrame("9999999"));
        // A decoded code stops scanning while the pile is checked. After the refusal toast,
        // scanning resumes without the test restarting it, and no page is started.
        assertFalse(camera.isScanning());
        await(() -> "桩编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        await(camera::isScanning);
        assertNull(shadowOf(scanPage).getNextStartedActivity());

        // A code for an existing pile leads to the loading page with that pile code, and the scan
        // page finishes.
        camera.onPreviewFrame(qrFrame("2001001"));
        Intent loading = started(scanPage);
        assertEquals("2001001", ((ChargingInfoBean) loading.getSerializableExtra("charging_info_bean")).getPile_code());
        assertTrue(scanPage.isFinishing());
        ChargingLoadingActivity starting = open(ChargingLoadingActivity.class, loading);
        // Building the loading page is enough for the status page to be started, as in the
        // typed-code test.
        assertEquals(ChargingStatusActivity.class.getName(), started(starting).getComponent().getClassName());

        // back on the scan tab: the charging card shows the session, and scanning again leads to it
        tab.pause().resume();
        // The tab is paused and resumed as when the user returns to it, then the charging card is
        // waited for. The no-charge layout must be gone at the same time.
        await(() -> scanTab.findViewById(R.id.evsdk_layout_charging).getVisibility() == View.VISIBLE);
        assertEquals("珠江新城充电站", text(scanTab, R.id.evsdk_tv_zhan_name));
        assertEquals(View.GONE, scanTab.findViewById(R.id.evsdk_layout_no_charge).getVisibility());
        scanTab.findViewById(R.id.evsdk_iv_scan).performClick();
        // With a session running, the scan button leads to the status page rather than to the scan
        // page.
        assertEquals(ChargingStatusActivity.class.getName(), started(scanTab).getComponent().getClassName());
    }

    @Test
    public void scanHandsTheDecodedCodeBackToThePageThatStartedIt() throws WriterException {
        // Scan type 1 and a callback that stores the decoded text in code; a bare Activity serves
        // as the page that starts the scan.
        StationUser.logIn("paybill", "pay12345");
        Activity caller = open(Activity.class);
        AtomicReference<String> code = new AtomicReference<>();
        QrManager.getInstance().init(new QrConfig.Builder().setScanType(1).create()).startScan(caller, code::set);

        // The scan page is built from the Intent that startScan started from the caller.
        ScanCodeActivity scanPage = open(ScanCodeActivity.class, started(caller));
        ((CameraPreview) scanPage.findViewById(R.id.evsdk_cp)).onPreviewFrame(qrFrame("1001002"));
        // The callback has already run when onPreviewFrame returns, since the code is checked here
        // without waiting.
        assertEquals("1001002", code.get());
        // the scan page itself goes on to the pile
        assertEquals(ChargingLoadingActivity.class.getName(), started(scanPage).getComponent().getClassName());
    }

    @Test
    public void scanTabShowsTheOperatorsThatTakeScans() {
        StationUser.logIn("paybill", "pay12345");
        MainScanActivity scanTab = open(MainScanActivity.class);
        View operators = scanTab.findViewById(R.id.evsdk_ll_operator);
        // The operator row only becomes visible once its data arrives, so it is waited for.
        await(() -> operators.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scanTab.findViewById(R.id.evsdk_operator_iv_four).getVisibility());

        operators.performClick();
        // The operator list is found by walking the latest dialog's decor view for its first
        // ListView.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The adapter holds four operators; the first row's item_tv is built through getView with
        // no recycled view.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("特来电", ((TextView) first.findViewById(R.id.item_tv)).getText().toString());
    }

    /** The first view of this type in the tree. */
    private static <V extends View> V find(View root, Class<V> type) {
        // Depth first: the root itself, then each child subtree in order. Returns the first match,
        // or null when no view in the tree has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scanWithTooLittleBalanceAsksToRechargeFirst() {
        // paynew has an empty wallet, so the scan button should ask for a recharge instead of
        // opening the scanner.
        StationUser.logIn("paynew", "pay12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScanActivity scanTab = open(MainScanActivity.class);
        scanTab.findViewById(R.id.evsdk_iv_scan).performClick();

        // Waits for an AlertDialog that is both the latest dialog and showing, before reading its
        // message.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请先充值", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to RechargeActivity; started passes over any intent without a
        // component.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), started(scanTab).getComponent().getClassName());
    }
}
