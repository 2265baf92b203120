// Stand-in for the AMap 3D map SDK's AMapUtils (the real renderer can't run here): hands a
// navigation on to the AMap app, or opens its download page.
package com.amap.api.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;

public class AMapUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(AMAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AMapException("AMap app not installed");
        }
        CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
        String source = TextUtils.isEmpty(label) ? context.getPackageName() : label.toString();
        LatLng target = para.getTargetPoint();
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(source)
                + "&lat=" + target.latitude + "&lon=" + target.longitude
                + "&dev=0&style=" + para.getNaviStyle();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(AMAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void getLatestAMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wap.amap.com/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
