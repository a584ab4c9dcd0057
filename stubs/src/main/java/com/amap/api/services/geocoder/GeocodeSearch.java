package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's GeocodeSearch (the AMap SDK is not served). Reverse geocoding answers from
 * the stand-in's place list (amap/places.json): the formatted address and city are those of the
 * place nearest to the query point, and the nearby places (getPois) are those within the query
 * radius or 5 km, whichever is larger, nearest first, at most 10. The result goes to
 * onRegeocodeSearched with code 1000 (AMapException.CODE_AMAP_SUCCESS), posted to the main looper.
 */
public class GeocodeSearch {

    /** Coordinate type of AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final double MIN_NEARBY_METRES = 5000;
    private static final int MAX_NEARBY = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            throw new IllegalArgumentException("the query needs a point");
        }
        final RegeocodeResult result = new RegeocodeResult(query, addressAt(query));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener current = listener;
                if (current != null) {
                    current.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress addressAt(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        StandInPlaces.Place nearest = StandInPlaces.nearest(point.getLatitude(), point.getLongitude());
        if (nearest == null) {
            return new RegeocodeAddress("", "", new ArrayList<PoiItem>());
        }
        double reach = Math.max(MIN_NEARBY_METRES, query.getRadius());
        List<StandInPlaces.Place> nearby = new ArrayList<StandInPlaces.Place>();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            if (place.distanceTo(point.getLatitude(), point.getLongitude()) <= reach) {
                nearby.add(place);
            }
        }
        Collections.sort(nearby, new Comparator<StandInPlaces.Place>() {
            @Override
            public int compare(StandInPlaces.Place a, StandInPlaces.Place b) {
                return Double.compare(a.distanceTo(point.getLatitude(), point.getLongitude()),
                        b.distanceTo(point.getLatitude(), point.getLongitude()));
            }
        });
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (int i = 0; i < nearby.size() && i < MAX_NEARBY; i++) {
            pois.add(nearby.get(i).toPoiItem());
        }
        return new RegeocodeAddress(nearest.formattedAddress(), nearest.city, pois);
    }
}
