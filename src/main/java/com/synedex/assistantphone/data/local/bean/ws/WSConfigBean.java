/*
 * Holds the websocket server ip and port as strings; BaseApplication keeps it in memory once
 * openWebSocket has fetched it.
 */
package com.synedex.assistantphone.data.local.bean.ws;

/**
 * websocket服务地址
 */
public class WSConfigBean {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
