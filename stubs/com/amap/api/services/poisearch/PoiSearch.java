// Stand-in for AMap POI search (AMap's server): answers from places.json in this folder - within the bound's circle
// nearest first, else in the query's city - filtered by keyword and cut into pages; replies on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final String PLACES = "stubs/com/amap/api/services/poisearch/places.json";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** type(类别)在替身里不参与筛选 */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 页码从 0 开始 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored, while AMap's search uses it for its network requests.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The places file is read and filtered on the calling thread before the reply is posted,
        // whereas AMap runs the query off the caller's thread.
        final PoiResult result = new PoiResult(query, search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : places()) {
            boolean inArea = bound != null ? distance(bound.center, poi.getLatLonPoint()) <= bound.radius
                    : query.city.isEmpty() || query.city.equals(poi.getCityCode())
                    || query.city.equals(poi.getCityName()) || query.city.equals(poi.getAdCode());
            // Keywords match only as a plain substring of title or snippet, not through the
            // relevance matching of AMap's server.
            boolean named = poi.getTitle().contains(query.keyword) || poi.getSnippet().contains(query.keyword);
            if (inArea && named) {
                found.add(poi);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(poi -> distance(bound.center, poi.getLatLonPoint())));
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    private static List<PoiItem> places() {
        try (Reader reader = Files.newBufferedReader(Paths.get(PLACES), StandardCharsets.UTF_8)) {
            return Arrays.asList(new Gson().fromJson(reader, PoiItem[].class));
        } catch (IOException e) {
            // A missing or unreadable file gives an empty page that is still reported with the
            // success code, where AMap reports such failures with an error code.
            return new ArrayList<>();
        }
    }

    /** 两点间的球面距离(米) */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
