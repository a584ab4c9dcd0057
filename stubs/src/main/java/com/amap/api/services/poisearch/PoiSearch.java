package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap's PoiSearch (the AMap SDK is not served). Keyword search over the stand-in's
 * place list (amap/places.json): every word of the keyword must occur (ignoring case) in the
 * place's name, address, district or type; a category, if given, must occur in the type; a city,
 * if given, must match the place's city ("深圳" and "深圳市" both match 深圳市). Places whose
 * name matches come first, then the others, each in list order. Pages count from 0 (default size
 * 20). When a city-limited search finds nothing, the cities where the keyword does match are
 * given as suggestions. The result goes to onPoiSearched with code 1000
 * (AMapException.CODE_AMAP_SUCCESS), posted to the main looper.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search for: keyword, category, city, and which page of how many places. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private volatile OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search(query);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener current = listener;
                if (current != null) {
                    current.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static PoiResult search(Query query) {
        String[] words = words(query.query);
        List<StandInPlaces.Place> byName = new ArrayList<StandInPlaces.Place>();
        List<StandInPlaces.Place> others = new ArrayList<StandInPlaces.Place>();
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        List<String> suggestedNames = new ArrayList<String>();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            if (words.length == 0 || !matchesKeyword(place, words) || !matchesCategory(place, query.category)) {
                continue;
            }
            if (!matchesCity(place, query.city)) {
                if (!suggestedNames.contains(place.city)) {
                    suggestedNames.add(place.city);
                }
                continue;
            }
            if (containsAll(place.name, words)) {
                byName.add(place);
            } else {
                others.add(place);
            }
        }
        List<StandInPlaces.Place> found = new ArrayList<StandInPlaces.Place>(byName);
        found.addAll(others);
        if (found.isEmpty()) {
            for (String name : suggestedNames) {
                suggestions.add(new SuggestionCity(name));
            }
        }
        int size = Math.max(1, query.pageSize);
        int from = Math.max(0, query.pageNum) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i).toPoiItem());
        }
        return new PoiResult(query, page, suggestions);
    }

    private static String[] words(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return new String[0];
        }
        return keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
    }

    private static boolean matchesKeyword(StandInPlaces.Place place, String[] words) {
        String text = place.name + " " + place.address + " " + place.district + " " + place.type;
        return containsAll(text, words);
    }

    private static boolean containsAll(String text, String[] words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesCategory(StandInPlaces.Place place, String category) {
        return category == null || category.trim().isEmpty() || place.type.contains(category.trim());
    }

    private static boolean matchesCity(StandInPlaces.Place place, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String wanted = city.trim();
        return place.city.startsWith(wanted) || wanted.startsWith(place.city);
    }
}
