package com.synedex.assistantphone.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synedex.assistantphone.utils.ConstantUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送自定义消息：救援消息（附加字段 type 为 rescue）转成 ConstantUtils.JPUSH_TYPE 广播，由安全服务页弹出接通框
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Logger.d(TAG, "收到推送消息：" + message + " 附加字段：" + extra);
        try {
            if (extra != null && "rescue".equals(new JSONObject(extra).optString("type"))) {
                context.sendBroadcast(new Intent(ConstantUtils.JPUSH_TYPE).setPackage(context.getPackageName()));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "附加字段不是json：" + extra);
        }
    }
}
