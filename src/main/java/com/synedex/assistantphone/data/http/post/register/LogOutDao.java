/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply three key names, "mobile", "mobileCode"
 * and "imei", and the HttpConfig.LOG_OUT_URL endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 退出登录请求参数
 */

public class LogOutDao extends RequestDaoImpl {

    private static final String KEYS[] = {"mobile", "mobileCode", "imei"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.LOG_OUT_URL;
    }
}
