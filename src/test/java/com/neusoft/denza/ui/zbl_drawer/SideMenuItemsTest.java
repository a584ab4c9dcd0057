/*
 * Checks two side-menu pieces as user xu, who is logged in before each test and out after. The
 * first test replays the contribution request by hand through HTTPUtils, storing the reply under
 * the preference keys the mileage dialog is then filled from. The await between them makes the
 * dialog wait for that reply. The second test opens two screens that show the car and close on
 * their esc button.
 */
package com.neusoft.denza.ui.zbl_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.CarContributeReq;
import com.neusoft.denza.data.response.CarContributeRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.ui.dialog.MileageDialog;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.http.HTTPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** What the side menu opens besides its screens with requests: the mileage dialog, real-name and data top-up (as user xu). */
@RunWith(RobolectricTestRunner.class)
public class SideMenuItemsTest {
    static {
        StandIn.start();
    }

    private LoginRes xu;

    @Before
    public void setUp() {
        StandIn.installProviders();
        xu = DrawerUser.logIn("xu", "xu123456");
    }

    @After
    public void tearDown() {
        DrawerUser.logOut();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mileageDialogShowsTheCarsSavedCarbonAndTrees() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // what MainActivity does when the menu opens (getContribute) and when the mileage is tapped
        CarContributeReq req = new CarContributeReq();
        // ActionConst.loginData must already hold xu's car here; logIn in setUp runs before the
        // test body.
        req.setVin(ActionConst.loginData.getVin());
        AtomicReference<String> reply = new AtomicReference<>();
        HTTPUtils.getInstance().postJsonDataByActivity(host, req, ActionConst.CONTRIBUTE, new HTTPUtils.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String code, String save) {
                // Only a 200 reply is stored and recorded, so on any other code reply stays null
                // and the await below does not end.
                if ("200".equals(code)) {
                    CarContributeRes res = HTTPUtils.getGson().fromJson(save, CarContributeRes.class);
                    SharedPreferencesUtil.setPrefString("default_emission", res.getRspBody().getEmission());
                    SharedPreferencesUtil.setPrefString("default_trees", res.getRspBody().getTrees());
                    SharedPreferencesUtil.setPrefString("default_mileage", res.getRspBody().getMileage());
                    reply.set(save);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Any network error is turned into an AssertionError instead of being treated as a
                // missing reply.
                throw new AssertionError("network error " + code);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
            }
        });
        StandIn.await(() -> reply.get() != null);
        // The mileage is stored as the backend sends it, unit included.
        assertEquals("12345km", SharedPreferencesUtil.getPrefString("default_mileage", ""));

        MileageDialog dialog = new MileageDialog(host, R.style.Dialog);
        dialog.show();
        // Values are set after show(), from the preference strings the callback stored.
        dialog.setValue(SharedPreferencesUtil.getPrefString("default_emission", ""),
                SharedPreferencesUtil.getPrefString("default_trees", ""));
        // 12345 km at 0.15 kg CO2 per km: 1.85 t, the CO2 of 103 trees
        assertEquals("103", ((TextView) dialog.findViewById(R.id.mileage_tv_s)).getText().toString());
        assertEquals("您的驾驶已减少碳排放1.85吨", ((TextView) dialog.findViewById(R.id.mileage_tv_t)).getText().toString());
        // Tapping the dialog's root view closes it.
        dialog.findViewById(R.id.mileage_dialog_parent).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameAndDataTopUpScreensShowTheCar() {
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // This screen is checked against literal values for xu's car, while the top-up screen
        // below is checked against the logged-in LoginRes.
        assertEquals("LSTAND00000000012", text(realName, R.id.tv_vin));
        assertEquals("13800000012", text(realName, R.id.tv_phone));
        // The esc button finishes each screen.
        realName.findViewById(R.id.esc).performClick();
        assertTrue(realName.isFinishing());

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals(xu.getFullvin(), text(recharge, R.id.tv_vin));
        recharge.findViewById(R.id.esc).performClick();
        assertTrue(recharge.isFinishing());
    }
}
