package com.synedex.assistantphone.utils;

public class ConstantUtils {
    /** 救援推送广播 */
    public static final String JPUSH_TYPE = "com.synedex.assistantphone.JPUSH_RESCUE";
}
