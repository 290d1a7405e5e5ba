// Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings: the map's on-screen controls.
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
