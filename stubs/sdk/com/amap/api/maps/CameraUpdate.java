// Stand-in for the AMap 3D map SDK's CameraUpdate (the real renderer can't run here):
// a camera move, either a zoom step or a new target with a zoom level.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final float zoomBy;
    final LatLng target;
    final float zoom;

    CameraUpdate(float zoomBy, LatLng target, float zoom) {
        this.zoomBy = zoomBy;
        this.target = target;
        this.zoom = zoom;
    }
}
