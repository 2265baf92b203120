/*
 * Holds app-wide state for the single process: on start it initialises push, keeps the push
 * registration ID and fetches the heartbeat interval. openWebSocket fetches the server config
 * once, caches it and connects. Every socket message arrives on sessionHandler, which counts
 * first-connect replies and forwards a copy to each Handler added with putHandler. Login and
 * terminal data are saved as serialized objects under fixed keys and read back through typed
 * getters. listenLocation fills the static lat and lng from platform location updates.
 */
package com.synedex.assistantphone;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.http.Response;
import com.synedex.assistantphone.data.http.post.register.HeartbeatIntervalDao;
import com.synedex.assistantphone.data.http.post.register.WebSocketConfigDao;
import com.synedex.assistantphone.data.local.bean.UserListBean;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.data.local.bean.register.LoginBean;
import com.synedex.assistantphone.data.local.bean.ws.WSConfigBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;
import com.synedex.assistantphone.utils.SerializableObjectUtil;
import com.synedex.assistantphone.video.VideoSettingsManager;
import com.synedex.assistantphone.video.websocket.SessionWebSocket;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用：保存的登录数据、心跳间隔、websocket配置和连接
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static BaseApplication instance;
    /** 直播模式：checkClient直接发JoinLive */
    public static boolean isDirectLife = false;
    /** 手机当前位置 */
    public static String lat;
    /**
     * Written together with lat in onLocationChanged as decimal strings; both stay null until the
     * first fix after listenLocation.
     */
    public static String lng;

    /**
     * Replaced on every connectWebSocket and set to null by closeWebSocket; BaseHomePageActivity
     * treats null as "no connection yet".
     */
    public SessionWebSocket sessionWebSocket;
    /** 首次连接的应答(1012,1014)后大于0，之后checkClient才能发起视频 */
    public int socketConnectNumber = 0;
    public boolean websockeIsReconnect = false;
    /** 1015 三方联通设备，1016 拍摄设备 */
    public int twoOrThree;
    public String joinClientNo = "";
    public boolean safeServiceIsVisible;
    public String registrationID;

    /**
     * Default "10" stays in place unless a successful heartbeat request returns a non-null result.
     */
    private String heartbeatInterval = "10";
    /**
     * Once set, openWebSocket skips the config request and connects straight away.
     */
    private Response<WSConfigBean> webSocketConfigBean;
    /**
     * Pages join with putHandler and stay subscribed to socket messages until they call
     * removeHandler.
     */
    private final List<Handler> handlers = new ArrayList<>();
    /**
     * Makes listenLocation register listeners at most once per process.
     */
    private boolean locationListening;

    /** SessionWebSocket的消息转给各页面注册的Handler */
    private final Handler sessionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each 1012 or 1014 reply adds one, so after a reconnect the count can be 2 or more,
            // not just 1.
            if (msg.what == 1012 || msg.what == 1014) {
                socketConnectNumber++;
            }
            // Walks a copy so putHandler or removeHandler cannot change the list mid-loop, and
            // sends Message.obtain(msg) because the platform recycles msg after handleMessage
            // returns and one Message cannot sit in several queues.
            for (Handler handler : new ArrayList<>(handlers)) {
                handler.sendMessage(Message.obtain(msg));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Push is initialised before the registration ID is read, and the ID is stored once here
        // and not refreshed later in this class.
        JPushInterface.init(this);
        registrationID = JPushInterface.getRegistrationID(this);
        // The reply arrives later, so getHeartbeatInterval returns "10" until it does.
        requestHeartbeatInterval();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Returns the package versionName, or an empty string if the lookup fails; openWebSocket sends
     * it with the config request.
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getHeartbeatInterval() {
        return heartbeatInterval;
    }

    private void requestHeartbeatInterval() {
        HeartbeatIntervalDao heartbeatIntervalDao = new HeartbeatIntervalDao();
        heartbeatIntervalDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result keeps the current value; otherwise toString is stored, so a reply
                // of 15 becomes "15".
                if (result != null) {
                    heartbeatInterval = result.toString();
                }
            }

            @Override
            public void onFailer(String code, String msg) {
                LogUtils.e(TAG, "心跳间隔获取失败：" + msg);
            }
        }, new TypeToken<Response<String>>() {}.getType());
        heartbeatIntervalDao.getSignRequestInfoByPost("android");
    }

    public Response<WSConfigBean> getwebSocketConfigBean() {
        return webSocketConfigBean;
    }

    /**
     * 取得websocket配置后连接
     */
    public void openWebSocket() {
        // With a cached config no request is made and a new connection is built at once.
        if (webSocketConfigBean != null) {
            connectWebSocket();
            return;
        }
        WebSocketConfigDao webSocketConfigDao = new WebSocketConfigDao();
        webSocketConfigDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Only a reply with non-null data is cached and connected, so an empty or failed
                // reply leaves webSocketConfigBean null and the next call asks again.
                Response<WSConfigBean> bean = (Response<WSConfigBean>) JsonParsingUtils.jsonToObjectForGson(
                        result.toString(), new TypeToken<Response<WSConfigBean>>() {}.getType());
                if (bean != null && bean.getData() != null) {
                    webSocketConfigBean = bean;
                    connectWebSocket();
                }
            }

            @Override
            public void onFailer(String code, String msg) {
                LogUtils.e(TAG, "websocket配置获取失败：" + msg);
            }
        }, null);
        webSocketConfigDao.getSignRequestInfoByPost(getLoginMobile(), "1", VideoSettingsManager.getAppName(), getAppVersion());
    }

    private void connectWebSocket() {
        // Each call builds a new SessionWebSocket wired to sessionHandler, so its messages reach
        // the registered page handlers.
        sessionWebSocket = new SessionWebSocket(this, sessionHandler);
        sessionWebSocket.connectSocket();
    }

    public void closeWebSocket() {
        if (sessionWebSocket != null) {
            // Nulling the field after closing lets BaseHomePageActivity open a new connection the
            // next time it is created.
            sessionWebSocket.closeSocket();
            sessionWebSocket = null;
        }
    }

    /**
     * 获得定位权限后，平台的每次定位更新手机当前位置
     */
    public void listenLocation() {
        // Because the fine-location permission is checked here, callers may invoke this whether or
        // not their own permission request succeeded.
        if (locationListening || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The flag is set before registering, so a repeated call cannot add duplicate listeners.
        locationListening = true;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The same listener goes to every provider the device reports, at most every 10000 ms with
        // no minimum distance, delivered on the main thread, so whichever provider reports last
        // sets lat and lng.
        for (String provider : locationManager.getAllProviders()) {
            locationManager.requestLocationUpdates(provider, 10000, 0, listener, Looper.getMainLooper());
        }
    }

    public void putHandler(Handler handler) {
        handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * The bean must be Serializable; any exception is logged and swallowed, so callers get no
     * error.
     */
    public void saveClassBean(String key, Object bean) {
        try {
            SerializableObjectUtil.dosave(this, key, SerializableObjectUtil.serialize(bean));
        } catch (Exception e) {
            LogUtils.e(TAG, "保存失败：" + key + " " + e);
        }
    }

    /**
     * Stored without serialization; getLoginMobile reads the "mobile" key back the same way.
     */
    public void saveString(String key, String value) {
        SerializableObjectUtil.dosave(this, key, value);
    }

    /**
     * Reverses saveClassBean and returns null when reading or deserializing throws; the typed
     * getters pass that null on.
     */
    private Object readClassBean(String key) {
        try {
            return SerializableObjectUtil.deSerialization(SerializableObjectUtil.doget(this, key));
        } catch (Exception e) {
            LogUtils.e(TAG, "读取失败：" + key + " " + e);
            return null;
        }
    }

    public String getLoginMobile() {
        return SerializableObjectUtil.doget(this, "mobile");
    }

    /** 默认终端的注册手机号 */
    public String getRegisterMobile() {
        // Null when nothing is saved under "equipmentBean" or the saved bean has no data;
        // IsVipWebView puts the result into its URL.
        EquipmentBean equipmentBean = getEquipmentData();
        return equipmentBean == null || equipmentBean.getData() == null ? null : equipmentBean.getData().getMobile();
    }

    public EquipmentBean getEquipmentData() {
        return (EquipmentBean) readClassBean("equipmentBean");
    }

    public LoginBean getLoginBean() {
        return (LoginBean) readClassBean("loginBean");
    }

    public TerminalListBean getTerminalListBean() {
        return (TerminalListBean) readClassBean("terminalListBean");
    }

    public UserListBean getUserListBean() {
        return (UserListBean) readClassBean("userListBean");
    }
}
