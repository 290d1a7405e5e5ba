// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch: searches the
// stand-in's place list (PlaceList) instead of the AMap web service. With a SearchBound it finds
// the places within the radius of the centre (nearest first when asked); a keyword must occur in
// the name, type or address, a type in the type, a city (without a bound) in the city name or
// code. Results come page by page (page numbers from 0) to the listener on the main looper with
// code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final PoiResult result = new PoiResult(q, search(q, bound));
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, final SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PlaceList.all()) {
            if (!TextUtils.isEmpty(q.keyword) && !contains(item.getTitle(), q.keyword)
                    && !contains(item.getTypeDes(), q.keyword) && !contains(item.getSnippet(), q.keyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(q.category) && !contains(item.getTypeDes(), q.category)) {
                continue;
            }
            if (bound != null) {
                if (bound.center == null || bound.center.distanceTo(item.getLatLonPoint()) > bound.radiusInMeters) {
                    continue;
                }
            } else if (!TextUtils.isEmpty(q.city) && !contains(item.getCityName(), q.city)
                    && !q.city.equals(item.getCityCode()) && !q.city.equals(item.getAdCode())) {
                continue;
            }
            found.add(item);
        }
        if (bound != null && bound.center != null && bound.isDistanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(bound.center.distanceTo(a.getLatLonPoint()),
                            bound.center.distanceTo(b.getLatLonPoint()));
                }
            });
        }
        int size = q.pageSize > 0 ? q.pageSize : 20;
        int from = Math.max(0, q.pageNum) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** What to search for: keyword, type and city (each may be empty), page size and page number. */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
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

    /** A circle around a centre point. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
