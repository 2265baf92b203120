/*
 * Supplies PermissionHelper's request code and permission list, and receives its success or
 * failure result.
 */
package com.synedex.assistantphone.Permission;

/**
 * 权限结果回调接口
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();

}
