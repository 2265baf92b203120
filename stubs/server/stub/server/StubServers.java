/*
 * Test hooks for the stand-in servers of the app: the backend (Backend), the
 * AMap web service (AmapWeb) and the socket.io rescue centre (RescueCentre), on 127.0.0.1 at the
 * ports of the settings assistant.server, assistant.amap and assistant.rescuePort. Server threads are daemons.
 */
package stub.server;

import java.util.List;
import java.util.Map;

public class StubServers {

    private static boolean started;

    /** 启动三个服务（只启动一次） */
    public static synchronized void start() {
        if (started) {
            return;
        }
        Backend.start();
        AmapWeb.start();
        RescueCentre.start(Backend.RESCUE_PORT);
        started = true;
    }

    /** 恢复初始状态 */
    public static void reset() {
        Backend.reset();
        RescueCentre.reset();
    }

    /** 最近发给该手机的短信验证码 */
    public static String smsCode(String mobile) {
        return Backend.smsCode(mobile);
    }

    public static void setMember(String mobile, boolean vip, boolean pmd, String pmdMobile, String pmdMessage) {
        Backend.setMember(mobile, vip, pmd, pmdMobile, pmdMessage);
    }

    /** 最近发到该终端的目的地名称，没有时为 null */
    public static String lastNavigation(String imei) {
        return Backend.lastNavigation(imei);
    }

    public static String pushId(String imei) {
        return Backend.pushId(imei);
    }

    /** 收到的救援请求（参数） */
    public static List<Map<String, String>> rescueRequests() {
        return Backend.rescueRequests();
    }

    /** 之后对该地址（应用里的完整 URL）的请求都以 status 和 body 回答，直到 reset；cut 为 true 时回答没写完就断开 */
    public static void answer(String url, int status, String body, boolean cut) {
        Backend.answer(java.net.URI.create(url).getPath(), status, body, cut);
    }

    /** 自 reset 以来对该地址的请求数 */
    public static int hits(String url) {
        return Backend.hits(java.net.URI.create(url).getPath());
    }

    /** 救援中心坐席挂断当前通话 */
    public static void hangUp() {
        RescueCentre.hangUp();
    }

    /** 手动运行：启动后一直等待 */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend 127.0.0.1:" + Backend.PORT + ", amap web 127.0.0.1:" + AmapWeb.PORT
                + ", rescue centre 127.0.0.1:" + Backend.RESCUE_PORT);
        Thread.currentThread().join();
    }
}
