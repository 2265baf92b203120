/*
 * Static runtime-permission checks and requests that call the runtime APIs only on API 23 (M) and
 * above; on older versions every permission counts as granted and nothing is requested.
 */
package com.synedex.assistantphone.Permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * 快速判断是否已经获取到权限
     */
    public static boolean hasPermission(Context context, String permission) {

        if (Build.VERSION.SDK_INT >= 23) {
            int ret = context.checkSelfPermission(permission);
            return ret == PackageManager.PERMISSION_GRANTED;
        }

        // Below API 23 permissions are granted at install time, so the check reports true.
        return true;
    }
    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, String[] permission, int requestCode) {
        // On older versions this does nothing, so no permission result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permission, requestCode);
        }
    }
    /**
     * 获取拒绝的权限
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedList = new ArrayList<String>();
            for (String permission : permissions) {
                int ret = context.checkSelfPermission(permission);

                if (ret != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            // An empty list returns null rather than an empty array, so callers must test for
            // null; with two permissions that are both granted, for example, the result is null.
            if (deniedList.size() > 0) {
                String[] deniedPermissions = new String[deniedList.size()];
                deniedList.toArray(deniedPermissions);
                return deniedPermissions;
            }
        }
        return null;
    }
}
