/*
 * Handles custom push messages: the type field in the extras JSON picks the action. A rescue type
 * is turned into an in-app broadcast. An openVip type parses the message body and updates the
 * saved default-terminal data, but only when the push reports success and its imei matches the
 * saved terminal.
 */
package com.synedex.assistantphone.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.data.local.bean.register.EquipmentDataBean;
import com.synedex.assistantphone.data.local.bean.register.OpenVipPushContentBean;
import com.synedex.assistantphone.utils.ConstantUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送自定义消息（附加字段 type）：救援消息 rescue 转成 ConstantUtils.JPUSH_TYPE 广播，由安全服务页弹出接通框；
 * 开通会员消息 openVip（内容为 OpenVipPushContentBean）更新保存的默认终端会员信息
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Logger.d(TAG, "收到推送消息：" + message + " 附加字段：" + extra);
        try {
            // A missing extra gives an empty type, so nothing happens. JSON without a type field
            // also gives "" through optString. A non-JSON extra ends in the catch below.
            String type = extra == null ? "" : new JSONObject(extra).optString("type");
            if ("rescue".equals(type)) {
                // setPackage limits delivery to receivers inside this app's own package.
                context.sendBroadcast(new Intent(ConstantUtils.JPUSH_TYPE).setPackage(context.getPackageName()));
            } else if ("openVip".equals(type)) {
                updateMember(JsonParsingUtils.jsonToObjectForFastJson(message, OpenVipPushContentBean.class));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "附加字段不是json：" + extra);
        }
    }

    private void updateMember(OpenVipPushContentBean content) {
        EquipmentBean equipmentBean = BaseApplication.getInstance().getEquipmentData();
        // The push is ignored unless it parsed, reports success, a terminal is saved, and the imei
        // in the push equals the saved terminal's imei.
        if (content == null || !content.isSuccess() || equipmentBean == null
                || !equipmentBean.getTerminal().getImei().equals(content.getImei())) {
            return;
        }
        EquipmentDataBean data = equipmentBean.getData();
        // The road-rescue flag becomes the VIP flag. All four fields are copied onto the equipment
        // object, which the save below writes back under the key "equipmentBean".
        data.setVIP(content.isRoadRescue());
        data.setPMD(content.isPMD());
        data.setPMDMobile(content.getPMDMobile());
        data.setPMDMessage(content.getPMDMessage());
        BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
    }
}
