/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply the key names "imei" and "mobile", in
 * that order, and the HttpConfig.UNBIND_TERMINAL endpoint.
 */
package com.synedex.assistantphone.data.http.post.home;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 解绑终端请求参数
 */

public class UnbindTerminalDao extends RequestDaoImpl {

    private static final String KEYS[] = {"imei", "mobile"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.UNBIND_TERMINAL;
    }


}
