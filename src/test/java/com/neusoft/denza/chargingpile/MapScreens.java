package com.neusoft.denza.chargingpile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the module's map, search and route screens do on them as a user would. */
final class MapScreens {

    private MapScreens() {
    }

    /** Keeps the module's events (BaseEvent) that the screens post. */
    public static class Events {
        final List<BaseEvent> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent event) {
            seen.add(event);
        }

        BaseEvent last(String type) {
            BaseEvent found = null;
            for (BaseEvent e : seen) {
                if (type.equals(e.getType())) {
                    found = e;
                }
            }
            return found;
        }
    }

    /** Runs what is due on the main looper, layout frames included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of the list at this adapter position, laid out (scrolled to if needed). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The text of the view with this id in each of the first count rows. */
    static List<String> texts(RecyclerView list, int count, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The text of the view with this id in every row of the list. */
    static List<String> texts(RecyclerView list, int id) {
        return texts(list, list.getAdapter().getItemCount(), id);
    }

    /** The markers on the map, as it draws them. */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(MapView mapView) {
        try {
            Field field = AMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            return new ArrayList<>((List<Marker>) field.get(mapView.getMap()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Taps the map view with a finger at the middle of the marker's icon. */
    static void tap(MapView mapView, Marker marker) {
        LatLngBounds shown = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
        LatLng p = marker.getPosition();
        float x = (float) ((p.longitude - shown.southwest.longitude)
                / (shown.northeast.longitude - shown.southwest.longitude) * mapView.getWidth());
        float y = (float) ((worldY(p.latitude) - worldY(shown.northeast.latitude))
                / (worldY(shown.southwest.latitude) - worldY(shown.northeast.latitude)) * mapView.getHeight());
        y -= (marker.getAnchorV() - 0.5f) * marker.getIcon().getBitmap().getHeight();
        if (!(x > 0 && x < mapView.getWidth() && y > 0 && y < mapView.getHeight())) {
            throw new AssertionError("marker is not on screen");
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle();
    }
}
