// Stand-in for the AMap 3D map SDK's UiSettings (the real renderer can't run here): gesture switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
