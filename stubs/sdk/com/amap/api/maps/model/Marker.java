// Stand-in for the AMap 3D map SDK's Marker (the real renderer can't run here). The AMap that adds
// the marker overrides showInfoWindow to show the window on its MapView.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    /** a marker on no map has no window to show */
    public void showInfoWindow() {
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
