// Stand-in for the AMap 3D map SDK's AMapException (the real renderer can't run here).
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
