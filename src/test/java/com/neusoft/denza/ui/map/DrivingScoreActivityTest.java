/*
 * Checks the driving-score screen against the car server's own figures. setUp logs in through
 * Records and stores the single-trip answer that StandIn.send returns for TRIP; it is the source
 * of most expected values. Each test reaches the screen the way a user does: openFromTheTripRow
 * taps a score button on RecordListActivity and builds DrivingScoreActivity from the intent that
 * tap started. tapRadar then switches the chart area by touching a radar label where it was drawn,
 * and the assertions compare what the views show or draw with the trip answer or with sums over
 * the trip's raw points.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.LogbookReq;
import com.neusoft.denza.data.request.LogbooksingleReq;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.data.response.LogbooksingleRes;
import com.neusoft.denza.view.BarView;
import com.neusoft.denza.view.LineChartView;
import com.neusoft.denza.view.PieChartLayout;
import com.neusoft.denza.view.PieChartView;
import com.neusoft.denza.view.RadarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A trip's driving score: opened from the trip row's score button; the radar shows the
 * scores the car server computed from the trip, and a tap on each of its items shows that item's
 * chart. The energy and prognosis charts are the app's own sums over the trip's points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DrivingScoreActivityTest {
    static {
        // A static initializer runs once, when the class is loaded, so it comes before every setUp
        // in this class.
        StandIn.start();
    }

    /** guo's morning trip of 2027-01-04. */
    private static final String TRIP = "1301";

    /**
     * Set again in each setUp, so every test compares against a fresh answer for the same vehicle
     * and trip id.
     */
    private LogbooksingleRes trip;

    @Before
    public void setUp() {
        StandIn.installProviders();
        Records.logIn("guo", "guo12345");
        LogbooksingleReq req = new LogbooksingleReq();
        req.setVin(Records.GUO_VIN);
        req.setId(TRIP);
        // The request uses the same vehicle and trip id that the screen is later expected to open,
        // so its scores and counts can be compared with the screen field by field.
        trip = (LogbooksingleRes) StandIn.send(req);
    }

    @After
    public void tearDown() {
        Records.logOut();
    }

    /** Taps the trip's score button on the records screen and opens what it starts. */
    private static DrivingScoreActivity openFromTheTripRow() {
        LogbookRes logbook = (LogbookRes) StandIn.send(new LogbookReq());
        // The records screen gets the logbook as an intent extra, the same way
        // RecordListActivityTest opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
                .putExtra(RecordListActivity.LOGBOOK_DATA, logbook);
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        ListView days = Records.page(records, 0);
        // Page 0 holds the trips; the wait for two day rows ensures the nested lists exist before
        // they are read.
        StandIn.await(() -> days.getChildCount() == 2);
        // Day row 1 is the earlier of the two days, and trip row 1 in it is the morning trip,
        // because trips are listed newest first.
        ListView firstDay = days.getChildAt(1).findViewById(R.id.listView);
        firstDay.getChildAt(1).findViewById(R.id.tv_scoreBtn).performClick();
        Intent started = shadowOf(records).getNextStartedActivity();
        // Confirms that the tap picked TRIP before the score screen is built, so a wrong row fails
        // here and not in a chart assertion.
        assertEquals(TRIP, started.getStringExtra(DrivingScoreActivity.LOG_ID));

        DrivingScoreActivity score = Robolectric.buildActivity(DrivingScoreActivity.class, started).setup().get();
        FrameLayout chart = score.findViewById(R.id.frameLayout);
        // Waits until the first chart has been added to the frame, so callers never see an empty
        // chart area.
        StandIn.await(() -> chart.getChildCount() > 0);
        return score;
    }

    /** Taps the radar's item with this label where the radar draws it. */
    private static void tapRadar(DrivingScoreActivity score, int label) {
        RadarView radar = score.findViewById(R.id.radarView);
        float[] at = Records.drawnAt(radar, score.getString(label));
        // Only ACTION_DOWN is sent, so the test relies on the radar switching charts on the down
        // event alone.
        radar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // the new chart is laid out
        shadowOf(Looper.getMainLooper()).idle();
        // The chart title must now read the label, so a touch that missed the label fails at this
        // point.
        assertEquals(score.getString(label), ((TextView) score.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * The chart being shown is the frame's first child.
     */
    private static View chart(DrivingScoreActivity score) {
        return ((FrameLayout) score.findViewById(R.id.frameLayout)).getChildAt(0);
    }

    /**
     * Depth-first search that includes the root itself and returns the first match in child order,
     * or null when no view of that type exists.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theRadarShowsTheTripsScoresAndEachItemShowsItsChart() {
        DrivingScoreActivity score = openFromTheTripRow();
        // a title bar of its height, with "驾驶历史" at its right, above the charts
        assertEquals(score.getResources().getDimensionPixelSize(R.dimen.title_bar_height), score.findViewById(R.id.header).getHeight());
        assertEquals("驾驶历史", text(score.getWindow().getDecorView(), R.id.title_right_txt));
        // at the bar's right edge, clear of the back arrow
        View history = score.findViewById(R.id.title_right_txt);
        View titleBar = (View) history.getParent();
        assertEquals(titleBar.getWidth() - titleBar.getPaddingRight(), history.getRight());
        // The back arrow must end at or before the history text's left edge, so the two do not
        // overlap.
        assertTrue(score.findViewById(R.id.title_left_btn).getRight() <= history.getLeft());

        List<String> radar = Records.drawnTexts(score.findViewById(R.id.radarView));
        // Each score must be the text drawn right after its label. If a label were not drawn at
        // all, indexOf gives -1 and the first drawn text would be compared instead.
        assertEquals(String.valueOf(trip.getEconomic()), radar.get(radar.indexOf("节能") + 1));
        assertEquals(String.valueOf(trip.getSmooth()), radar.get(radar.indexOf("平稳") + 1));
        assertEquals(String.valueOf(trip.getCommand()), radar.get(radar.indexOf("控车") + 1));
        assertEquals(String.valueOf(trip.getSafety()), radar.get(radar.indexOf("节约驾驶") + 1));
        assertEquals(String.valueOf(trip.getPrejudgment()), radar.get(radar.indexOf("驾驶预期") + 1));
        assertEquals(String.valueOf(trip.getGoal()), radar.get(radar.indexOf("综合评分") + 1));
        // This checks the trip data itself: the overall score is the plain sum of the five item
        // scores.
        assertEquals(trip.getEconomic() + trip.getSmooth() + trip.getCommand() + trip.getSafety() + trip.getPrejudgment(),
                trip.getGoal());
        // first the energy pie
        assertEquals("节能", text(score.getWindow().getDecorView(), R.id.tv_name));
        // Before any tap, the chart area holds the energy pie layout.
        assertTrue(chart(score) instanceof PieChartLayout);

        tapRadar(score, R.string.steady_txt);
        View line = chart(score);
        assertTrue(line instanceof LineChartView);
        assertEquals("08:02", text(line, R.id.chart_startTime));
        assertEquals("08:14", text(line, R.id.chart_endTime));

        tapRadar(score, R.string.control_txt);
        // The bar chart is nested inside the shown chart, so it is found by type.
        BarView bars = find(chart(score), BarView.class);
        ShadowCanvas drawn = Records.draw(bars);
        int[] counts = {trip.getGoodStart(), trip.getBadStart(), trip.getGoodStop(), trip.getBadStop(),
                trip.getGoodBend(), trip.getBadBend()};
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        // the y axis runs to 6 steps of max/6 rounded up; a bar of n is n/top of the axis span
        int top = 6 * (int) Math.ceil(max / 6.0);
        // The span is the view height minus 80 and 40 pixels. The xxhdpi qualifier keeps the pixel
        // sizes the same on every run.
        float span = bars.getHeight() - 80 - 40;
        // One rounded rectangle is drawn per count. The i-th one is matched to counts[i] in the
        // order good start, bad start, good stop, bad stop, good bend, bad bend, within half a
        // pixel.
        assertEquals(counts.length, drawn.getRoundRectPaintHistoryCount());
        for (int i = 0; i < counts.length; i++) {
            ShadowCanvas.RoundRectPaintHistoryEvent bar = drawn.getDrawnRoundRect(i);
            assertEquals(counts[i] * span / top, bar.bottom - bar.top, 0.5f);
        }

        tapRadar(score, R.string.save_driving_txt);
        View save = chart(score);
        // The four icons show the acceleration, deceleration, high-speed turn and hard turn counts
        // as the trip answer's strings.
        assertEquals(trip.getAcceleratenum(), text(save.findViewById(R.id.icon1), R.id.layout_txt2));
        assertEquals(trip.getDeceleratenum(), text(save.findViewById(R.id.icon2), R.id.layout_txt2));
        assertEquals(trip.getHighspeedturnnum(), text(save.findViewById(R.id.icon3), R.id.layout_txt2));
        assertEquals(trip.getHardturnnum(), text(save.findViewById(R.id.icon4), R.id.layout_txt2));

        tapRadar(score, R.string.prognosis_txt);
        // The prognosis chart is recognised only by having the constant-speed text.
        assertTrue(chart(score).findViewById(R.id.tv_constantSpeed) != null);
    }

    @Test
    public void theAppsEnergyAndPrognosisSumsMatchTheTripsTimesAndDistance() throws ParseException {
        DrivingScoreActivity score = openFromTheTripRow();

        // time per speed band from the car's own time stamps: an interval counts at the speed of
        // its end point (≤5, 5–30, 30–90, >90 km/h); standing still counts nothing
        JsonArray points = Records.points(Records.GUO_VIN, TRIP);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        double[] band = new double[4];
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            JsonObject a = points.get(i - 1).getAsJsonObject();
            JsonObject b = points.get(i).getAsJsonObject();
            double v = b.get("speed").getAsDouble();
            // An interval is skipped only when both ends stand still. Example: a point at speed 0
            // followed 30 s later by one at 20 km/h adds 30 s to band 1 (5–30 km/h).
            if (a.get("speed").getAsDouble() + v == 0) {
                continue;
            }
            double seconds = (format.parse(b.get("time").getAsString()).getTime()
                    - format.parse(a.get("time").getAsString()).getTime()) / 1000.0;
            band[v <= 5 ? 0 : v <= 30 ? 1 : v <= 90 ? 2 : 3] += seconds;
            total += seconds;
        }
        // the pie's slices in the app's order (30–90, ≤5, 5–30, >90 km/h, then a fixed 3 %); a
        // band the car did not drive in gets no slice
        List<Double> expected = new ArrayList<>();
        for (int i : new int[]{2, 0, 1, 3}) {
            if (band[i] > 0) {
                // Each share is scaled to 97 so that, with the fixed 3, the slices add up to 100.
                // Example: 600 s in band 2 and 120 s in band 0 out of 720 give 80.8, then 16.2,
                // then 3.0.
                expected.add(band[i] / total * 97);
            }
        }
        expected.add(3.0);
        List<String> shown = Records.drawnTexts(find(chart(score), PieChartView.class));
        assertEquals(shown.toString(), expected.size(), shown.size());
        for (int i = 0; i < shown.size(); i++) {
            // Each drawn text is read as a number once "%" is removed, and must be within one
            // point of the expected share. The message lists all drawn texts.
            assertEquals(shown.toString(), expected.get(i), Double.parseDouble(shown.get(i).replace("%", "")), 1.0);
        }

        // steady, gliding and other distance together make the trip's distance
        tapRadar(score, R.string.prognosis_txt);
        View prognosis = chart(score);
        double km = 0;
        for (int id : new int[]{R.id.tv_constantSpeed, R.id.tv_glide, R.id.tv_other}) {
            km += Double.parseDouble(text(prognosis, id).replace("km", ""));
        }
        // The three distances shown, with "km" removed, must add up to the trip's distance within
        // 0.05 km.
        assertEquals(Double.parseDouble(trip.getDistance()), km, 0.05);
    }
}
