/*
 * Runs the module's user centre, top-up and bills pages under Robolectric, each test logging in
 * its own user through StationUser. In tearDown, logOut destroys every page launched through open
 * or StationUser.launch. Robolectric only records started activities, so started pops intents off
 * the page's queue and the test then launches the captured intent itself. The logged method
 * searches Robolectric's captured log for WeChat's pay request, which produces no page intent to
 * check.
 */
package com.neusoft.denza.chargingpile;

import static com.neusoft.denza.chargingpile.StationUser.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.BillDetailsActivity;
import com.solbelio.chargingpilesdk.view.activity.MainUserActivity;
import com.solbelio.chargingpilesdk.view.activity.MyWebViewActivity;
import com.solbelio.chargingpilesdk.view.activity.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/**
 * The module's user centre, wallet top-up and bills: paybill (150.50 yuan and two bills, reads
 * only) and paynew (a new account with an empty wallet, whose top-ups end unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static {
        // Runs once when the class is loaded, before any setUp or test of this class.
        StandIn.start();
    }

    @Before
    public void setUp() {
        // No login here: each test logs in as paybill or paynew itself.
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    @After
    public void tearDown() {
        // Destroys the pages opened during the test, so none of them outlives it.
        StationUser.logOut();
    }

    /**
     * Going through StationUser.launch lets logOut close the page later.
     */
    private <A extends Activity> A open(Class<A> type) {
        return StationUser.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next page of the app that is started (Android's own, such as the permission request, passed over). */
    private static Intent started(Activity from) {
        // Intents without a component, such as Android's permission request, are popped and
        // skipped. Each pass waits up to 15 seconds, so a queue holding only such intents fails
        // with "timed out".
        while (true) {
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next.getComponent() != null) {
                return next;
            }
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Matches any substring of any captured log message, and skips entries without a message.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userCentreShowsTheBalanceAndLeadsToTheBills() {
        StationUser.logIn("paybill", "pay12345");
        MainUserActivity user = open(MainUserActivity.class);
        // The decor view covers the whole window, so the lookup finds the view wherever the layout
        // puts it.
        View page = user.getWindow().getDecorView();
        // The balance arrives asynchronously, so the test waits for the text rather than reading
        // it once.
        await(() -> "150.50".equals(text(page, R.id.evsdk_tv_money)));
        assertEquals(View.GONE, user.findViewById(R.id.evsdk_iv_message).getVisibility());

        user.findViewById(R.id.evsdk_layout_bill).performClick();
        assertEquals(BillDetailsActivity.class.getName(), started(user).getComponent().getClassName());
    }

    @Test
    public void topUpEndsUnpaidAndTheBalanceStays() {
        // The paynew account starts with an empty wallet, so the balance shown is 0.00.
        StationUser.logIn("paynew", "pay12345");
        MainUserActivity user = open(MainUserActivity.class);
        await(() -> "0.00".equals(text(user.getWindow().getDecorView(), R.id.evsdk_tv_money)));
        user.findViewById(R.id.evsdk_tv_recharge).performClick();
        Intent toRecharge = started(user);
        assertEquals(RechargeActivity.class.getName(), toRecharge.getComponent().getClassName());

        // The captured intent is launched by hand, keeping any extras the user centre put on it.
        RechargeActivity recharge = StationUser.launch(RechargeActivity.class, toRecharge);
        RecyclerView amounts = recharge.findViewById(R.id.evsdk_rv_recharge);
        // Four amounts are offered, and position 1 is the 100 yuan one.
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 4);
        // Each row of the amount list is itself a RadioButton.
        RadioButton hundred = (RadioButton) StationUser.row(amounts, 1);
        assertEquals("100元", hundred.getText().toString());
        hundred.performClick();
        // The row is looked up again on each pass because the click may make the list rebind it.
        await(() -> ((RadioButton) StationUser.row(amounts, 1)).isChecked());

        // Alipay: its cashier answers unpaid
        recharge.findViewById(R.id.evsdk_rl_alipay).performClick();
        // The payment methods are exclusive: picking Alipay leaves WeChat unchecked.
        assertTrue(((RadioButton) recharge.findViewById(R.id.evsdk_rbtn_alipay)).isChecked());
        assertFalse(((RadioButton) recharge.findViewById(R.id.evsdk_rbtn_wechatpay)).isChecked());
        recharge.findViewById(R.id.evsdk_tv_recharge).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());

        // WeChat: the pay request goes to WeChat, which never reports it paid
        recharge.findViewById(R.id.evsdk_rl_wechatpay).performClick();
        recharge.findViewById(R.id.evsdk_tv_recharge).performClick();
        // WeChat's pay request shows only in the log, and no result ever comes back to the page.
        await(() -> logged("发出微信支付"));
        assertFalse(recharge.isFinishing());

        // back in the user centre the balance is what it was, and no top-up is billed
        MainUserActivity again = open(MainUserActivity.class);
        // A fresh user centre reads the balance again, and it is still 0.00.
        await(() -> "0.00".equals(text(again.getWindow().getDecorView(), R.id.evsdk_tv_money)));
        BillDetailsActivity bills = open(BillDetailsActivity.class);
        // The empty view appears only once the bill list has loaded with no entries.
        await(() -> bills.findViewById(R.id.evsdk_tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有订单", text(bills.getWindow().getDecorView(), R.id.evsdk_tv_empty));
    }

    @Test
    public void billsAreListedNewestFirstAndTheInvoicePageOpens() {
        StationUser.logIn("paybill", "pay12345");
        BillDetailsActivity bills = open(BillDetailsActivity.class);
        RecyclerView list = bills.findViewById(R.id.evsdk_rv_list);
        // Row 0 is the newest bill, the charge at 49.50, and row 1 is the older top-up of 200.00.
        View charge = StationUser.row(list, 0);
        assertEquals("充电-南山科技园充电站", text(charge, R.id.evsdk_tv_name));
        assertEquals("-49.50", text(charge, R.id.evsdk_tv_cost));
        View topUp = StationUser.row(list, 1);
        assertEquals("充值", text(topUp, R.id.evsdk_tv_name));
        assertEquals("200.00", text(topUp, R.id.evsdk_tv_cost));
        assertEquals(2, list.getAdapter().getItemCount());

        // the invoice page is a web page of the station service, for this user
        bills.getRightText().performClick();
        Intent web = started(bills);
        // The extra key is read exactly as the page spells it.
        String url = web.getStringExtra("webview_uarl");
        // Passing the url as the message shows it if the check fails; sid=100144 is paybill's.
        assertTrue(url, url.startsWith("https://charging-portal.example/invoice/index?sid=100144&token="));
        MyWebViewActivity page = StationUser.launch(MyWebViewActivity.class, web);
        WebView webView = page.findViewById(R.id.evsdk_webView);
        // The page loads the url it was started with into its WebView.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // the page's script puts its own action on the toolbar, and closes the page
        page.setrctext("开票历史##yes");
        // The text before ## becomes the toolbar's right action, and the yes makes it visible.
        await(() -> page.getRightText().getVisibility() == View.VISIBLE);
        assertEquals("开票历史", page.getRightText().getText().toString());
        page.closepage();
        // closepage finishes the page just as the page's script would.
        assertTrue(page.isFinishing());
    }
}
