/*
 * Adds a short toast helper to the Logger log methods; a null context is ignored and never reaches
 * Toast.makeText.
 */
package com.synedex.assistantphone.log;

import android.content.Context;
import android.widget.Toast;

import com.synedex.assistantphone.jpush.Logger;

/**
 * 日志和提示工具，i/v/d/w/e 由 Logger 提供
 */
public class LogUtils extends Logger {

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
