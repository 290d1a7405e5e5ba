// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap, a plain stand-in for the map renderer:
// it draws nothing but keeps the camera (centre and zoom). Every camera move is reported to the
// OnCameraChangeListener (onCameraChange, then onCameraChangeFinish) on the main looper; enabling
// the location layer activates the LocationSource, and a position it reports moves the camera there
// (location type 1, the default: only the first position).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public final class AMap {

    private final ViewGroup mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;
    private boolean movedToMyLocation;

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) {
                return;
            }
            if (myLocationStyle.getMyLocationType() != 1 || !movedToMyLocation) {
                movedToMyLocation = true;
                moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
            }
        }
    };

    AMap(ViewGroup mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style != null ? style : new MyLocationStyle();
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            movedToMyLocation = false;
            locationSource.activate(locationListener);
        } else {
            locationSource.deactivate();
        }
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3f, Math.min(20f, update.zoom));
        camera = new CameraPosition(target, zoom);
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(mapView, options);
    }

    /** Stops the location layer when the map view is destroyed. */
    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
