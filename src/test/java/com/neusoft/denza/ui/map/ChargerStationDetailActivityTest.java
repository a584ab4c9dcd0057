/*
 * Checks that the charger station detail screen shows the station handed to it in its Intent, with
 * each code worded the way the screen words it. A ChargerPoint is parsed by Gson from JSON and put
 * under ChargerStationDetailActivity.VALUES. The activity is then built with that Intent, and each
 * assertion reads one TextView through the text helper.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.data.response.ChargerPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Charger station detail: the station given in the Intent, as the app words its codes. */
@RunWith(RobolectricTestRunner.class)
public class ChargerStationDetailActivityTest {

    /**
     * The view looked up must be a TextView, or the cast throws.
     */
    private static String text(ChargerStationDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theGivenStationIsShownWithItsFeeMethodsStatusAndModels() {
        // a station as the app decodes it from the car server's charger list
        ChargerPoint station = new Gson().fromJson("{\"type\":\"0\",\"name\":\"福田中心区充电站\",\"distance\":\"2.5\","
                + "\"desc\":\"益田路6003号地下停车场\",\"operators\":\"城市充电\",\"sum\":\"12\",\"fee\":\"1\","
                + "\"chargingmethods\":\"1,5,0\",\"status\":\"1\",\"dcModel\":\"60,120\",\"acModel\":\"7\"}", ChargerPoint.class);
        // putExtra takes the ChargerPoint only as a Serializable or Parcelable, so that is how the
        // screen gets the station back from VALUES.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargerStationDetailActivity.class)
                .putExtra(ChargerStationDetailActivity.VALUES, station);
        ChargerStationDetailActivity screen = Robolectric.buildActivity(ChargerStationDetailActivity.class, intent).setup().get();

        assertEquals("专属充电桩", text(screen, R.id.title_middle_txt));
        assertEquals("专属充电桩 福田中心区充电站", text(screen, R.id.tv_chargeName));
        assertEquals("距离：2.5km", text(screen, R.id.tv_distance));
        assertEquals("地址：益田路6003号地下停车场", text(screen, R.id.tv_detailedAddress));
        assertEquals("运营商：城市充电", text(screen, R.id.tv_operators));
        assertEquals("充电桩数量：12", text(screen, R.id.tv_chargerNum));
        assertEquals("收费", text(screen, R.id.tv_isFree));
        // With fee 1, the charged label is also shown, not hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_isFree).getVisibility());
        // codes 1 and 0 in their order; an unknown code is left out
        assertEquals("充电方式：交流慢充,直流快充", text(screen, R.id.tv_chargerState));
        assertEquals("使用状态：充电中", text(screen, R.id.tv_free_busy_state));
        // The dcModel "60,120" is joined with wide gaps and a single kW after its last value, and
        // the acModel "7" adds "7kW", which gives "60    120kW    7kW".
        assertEquals("60    120kW    7kW", text(screen, R.id.tv_model));
    }
}
