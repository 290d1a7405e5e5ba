// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker: a marker on the map view.
// Pinned to screen pixels, it shows its icon as an ImageView standing on that point of the view.
package com.amap.api.maps.model;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class Marker {

    private final ViewGroup mapView;
    private final MarkerOptions options;
    private ImageView iconView;

    /** Made by AMap.addMarker. */
    public Marker(ViewGroup mapView, MarkerOptions options) {
        this.mapView = mapView;
        this.options = options;
    }

    public void setPositionByPixels(int x, int y) {
        if (options.getIcon() == null) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(mapView.getContext());
            iconView.setImageResource(options.getIcon().getResourceId());
            mapView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        int w = iconView.getDrawable() != null ? iconView.getDrawable().getIntrinsicWidth() : 0;
        int h = iconView.getDrawable() != null ? iconView.getDrawable().getIntrinsicHeight() : 0;
        iconView.setTranslationX(x - w / 2f);
        iconView.setTranslationY(y - h);
    }

    /** The marker has no title or snippet, so there is no info window to show. */
    public void showInfoWindow() {
    }
}
