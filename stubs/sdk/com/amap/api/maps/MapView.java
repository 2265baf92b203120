// Stand-in for the AMap 3D map SDK's MapView (the real renderer can't run here): a plain frame
// with a map-coloured background that holds the marker icons and info window of its one AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Only a flat background is painted; the real MapView creates its map here.
        setBackgroundColor(0xFFF2EFE9);
    }

    /** no renderer to start */
    public void onResume() {
    }

    /** no renderer to stop */
    public void onPause() {
    }

    /** the camera is not kept across recreation */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
        removeAllViews();
    }
}
