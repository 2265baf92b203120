/*
 * Keeps the video call's shared state in static fields and hands out one lazily built instance
 * that owns the single ZegoAVKit. Each getInstance call recomputes userId and channelId from the
 * saved equipment and registration mobile. It then writes userId and its "Android-" name into the
 * video preferences, so the instance should be fetched after login data is saved. The static
 * getters read the saved terminal at call time and return "" when none is saved.
 */
package com.synedex.assistantphone.video;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.video.utils.PreferenceUtil;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * 视频通话的共享状态：频道、推拉流ID、本次呼叫号，以及发给救援中心的身份信息。
 * 身份信息取自保存的设备数据（BaseApplication.getEquipmentData）。
 */
public class VideoSettingsManager {
    private static final String APP_NAME = "Assistant";
    private static final String OS_TYPE = "Android";
    private static final int VIDEO_WIDTH = 480;
    private static final int VIDEO_HEIGHT = 640;

    /** 登录频道用的用户ID：终端 cid + "0" */
    public static String userId = "";
    /** 直连频道号：注册手机号去掉前两位，与 emitJoinClient 发送的 roomId 相同 */
    public static String channelId = "";
    /** 拍摄设备（三方）频道号，由 trigger 的 roomId 设置 */
    public static String three_channelId = "";
    public static String publishStreamId = "";
    public static String playStreamId = "";
    /** 本次呼叫号（callNo） */
    public static String rescueSessionId = "";
    public static boolean isDial = false;
    public static boolean isError = false;
    public static boolean isPlaying = false;

    private static VideoSettingsManager instance;
    private ZegoAVKit mZegoAVKit;

    private VideoSettingsManager() {
    }

    /** 每次取实例时按当前保存的设备数据刷新 userId 和 channelId */
    public static synchronized VideoSettingsManager getInstance() {
        if (instance == null) {
            instance = new VideoSettingsManager();
        }
        EquipmentBean equipment = BaseApplication.getInstance().getEquipmentData();
        if (equipment != null && equipment.getTerminal() != null) {
            // cid 25 gives userId "250". With no saved terminal, the previous userId (initially
            // "") is kept and still written to preferences below.
            userId = equipment.getTerminal().getCid() + "0";
        }
        String mobile = BaseApplication.getInstance().getRegisterMobile();
        // Needs at least three characters: "13800000001" gives channelId "800000001", while a
        // shorter or empty mobile leaves channelId unchanged.
        if (StringUtils.isNotEmpty(mobile) && mobile.length() > 2) {
            channelId = mobile.substring(2);
        }
        PreferenceUtil.getInstance().setStringValue(PreferenceUtil.KEY_USER_ID, userId);
        PreferenceUtil.getInstance().setStringValue(PreferenceUtil.KEY_USER_NAME, "Android-" + userId);
        return instance;
    }

    public ZegoAVKit getZegoAVKit() {
        if (mZegoAVKit == null) {
            // Created on first use and kept for the life of the singleton, so setZegoConfig and
            // every caller share one SDK object.
            mZegoAVKit = new ZegoAVKit();
        }
        return mZegoAVKit;
    }

    public ZegoAvConfig getZegoAvConfig() {
        // Returns a new 480×640 config on every call; it takes effect only after being passed to
        // setZegoConfig.
        return new ZegoAvConfig(VIDEO_WIDTH, VIDEO_HEIGHT);
    }

    public void setZegoConfig(ZegoAvConfig config) {
        getZegoAVKit().setAVConfig(config);
    }

    /** 操作者：当前终端的 terminalId */
    public static String getOpId() {
        EquipmentBean equipment = BaseApplication.getInstance().getEquipmentData();
        if (equipment == null || equipment.getTerminal() == null) {
            return "";
        }
        return StringUtils.defaultString(equipment.getTerminal().getTerminalId());
    }

    /** 设备识别码：当前终端的 imei（与 checkClient 的 idCode 相同） */
    public static String getIdCode() {
        EquipmentBean equipment = BaseApplication.getInstance().getEquipmentData();
        if (equipment == null || equipment.getTerminal() == null) {
            return "";
        }
        return StringUtils.defaultString(equipment.getTerminal().getImei());
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static String getOsType() {
        return OS_TYPE;
    }

    public static String getVersion() {
        return String.valueOf(BaseApplication.getInstance().getAppVersion());
    }
}
