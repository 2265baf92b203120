/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply three key names, "mobile", "mobileCode"
 * and "imei", in that order, and the HttpConfig.AUTOMATIC_LOGIN endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 自动登录请求参数
 */

public class AutomaticLoginDao extends RequestDaoImpl {

    private static final String KEYS[] = {"mobile", "mobileCode", "imei"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.AUTOMATIC_LOGIN;
    }
}
