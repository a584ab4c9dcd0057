/*
 * Sends the app's own request objects to StandIn and checks the replies that the map screens read:
 * dealers filtered by region or keyword, and the car's last position. Logging in stores the reply
 * in ActionConst.loginData and sets islogin, and later requests take the VIN from that reply.
 * tearDown resets both fields, so no test sees another test's login.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DealerReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.request.SetcarReq;
import com.neusoft.denza.data.response.CarLastAdrRes;
import com.neusoft.denza.data.response.DealerData;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.utils.AppLanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The server answers the map screens rest on, through the app's own requests and parsing. */
@RunWith(RobolectricTestRunner.class)
public class DealerEndpointsTest {
    static {
        // Started once, when the class loads, so StandIn is running before any test's setUp.
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @After
    public void tearDown() {
        // These are static fields, so they are cleared after each test to keep one test's login
        // out of the next.
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    private static void login(String user, String password) {
        LoginReq login = new LoginReq();
        // The request takes its language from AppLanguageUtils, so a language chosen before login
        // goes out with it.
        login.setLang(AppLanguageUtils.getLanguage());
        login.setUser(user);
        login.setPassword(password);
        login.setAutoLogin(true);
        ActionConst.loginData = (LoginRes) StandIn.send(login);
        ActionConst.islogin = true;
    }

    /**
     * Asserts scode 2023 and that the reply's num equals the length of its list; two dealers must
     * come with num "2". It returns the names in reply order.
     */
    private static List<String> names(DealerReq req) {
        ResponseData reply = StandIn.send(req);
        assertEquals("2023", reply.getScode());
        List<String> names = new ArrayList<>();
        for (DealerData d : ((DealerRes) reply).getDealers()) {
            names.add(d.getDealerName());
        }
        assertEquals(String.valueOf(names.size()), ((DealerRes) reply).getNum());
        return names;
    }

    /**
     * A district picked in the English UI goes out with English names (DealerActivity sends
     * getNameEn); a keyword search (DealerServiceActivity) sends only key.
     */
    @Test
    public void dealersAreFilteredByRegionInEitherLanguageAndByKeyword() {
        // the English UI: requests carry lang "en", and the names in the popup are the English ones
        AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
        // The language is set before login, so the login request already carries it.
        login("demo", "demo1234");
        DealerReq district = new DealerReq();
        district.setPname("Guangdong");
        district.setCname("Shenzhen");
        district.setDname("Futian District");
        district.setKey("");
        List<String> futian = names(district);
        assertEquals(2, futian.size());
        // Comparing toString output also checks the order in which the dealers come back, not just
        // which ones.
        assertEquals("[Shenzhen Futian Centre, Shenzhen Huaqiangbei]", futian.toString());

        DealerReq keyword = new DealerReq();
        // The region fields are cleared, so the keyword is the only filter this request carries.
        keyword.setPname("");
        keyword.setCname("");
        keyword.setDname("");
        keyword.setKey("南站北路");
        assertEquals("[Guangzhou Panyu]", names(keyword).toString());
    }

    /** The map tab's car position: 1008 with longitude/latitude text, parsed into the car's LatLng. */
    @Test
    public void theCarsLastPositionComesAsALatLng() {
        login("lin", "lin12345");
        SetcarReq req = new SetcarReq();
        // The openId string picks the car-address query, and the VIN comes from the login reply
        // stored just before.
        req.setOpenId("getcaradrr");
        req.setVin(ActionConst.loginData.getVin());
        ResponseData reply = StandIn.send(req);
        assertEquals("1008", reply.getScode());
        // LatLng takes latitude first, so the reply must parse to latitude 22.5402 and longitude
        // 113.9546.
        assertEquals(new LatLng(22.5402, 113.9546), ((CarLastAdrRes) reply).getCarLanLng());
    }
}
