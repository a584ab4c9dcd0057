package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for AMap's search services (the AMap SDK is not served); not an AMap type.
 * The place list that GeocodeSearch and PoiSearch answer from, read once from the class-path
 * resource amap/places.json: an array of objects with name, address (street part), province,
 * city, district, type, lat and lng (GCJ-02, like AMap's own coordinates).
 */
public final class StandInPlaces {

    private static final String RESOURCE = "/amap/places.json";
    private static final double EARTH_RADIUS = 6371000.0;
    private static List<Place> places;

    private StandInPlaces() {
    }

    /** One place of the list. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String type;
        public final double latitude;
        public final double longitude;

        Place(String id, JSONObject json) throws JSONException {
            this.id = id;
            this.name = json.getString("name");
            this.address = json.getString("address");
            this.province = json.getString("province");
            this.city = json.getString("city");
            this.district = json.getString("district");
            this.type = json.getString("type");
            this.latitude = json.getDouble("lat");
            this.longitude = json.getDouble("lng");
        }

        /** Province, city (when not the same as the province), district and street address. */
        public String formattedAddress() {
            String cityPart = city.equals(province) ? "" : city;
            return province + cityPart + district + address;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(latitude, longitude), name, address);
        }

        /** Metres from this place to a point (great circle). */
        public double distanceTo(double lat, double lng) {
            return distance(latitude, longitude, lat, lng);
        }
    }

    /** All places, in file order. */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** The place nearest to a point, or null when the list is empty. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = place.distanceTo(lat, lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static List<Place> load() {
        InputStream in = StandInPlaces.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("class-path resource " + RESOURCE + " is missing");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), "UTF-8"));
            List<Place> list = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place("P" + (i + 1), array.getJSONObject(i)));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
