// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (the real renderer can't run here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(amount, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(0, target, zoom);
    }
}
