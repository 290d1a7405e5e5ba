// Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdate: a camera move (a new centre
// and/or a new zoom).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    /** Null to keep the centre. */
    final LatLng target;
    /** NaN to keep the zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
