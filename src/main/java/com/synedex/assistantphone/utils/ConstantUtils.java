/*
 * Holds the broadcast action and permission names shared across the app.
 */
package com.synedex.assistantphone.utils;

public class ConstantUtils {
    /** 救援推送广播 */
    public static final String JPUSH_TYPE = "com.synedex.assistantphone.JPUSH_RESCUE";
    /** 应用内广播的接收权限（签名级，清单里声明）：其他应用发的广播收不到 */
    public static final String BROADCAST_PERMISSION = "com.synedex.assistantphone.permission.BROADCAST";
}
