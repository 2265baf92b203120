// Stand-in for the AMap 3D map SDK's BitmapDescriptor (the real renderer can't run here):
// a marker icon, given by a drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
