/*
 * Holds process-wide socket settings in static fields and builds a Socket.IO client from them.
 * setWebSocketConfig derives the server URL from a config bean and saves it, or restores the saved
 * value when given null. getSocket runs that step lazily while the URL is still empty, then
 * creates a client whose handshake query carries device and app identifiers. The URL and the
 * latest client are shared statics, so every caller sees the most recent values.
 */
package com.synedex.assistantphone.video.websocket;

import android.text.TextUtils;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.data.local.bean.ws.WSConfigBean;
import com.synedex.assistantphone.log.LogUtil;
import com.synedex.assistantphone.utils.NetworkUtil;
import com.synedex.assistantphone.video.VideoSettingsManager;
import com.synedex.assistantphone.video.utils.PreferenceUtil;

import io.socket.client.IO;

/**
 * Describe:websocket配置类
 */
public class WebSocketConfig {
    public static final String TAG = "WebSocketConfig";
    /**
     * websocket地址
     */
    public static String websocketUrl;
    /**
     * 连接成功code
     */
    public static int SOCKET_CODE_CONNECT = 0x01;
    /**
     * 连接失败code
     */
    public static int SOCKET_CODE_CONNECT_ERROR = 0x02;
    /**
     * Latest client made by getSocket, or null after a failed attempt; earlier references held
     * elsewhere are not updated.
     */
    public static io.socket.client.Socket mSocket;
    public static void setWebSocketConfig(WSConfigBean wsConfigBean){
        if(wsConfigBean!=null){
            websocketUrl = "http://"+wsConfigBean.getIp()+":"+wsConfigBean.getPort()+"/iPhoneSpace";
            PreferenceUtil.getInstance().setStringValue("websocketUrl",websocketUrl);
        }else{
            // With no bean and nothing saved, the URL stays empty.
            websocketUrl = PreferenceUtil.getInstance().getStringValue("websocketUrl","") ;
        }
        LogUtil.e(TAG,"---[设置websocket连接地址]  websocketUrl="+websocketUrl);
    }
    /**
     * Every call builds a new client and replaces mSocket. If anything throws, the error is
     * printed and null is returned.
     */
    public static io.socket.client.Socket getSocket(){
        try {
            // The config bean is read from the application only while no URL has been set; a null
            // bean falls back to the saved value.
            if(TextUtils.isEmpty(websocketUrl)){
                BaseApplication application =  BaseApplication.getInstance();
                setWebSocketConfig(application.getwebSocketConfigBean().getData());
            }
            IO.Options options = new IO.Options();
            // The handshake query lists registered mobile, IMEI, id code, app name, OS type and
            // app version as key=value pairs joined with &.
            options.query = "mobile=" + BaseApplication.getInstance().getRegisterMobile()+"&mobileCode="+
                    NetworkUtil.getImei()+"&idCode="+ VideoSettingsManager.getIdCode()+"&appName="+ VideoSettingsManager.getAppName()+"&osType="+ VideoSettingsManager.getOsType()+"&appVersion="+
                    BaseApplication.getInstance().getAppVersion();
            mSocket = IO.socket(websocketUrl,options);
            LogUtil.e(TAG,"---[实例化WebSocket]：socket"+mSocket.toString()+",连接服务端地址："+websocketUrl);
        } catch (Exception e) {
            e.printStackTrace();
            mSocket = null;
        }
        return mSocket;
    }
}
