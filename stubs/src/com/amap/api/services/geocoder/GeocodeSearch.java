// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch: reverse-geocodes
// a point to the nearest place of the stand-in's place list (PlaceList), whose province, city,
// district and street address make the formatted address; the result reaches the listener on the
// main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final int CODE_SUCCESS = 1000;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem item : PlaceList.all()) {
            double d = query.getPoint().distanceTo(item.getLatLonPoint());
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        RegeocodeAddress address = null;
        if (nearest != null) {
            String format = nearest.getProvinceName()
                    + (nearest.getProvinceName().equals(nearest.getCityName()) ? "" : nearest.getCityName())
                    + nearest.getAdName() + nearest.getSnippet() + nearest.getTitle();
            address = new RegeocodeAddress(format, nearest.getCityCode());
        }
        final RegeocodeResult result = new RegeocodeResult(query, address);
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
