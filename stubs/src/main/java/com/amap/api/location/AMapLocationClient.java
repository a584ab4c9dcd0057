package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

/**
 * Stand-in for AMap's location client (the AMap location SDK is not served). It has no
 * positioning hardware: each fix is read from the JVM system property {@value #PROPERTY}, given
 * as "lat,lng" (default {@value #DEFAULT_LAT_LNG}, central Shenzhen), with error code 0 and the
 * province, city and address of the nearest place of amap/places.json (StandInPlaces), as the
 * reverse-geocoding stand-in gives them. startLocation() posts the first fix to the listener on the
 * main looper, then one per interval unless the option is once-only; stopLocation() and
 * onDestroy() stop it.
 */
public class AMapLocationClient {

    /** System property holding the simulated position, "lat,lng". */
    public static final String PROPERTY = "amap.location";
    public static final String DEFAULT_LAT_LNG = "22.543099,114.057868";

    /** Repeated fixes are never closer together than this, in milliseconds. */
    private static final long MIN_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            }
            AMapLocation fix = currentFix();
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
            if (started) {
                handler.postDelayed(this, Math.max(option.getInterval(), MIN_INTERVAL));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    /** Starts, or restarts, reporting; the first fix is posted straight away. */
    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        String value = System.getProperty(PROPERTY, DEFAULT_LAT_LNG);
        String[] parts = value.split(",");
        double lat;
        double lng;
        try {
            if (parts.length != 2) {
                throw new NumberFormatException("expected two numbers");
            }
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    "System property " + PROPERTY + " must be \"lat,lng\", got \"" + value + "\"", e);
        }
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        StandInPlaces.Place place = StandInPlaces.nearest(lat, lng);
        if (place != null) {
            fix.setProvince(place.province);
            fix.setCity(place.city);
            fix.setAddress(place.formattedAddress());
        }
        return fix;
    }
}
