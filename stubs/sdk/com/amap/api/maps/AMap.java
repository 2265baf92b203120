// Stand-in for the AMap 3D map SDK's AMap (the real renderer can't run here): keeps the camera,
// shows each marker as an icon on its MapView and a marker's info window as a child view, and hands
// the platform's location fixes to the OnMyLocationChangeListener while my-location is on.
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private float cameraZoom = 10;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        // Only the camera fields change; nothing is redrawn, whereas AMap moves the visible map.
        if (update.target != null) {
            cameraTarget = update.target;
            cameraZoom = update.zoom;
        } else {
            cameraZoom += update.zoomBy;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        Context context = mapView.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(platformListener);
        // Fixes come straight from the platform LocationManager, and only when fine location is
        // granted; no own-location marker is drawn, unlike AMap.
        if (enabled && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            for (String provider : locationManager.getAllProviders()) {
                locationManager.requestLocationUpdates(provider, 2000, 0, platformListener, Looper.getMainLooper());
            }
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getIcon() != null) {
            ImageView icon = new ImageView(mapView.getContext());
            icon.setImageResource(options.getIcon().getResourceId());
            // Every icon is centred in the MapView whatever the marker's position, unlike AMap,
            // which draws it at its LatLng.
            mapView.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return new Marker(options) {
            @Override
            public void showInfoWindow() {
                showInfoWindowOf(this);
            }
        };
    }

    private void showInfoWindowOf(Marker marker) {
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = view;
        if (view != null) {
            // The window always sits at the top centre, not above its marker as in AMap.
            mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
    }
}
