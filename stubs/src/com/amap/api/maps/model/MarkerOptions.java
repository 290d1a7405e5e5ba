// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions: how a new marker looks.
package com.amap.api.maps.model;

public final class MarkerOptions {

    private boolean draggable;
    private BitmapDescriptor icon;

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
