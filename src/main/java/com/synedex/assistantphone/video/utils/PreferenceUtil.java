/*
 * Stores video settings in the private "video_settings" file through one lazily created instance.
 * VideoSettingsManager.getInstance writes the user ID and name here, and the getters read them
 * back, giving "" when unset.
 */
package com.synedex.assistantphone.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synedex.assistantphone.BaseApplication;

/**
 * 视频模块自己的配置文件（救援中心地址、频道用户）。
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "video_settings";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";

    private static PreferenceUtil instance;

    private PreferenceUtil() {
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    /**
     * Looked up through the application on every call, so the instance holds no Context but needs
     * BaseApplication to exist.
     */
    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getUserID() {
        return getStringValue(KEY_USER_ID, "");
    }

    public String getUserName() {
        return getStringValue(KEY_USER_NAME, "");
    }
}
