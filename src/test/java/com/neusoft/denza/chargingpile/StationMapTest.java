package com.neusoft.denza.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.ui.BaseApplication;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CheckDBEvent;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.presenter.MainMapPresenter;
import com.solbelio.chargingpilesdk.presenter.ScreenPresenter;
import com.solbelio.chargingpilesdk.search.adapter.ScreenOperatorAdapter;
import com.solbelio.chargingpilesdk.util.CryptoUtil;
import com.solbelio.chargingpilesdk.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The station map of the charging-station module: stations from the bundled database, the
 * screen's filters, the socket sync of station changes and a station's detail from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StationMapTest {
    static {
        StandIn.start();
    }

    private StationsHost host;
    private MainMapPresenter presenter;

    /** Receives the filter the operator grid posts (ScreenActivity does the same). */
    public static class FilterCatcher {
        final AtomicReference<CheckDBEvent> event = new AtomicReference<>();

        @Subscribe
        public void onFilter(CheckDBEvent e) {
            event.set(e);
        }
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSDK();
        host = Robolectric.buildActivity(StationsHost.class).setup().get();
        presenter = new MainMapPresenter(host, host);
    }

    @After
    public void tearDown() {
        presenter.detachView();
    }

    /** Loads the map's stations as MainMapActivity does on map load; the ids, in the database's order. */
    private List<Long> loadMap() {
        host.stations = null;
        presenter.loadStations();
        StandIn.await(() -> host.stations != null);
        List<Long> ids = new ArrayList<>();
        for (zhan_list s : host.stations) {
            ids.add(s.getId());
        }
        return ids;
    }

    private zhan_list station(long id) {
        for (zhan_list s : host.stations) {
            if (s.getId() == id) {
                return s;
            }
        }
        throw new AssertionError("no station " + id);
    }

    /** Runs presenter.syncStations/checkStationUpdate and waits for the threads they start. */
    private static void runAndJoinNewThreads(Runnable start) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        start.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
    }

    @Test
    public void mapShowsTheBundledStationsAndTheScreenFiltersNarrowThem() {
        // first load: the bundled database, without Tesla, private, free ("1") and closed stations
        assertEquals(Arrays.asList(1001L, 1002L, 1003L, 2001L, 2002L, 2003L), loadMap());
        // stored in BD-09, shown on the AMap map in GCJ-02: 福田中心区充电站 sits at its place
        zhan_list futian = station(1001);
        LatLng shown = new LatLng(Double.parseDouble(futian.getPoi_wei()), Double.parseDouble(futian.getPoi_jing()));
        assertTrue(AMapUtils.calculateLineDistance(shown, new LatLng(22.5404, 114.0566)) < 20);

        // the filter screen: the operators come from the server, the grid preselects the saved
        // ones and posts their SQL
        new ScreenPresenter(host, host).loadOperators();
        StandIn.await(() -> host.operators != null);
        FilterCatcher catcher = new FilterCatcher();
        EventBusUtil.register(catcher);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(new ScreenOperatorAdapter(host, host.operators, "特来电,南方电网"));
        host.setContentView(grid);
        StandIn.await(() -> catcher.event.get() != null);
        EventBusUtil.unregister(catcher);
        CheckDBEvent filter = catcher.event.get();
        assertEquals(" and (supplier='特来电' or supplier='南方电网')", filter.getSupplier_sql());
        assertEquals("特来电,南方电网", filter.getSupplier_string());

        // saved as ScreenActivity saves it, with fast piles and in-app payment checked
        MyApplication.putString("sql_supplier", filter.getSupplier_sql());
        MyApplication.putString("supplier_string", filter.getSupplier_string());
        MyApplication.putString("sql_speed_fast", " and fast_num != '0'");
        MyApplication.putString("sql_speed_slow", "");
        MyApplication.putString("speed_string", "1");
        MyApplication.putString("sql_appcost", " and own_pay = '1'");
        MyApplication.putString("appcost_string", "1");
        // the map reloads from its database with them
        assertEquals(Arrays.asList(1001L, 2001L), loadMap());
    }

    @Test
    public void socketSyncAddsUpdatesAndDeletesStations() throws InterruptedException {
        loadMap();
        // as MainMapActivity starts it: ask the server time, then the changes after log 0
        runAndJoinNewThreads(() -> presenter.checkStationUpdate("{\"fun\":\"timer\"}"));
        StandIn.await(() -> "3".equals(MyApplication.getLogId()));

        // 福田站充电站 added, 广州塔充电站 gone, 南山科技园充电站 now with 4 fast piles and in-app payment
        assertEquals(Arrays.asList(1001L, 1002L, 1003L, 2001L, 2003L, 1008L), loadMap());
        assertEquals(4, station(1002).getFast_num());
        assertEquals(1, station(1002).getOwn_pay());
        assertEquals(8, station(1002).getSlow_num());
    }

    @Test
    public void syncRequestWithAnOldSignatureIsRefused() throws InterruptedException {
        List<Long> before = loadMap();
        // signed for a time window long past
        String request = "{\"fun\":\"zhan_updata_ts\",\"timer\":\"" + CryptoUtil.md5("0YOUR_TIMER_SALT") + "\",\"logid\":\"0\"}";
        runAndJoinNewThreads(() -> presenter.syncStations(request));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", MyApplication.getLogId());
        assertEquals(before, loadMap());
    }

    @Test
    public void tappedStationsDetailComesEncryptedAndDecryptsIntoAZhan() {
        // a one-station cluster tapped on the map
        presenter.loadStationInfo("1001", "denza_1.0");
        StandIn.await(() -> host.detail != null);
        Zhan zhan = host.detail;
        assertEquals("福田中心区充电站", zhan.getZhan_name());
        assertEquals("益田路6003号地下停车场", zhan.getZhan_address());
        assertEquals("特来电", zhan.getSupplier());
        assertEquals("0755-8888000", zhan.getTelephone());
        assertEquals("114.06315", zhan.getPoi_jing());
        assertEquals(6, zhan.getDcNum());
        assertEquals("4.5", zhan.getLevel());
    }
}
