// Stand-in for the AMap search SDK's com.amap.api.services.help.Inputtips: suggests the places of
// the stand-in's place list (PlaceList) whose name or address contains the typed keyword (in the
// given city, if any), delivered to the listener on the main looper with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int CODE_SUCCESS = 1000;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * This stub matches the keyword against its local place list rather than querying the AMap web
     * service, and it always reports code 1000 (success), never an error code.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        String city = query.getCity();
        if (!keyword.isEmpty()) {
            for (PoiItem item : PlaceList.all()) {
                boolean match = item.getTitle().contains(keyword)
                        || (item.getSnippet() != null && item.getSnippet().contains(keyword));
                boolean inCity = TextUtils.isEmpty(city) || item.getCityName().contains(city)
                        || city.equals(item.getCityCode()) || city.equals(item.getAdCode());
                if (match && inCity) {
                    String district = item.getProvinceName()
                            + (item.getProvinceName().equals(item.getCityName()) ? "" : item.getCityName())
                            + item.getAdName();
                    tips.add(new Tip(item.getPoiId(), item.getTitle(), district, item.getLatLonPoint()));
                }
            }
        }
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, CODE_SUCCESS);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
