/*
 * Builds reply JSON by hand and checks which ResponseData class ParseControl.parseResult returns.
 * The scode picks the class, and status 472 picks Status472Res. Header fields survive body
 * decoding. An unknown scode, a non-200 status or an unparsable reply leaves a plain ResponseData.
 * For example, parse("500", "0", null) yields
 * {"rspHeader":{"status":"500","scode":"0","msg":"m","resTime":"t"}} with no rspBody key.
 */
package com.neusoft.denza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.response.CarLastAdrRes;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MsgResultRes;
import com.neusoft.denza.data.response.Status472Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseControlTest {

    /**
     * A null body leaves out the rspBody key entirely, rather than writing it as null.
     */
    private static ResponseData parse(String status, String scode, String body) {
        return new ParseControl().parseResult("{\"rspHeader\":{\"status\":\"" + status + "\",\"scode\":\""
                + scode + "\",\"msg\":\"m\",\"resTime\":\"t\"}" + (body == null ? "" : ",\"rspBody\":" + body) + "}");
    }

    @Test
    public void loginReplyKeepsItsHeaderAfterTheBodyIsDecoded() {
        // The body sets the session id, while status, scode and msg come from the header; all of
        // them must be present on the same object.
        ResponseData res = parse("200", "1002", "{\"user\":\"demo\",\"JSESSIONID\":\"s1\"}");
        assertTrue(res instanceof LoginRes);
        assertEquals("s1", ((LoginRes) res).getJSESSIONID());
        assertEquals("200", res.getStatus());
        assertEquals("1002", res.getScode());
        assertEquals("m", res.getMsg());
    }

    @Test
    public void listsAndPositionsAreBuiltItemByItem() {
        ResponseData msgs = parse("200", "1012", "{\"notices\":[{\"title\":\"a\"},{\"title\":\"b\"}]}");
        assertEquals(2, ((MsgResultRes) msgs).getResult().size());

        ResponseData pos = parse("200", "1008", "{\"longitude\":\"114.05\",\"latitude\":\"22.54\"}");
        // Latitude and longitude arrive as strings and come out as doubles in the LatLng.
        assertEquals(22.54, ((CarLastAdrRes) pos).getCarLanLng().latitude, 1e-9);
        assertEquals(114.05, ((CarLastAdrRes) pos).getCarLanLng().longitude, 1e-9);
    }

    @Test
    public void controlRepliesByStatus() {
        ResponseData ok = parse("200", "2002", "{\"controlID\":\"c1\"}");
        assertTrue(ok instanceof ControlInstructionRes);
        // Same scode 2002 as the success case, but status 472 selects Status472Res, so the status
        // is checked before the scode class.
        ResponseData lowBattery = parse("472", "2002", "{\"controlID\":\"c2\",\"eventId\":\"e\"}");
        assertTrue(lowBattery instanceof Status472Res);
        assertEquals("472", lowBattery.getStatus());
    }

    @Test
    public void unknownScodeOtherStatusAndBrokenRepliesStayPlain() {
        // assertSame on getClass demands exactly ResponseData, not any subclass of it.
        assertSame(ResponseData.class, parse("200", "9999", "{}").getClass());
        ResponseData refused = parse("500", "0", null);
        assertSame(ResponseData.class, refused.getClass());
        assertEquals("500", refused.getStatus());

        // a body that a branch needs but is missing ends as status 500 with the app's error text
        ActionConst.switchLanguage();
        ResponseData broken = parse("200", "1006", null);
        assertEquals("500", broken.getStatus());
        assertEquals(ActionConst.err, broken.getMsg());
        // Text that is not JSON at all also ends with status 500 instead of throwing.
        assertEquals("500", new ParseControl().parseResult("not json").getStatus());
    }
}
