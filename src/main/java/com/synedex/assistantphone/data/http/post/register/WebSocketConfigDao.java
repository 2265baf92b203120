/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply four key names, "loginKey", "type",
 * "appName" and "version", in that order, and the HttpConfig.GET_WEBSOCKET_CONFIG endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 获取websocket配置请求参数
 */

public class WebSocketConfigDao extends RequestDaoImpl {

    private static final String KEYS[] = {"loginKey", "type", "appName", "version"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_WEBSOCKET_CONFIG;
    }
}
