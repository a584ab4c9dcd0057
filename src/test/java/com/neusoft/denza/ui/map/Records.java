package com.neusoft.denza.ui.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.LoginRes;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * For the record screens' tests: logging in and requests through the app's own NetControl, the
 * stand-in's record data (records.json), what the stand-in map holds, and the text a view draws.
 */
final class Records {
    /** guo: trips on two days and two charges; tang: a trip a week for twelve weeks. */
    static final String GUO_VIN = "LSTAND00000000013";
    static final String TANG_VIN = "LSTAND00000000113";

    private Records() {
    }

    /** Logs in as the app does and makes the account the app's logged-in one. */
    static LoginRes logIn(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        LoginRes login = (LoginRes) StandIn.send(req);
        ActionConst.loginData = login;
        ActionConst.islogin = true;
        return login;
    }

    static void logOut() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** The points (time, lat, lng, speed) of a trip of this car as the stand-in keeps them. */
    static JsonArray points(String vin, String tripId) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Records.class.getResourceAsStream("/standin/records.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement car : seed.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("vin").getAsString().equals(vin)) {
                for (JsonElement trip : car.getAsJsonObject().getAsJsonArray("trips")) {
                    if (trip.getAsJsonObject().get("id").getAsString().equals(tripId)) {
                        return trip.getAsJsonObject().getAsJsonArray("points");
                    }
                }
            }
        }
        throw new AssertionError("no trip " + tripId);
    }

    /** The day list of the records screen's pager page 0 (trips) or 1 (charges). */
    static ListView page(RecordListActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (index == 0 ? f instanceof RecordListPageFragment : f instanceof RecordListChargeFragment) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** The lines on the stand-in map of this view (the stand-in keeps them; AMap has no getter). */
    static List<Polyline> polylines(MapView mapView) {
        return overlays(mapView.getMap(), "polylines");
    }

    /** The markers on the stand-in map of this view. */
    static List<Marker> markers(MapView mapView) {
        return overlays(mapView.getMap(), "markers");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> overlays(AMap map, String field) {
        try {
            Field f = AMap.class.getDeclaredField(field);
            f.setAccessible(true);
            return new ArrayList<>((List<T>) f.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the view at its laid-out size on a canvas that keeps what was drawn. */
    static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The texts the view draws, in drawing order. */
    static List<String> drawnTexts(View view) {
        ShadowCanvas drawn = draw(view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Where the view draws this text (x, y of its last drawing), or null. */
    static float[] drawnAt(View view, String text) {
        ShadowCanvas drawn = draw(view);
        float[] at = null;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
            if (text.equals(e.text)) {
                at = new float[]{e.x, e.y};
            }
        }
        return at;
    }
}
