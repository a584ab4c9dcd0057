/*
 * Tests AverageKmActivity, reached either from RecordListActivity's button with a logbook or
 * started directly, by checking its three summary texts and the HistogramView it adds to
 * data_form. Records does the login, drawing and collecting of drawn texts, and StandIn.await
 * polls until the asynchronous reply has filled the screen. A logbook with two trip days yields
 * figures and a seven-day chart; a car with no trips yields dashes and no chart.
 */
package com.neusoft.denza.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.data.request.LogbookReq;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.ui.dialog.HistogramView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Average mileage: the three figures and the histogram of the last seven days. */
@RunWith(RobolectricTestRunner.class)
public class AverageKmActivityTest {
    static {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps the next test's login from mixing with this one.
        Records.logOut();
    }

    private static String text(AverageKmActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The histogram once its bars have grown (the animation runs as the screen is drawn). */
    private static HistogramView grownHistogram(AverageKmActivity screen) {
        LinearLayout form = screen.findViewById(R.id.data_form);
        // The chart is added only after the reply arrives, so the form starts empty.
        StandIn.await(() -> form.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first draw starts the bar animation; two seconds of clock then let it finish before
        // the second draw.
        Records.draw(form);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Records.draw(form);
        return (HistogramView) form.getChildAt(0);
    }

    /** Taps the bar of day i (0 … 6), as the user does to see its km, and returns the texts drawn then. */
    private static List<String> tapBar(HistogramView chart, int i) {
        float density = chart.getResources().getDisplayMetrics().density;
        // Removes 15 dp of padding on each side and splits the rest into 8 columns; at density 1
        // and 390 px width, (390 − 30) / 8 = 45.
        float column = (chart.getWidth() - 30 * density) / 8;
        // Day i falls at 15 dp plus i + 1 columns: with the numbers above, day 5 is at 15 + 45 × 6
        // = 285.
        float x = 15 * density + column * (i + 1);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, and the texts are read right after it.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        return Records.drawnTexts(chart);
    }

    @Test
    public void theRecordsButtonOpensTheAverageWithTheLastSevenDays() {
        Records.logIn("guo", "guo12345");
        LogbookRes logbook = (LogbookRes) StandIn.send(new LogbookReq());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
                .putExtra(RecordListActivity.LOGBOOK_DATA, logbook);
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        ListView days = Records.page(records, 0);
        View button = ((View) days.getParent()).findViewById(R.id.average_km_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Building the screen from the intent the button started gives it the same extras the app
        // would pass.
        Intent started = shadowOf(records).getNextStartedActivity();
        AverageKmActivity screen = Robolectric.buildActivity(AverageKmActivity.class, started).setup().get();
        StandIn.await(() -> !"--".equals(text(screen, R.id.sum_km)));

        // 23.4 km in 29 minutes on two days
        assertEquals("11.7", text(screen, R.id.average_km));
        assertEquals("23.4", text(screen, R.id.sum_km));
        // 29 minutes is shown in hours with one decimal: 29 / 60 ≈ 0.48, which rounds to 0.5; the
        // average is 23.4 / 2 = 11.7.
        assertEquals("0.5", text(screen, R.id.sum_time));
        HistogramView chart = grownHistogram(screen);
        List<String> drawn = Records.drawnTexts(chart);
        List<String> days7 = Arrays.asList("30日", "31日", "1日", "2日", "3日", "4日", "5日");
        // The seven labels run across a month end (30, 31, then 1 to 5), so they are located by
        // the first one rather than by a fixed index.
        assertEquals(days7, drawn.subList(drawn.indexOf("30日"), drawn.indexOf("30日") + 7));
        // 15.3 km on the 4th, 8.1 km on the 5th; the axis runs to 100
        assertTrue(drawn.contains("100"));
        // The tapped labels are whole numbers: 15.3 shows as "15" and 8.1 as "8".
        assertTrue(tapBar(chart, 5).contains("15"));
        assertTrue(tapBar(chart, 6).contains("8"));
    }

    @Test
    public void aCarWithoutTripsShowsDashesAndNoChart() {
        // demo's car has no trips: the reply has no days, so nothing is charted
        Records.logIn("demo", "demo1234");
        AverageKmActivity screen = Robolectric.buildActivity(AverageKmActivity.class).setup().get();
        // "0.0" rather than "--" shows that the reply has been handled.
        StandIn.await(() -> "0.0".equals(text(screen, R.id.sum_km)));

        assertEquals("--", text(screen, R.id.average_km));
        LinearLayout form = screen.findViewById(R.id.data_form);
        // No child means no histogram was added for an empty reply.
        assertEquals(0, form.getChildCount());
    }
}
