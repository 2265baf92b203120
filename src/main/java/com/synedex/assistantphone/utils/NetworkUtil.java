/*
 * Reads the device's ANDROID_ID through the application's content resolver, so BaseApplication
 * must already exist when getImei is called.
 */
package com.synedex.assistantphone.utils;

import android.provider.Settings;

import com.synedex.assistantphone.BaseApplication;

/**
 * 手机标识
 */
public class NetworkUtil {

    /**
     * 手机的设备码（系统不再给出IMEI，用ANDROID_ID）
     */
    public static String getImei() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
