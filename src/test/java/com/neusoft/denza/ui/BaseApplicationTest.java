/*
 * Checks what the Robolectric application sets up. onCreate makes it the value of
 * BaseApplication.getInstance and sets ActionConst.width to BaseApplication.width / 5. initSDK
 * starts MobileService first, then fills a location and a push client id asynchronously, and opens
 * a station database. The location fix comes from the "amap.location" system property, which is
 * set before initSDK and cleared afterwards.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.net.cachemanager.MobileService;
import com.solbelio.chargingpilesdk.model.entity.table.CityRecord;
import com.solbelio.chargingpilesdk.util.InitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void onCreateSetsUpTheApplication() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The application Robolectric created must be the one BaseApplication.getInstance returns.
        assertSame(app, BaseApplication.getInstance());
        assertEquals(BaseApplication.width / 5, ActionConst.width);
    }

    @Test
    public void initSdkStartsServiceLocationPushAndStationDatabase() {
        // Set before initSDK so the location read during setup gives exactly these coordinates.
        System.setProperty("amap.location", "22.506,113.948");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.initSDK();

        // The first started service must be MobileService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MobileService.class.getName(), service.getComponent().getClassName());

        // Location and client id arrive separately and asynchronously, so the wait covers both
        // before anything is read.
        StandIn.await(() -> app.mLocation != null
                && !LoginModel.getInstance().getClientid(app).isEmpty());
        assertEquals(22.506, app.mLatitude, 1e-9);
        assertEquals(113.948, app.mLongitude, 1e-9);
        // the address of the place there, as the map tab and the dealer filters show it
        assertEquals("广东省深圳市南山区滨海大道沿线", app.mLocation.getAddress());

        // The insert followed by load, keyed by the city name, shows the DAO session from InitUtil
        // is open and writable.
        CityRecord city = new CityRecord("深圳市", "1", "shenzhen", "114.1", "22.5", "0");
        InitUtil.getInstance().getDaoSession().getCityRecordDao().insert(city);
        assertNotNull(InitUtil.getInstance().getDaoSession().getCityRecordDao().load("深圳市"));
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not get this fixed location.
        System.clearProperty("amap.location");
    }
}
