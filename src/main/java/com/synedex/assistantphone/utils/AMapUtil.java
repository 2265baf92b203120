/*
 * Turns on the my-location layer of the map passed in, which must not be null.
 */
package com.synedex.assistantphone.utils;

import com.amap.api.maps.AMap;

/**
 * 高德地图初始化
 */
public class AMapUtil {

    public static void amapInit(AMap aMap) {
        // 显示定位点，位置变化回调 OnMyLocationChangeListener
        aMap.setMyLocationEnabled(true);
    }
}
