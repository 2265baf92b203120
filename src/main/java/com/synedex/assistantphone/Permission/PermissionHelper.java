/*
 * Runs a runtime permission request for an activity, taking the permission list, request code and
 * outcome callbacks from a PermissionInterface. requestPermissions asks only for permissions not
 * yet granted, or reports success at once. The host activity must pass its permission results to
 * requestPermissionsResult, which reports success or failure and returns true if the request code
 * matched.
 */
package com.synedex.assistantphone.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {

        // Null means either no permission is denied or the platform is below M, and in both cases
        // success is reported without asking.
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());

        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            // An empty grantResults array means the request was interrupted: nothing was granted.
            boolean result = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }

            if (result) {
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                mPermissionInterface.requestPermissionsFail();
            }
            // True tells the caller this request code was consumed; any other code returns false
            // with no callback.
            return true;
        }

        return false;
    }
}
