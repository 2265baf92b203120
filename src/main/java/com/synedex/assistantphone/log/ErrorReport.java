/*
 * Logs errors and video progress through android.util.Log under one tag; the single instance is
 * built eagerly, holds no state, and drops null throwables.
 */
package com.synedex.assistantphone.log;

import android.util.Log;

/**
 * 异常和视频过程的记录
 */
public class ErrorReport {
    private static final String TAG = "ErrorReport";
    private static final ErrorReport INSTANCE = new ErrorReport();

    public static ErrorReport getInstance() {
        return INSTANCE;
    }

    public void handleException(Throwable t) {
        if (t != null) {
            Log.e(TAG, "请求异常", t);
        }
    }

    public void videoLog(String msg) {
        Log.i(TAG, msg);
    }
}
