/*
 * Wraps android.util.Log's five levels behind a single LOG_ENABLE switch; while it is true, every
 * call passes the tag and message straight through.
 */
package com.synedex.assistantphone.jpush;

import android.util.Log;

public class Logger {

    /**
     * Constant, so setting it to false turns all five methods into no-ops.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }

    }

}
