/*
 * Builds server base addresses from boolean flags and fixed host and port constants, and derives
 * the full endpoint URLs used by requests. Most getters choose between formal, test and
 * development hosts using IS_FORMAL_ENVIRONMENT and IS_FORMAL_DEVE_ENVIRONMENT; both are true, so
 * the formal branch is the one taken. The endpoint constants at the bottom instead append paths to
 * getDrivingSocketServerAddr, which reads a system property and falls back to a built-in default.
 */
package com.synedex.assistantphone.data.http;

/**
 * 
 * 类名称：HttpConfig
 * 类描述：全局变量及常量定义
 *
 */
public class HttpConfig {

    //正式
    private static final String SERVER_IP_ADDR_FORMAL = "server-formal.example";// 服务器IP
    /**
     * Shared by the formal and test API hosts; only the host differs between the two branches of
     * getServerAddr.
     */
    private static final String SERVER_PORT = "7070";// 服务器端口

    private static final String SERVER_IP_ADDR_TEST = "server-test.example";// 服务器IP
    //正式
    private static final String VIEDO_SERVER_IP_ADDR_FORMAL = "video-formal.example";// 服务器IP
    /**
     * Used for both the formal and the test video hosts; the development host has its own port.
     */
    private static final String VIEDO_SERVER_PORT = "8099";// 服务器端口

    private static final String VIEDO_SERVER_IP_ADDR_TEST = "video-test.example";// 服务器IP
    /**
     * Read only by getVideoServerAddr, and only when the formal flag is false and the development
     * flag is true.
     */
    private static final String VIEDO_SERVER_PORT_DEVE = "8098";// 服务器端口
    private static final String VIEDO_SERVER_IP_ADDR_DEVE = "10.10.21.100";// 服务器IP

    private static final String VIEDO_WS_SERVER_PORT_DEBUG = "29095";// 服务器端口
    private static final String VIEDO_WS_SERVER_PORT_RELEASE = "1717";// 服务器端口


    //***********************正式接口正式平台配置
    public static final Boolean IS_FORMAL_ENVIRONMENT = true;
    /**
     * Both flags are boxed Booleans that each if unboxes. IS_FORMAL_DEVE_ENVIRONMENT is consulted
     * only by getVideoServerAddr, and only after IS_FORMAL_ENVIRONMENT tests false.
     */
    public static final Boolean IS_FORMAL_DEVE_ENVIRONMENT = true;


//***************************************************************************************//

    public static String getServerAddr() {
        if(IS_FORMAL_ENVIRONMENT){
            // Joins scheme, host, a colon and port in that order, so switching hosts keeps the
            // port at 7070 for both branches.
            return "http://".concat(SERVER_IP_ADDR_FORMAL).concat(":").concat(SERVER_PORT);
        }else{
            return "http://".concat(SERVER_IP_ADDR_TEST).concat(":").concat(SERVER_PORT);
        }

    }

    public static String getServerIp() {
        if(IS_FORMAL_ENVIRONMENT){
            return SERVER_IP_ADDR_FORMAL;
        }else{
            return SERVER_IP_ADDR_TEST;
        }
    }

    public static String getVideoServerAddr() {
        if(IS_FORMAL_ENVIRONMENT){
            return "http://".concat(VIEDO_SERVER_IP_ADDR_FORMAL).concat(":").concat(VIEDO_SERVER_PORT);
        }else{
            if (IS_FORMAL_DEVE_ENVIRONMENT) {
                return "http://".concat(VIEDO_SERVER_IP_ADDR_DEVE).concat(":").concat(VIEDO_SERVER_PORT_DEVE);
            } else {
                return "http://".concat(VIEDO_SERVER_IP_ADDR_TEST).concat(":").concat(VIEDO_SERVER_PORT);
            }
        }
    }

    public static String getWebSocketAddr() {
        if (IS_FORMAL_ENVIRONMENT) {
            // Uses the video host with its own port (1717 here, against 8099 in
            // getVideoServerAddr), and still uses the http scheme.
            return "http://".concat(VIEDO_SERVER_IP_ADDR_FORMAL).concat(":").concat(VIEDO_WS_SERVER_PORT_RELEASE);
        } else {
            return "http://".concat("203.0.113.10").concat(":").concat(VIEDO_WS_SERVER_PORT_DEBUG);
        }
    }

    public static String getSocketServerAddr() {
        if(IS_FORMAL_ENVIRONMENT){
            // Both branches return the same address, so the flag does not change the result.
            return "http://192.168.171.87:8080";
        }else{
            return "http://192.168.171.87:8080";
        }
    }

    public static final boolean DRIVING_SOS_TEST=false;//驾车模式测试true

    /**
     * 驾车模式SOS服务器地址
     */
    public static String getDrivingSocketServerAddr() {
        // Evaluated on every call. If assistant.server is unset, the HTTPS default is returned.
        // The value has no trailing slash, and each path constant below starts with one.
        return System.getProperty("assistant.server", "https://video-formal.example:8099");
    }

    /**
     * 高德web服务地址
     */
    public static String getAmapWebAddr() {
        // Evaluated on each call; none of the endpoint constants in this class is built from it.
        return System.getProperty("assistant.amap", "http://restapi.amap.com");
    }


    /**
     * These constants are computed once, when the class initializes, so they capture
     * assistant.server at that moment. Setting the property later changes what
     * getDrivingSocketServerAddr returns but not these URLs.
     */
    public static final String GET_VERIFICAT = getDrivingSocketServerAddr()+"/platformsSafety/service/loginController/verificationCode";//获取手机或者邮箱验证码

    public static final String LOGIN_APP = getDrivingSocketServerAddr()+"/platformsSafety/service/terminalController/findSKXBTerminalList";
    public static final String GET_EQUIPMENT_DATA_URL = getDrivingSocketServerAddr() + "/platformsSafety/service/loginController/LoginByMobile";//登录获取设备数据
    public static final String AUTOMATIC_LOGIN = getDrivingSocketServerAddr() + "/platformsSafety/service/loginController/LoginByCode";//自动登录
    public static final String UPLOAD_PUSH_ID = getDrivingSocketServerAddr() + "/platformsSafety/service/loginController/putRegistrationID";//上传推送id
    /**
     * Heartbeat, websocket-config and rescue paths sit under different top-level prefixes from the
     * login endpoints, but all share the same host.
     */
    public static final String HEARTBEAT_INTERVAL = getDrivingSocketServerAddr() + "/skxb_gw/service/config/heartbeat";//心跳间隔时间获取  驾车系统
    public static final String GET_WEBSOCKET_CONFIG = getDrivingSocketServerAddr() + "/skxbState/service/tcp/v1.0/getTcpConfig";//tcp 连接 地址获取

    public static final String LOG_OUT_URL = getDrivingSocketServerAddr() + "/platformsSafety/service/loginController/cancel";//注销


    public static final String RESCUE_REQUEST = getDrivingSocketServerAddr() + "/skxb_gw/service/navigation/emergency";

    public static final String USER_LIST = getDrivingSocketServerAddr() + "/platformsSafety/service/mobileBlindController/findMobileBlindByImeiTerminalIdForPhone";

    public static final String UNBIND_USER = getDrivingSocketServerAddr() + "/platformsSafety/service/mobileBlindController/deleteForPhone";//解绑用户

    public static final String UNBIND_TERMINAL = getDrivingSocketServerAddr() + "/platformsSafety/service/mobileBlindController/deleteTerminalForPhone";//解绑设备
}
