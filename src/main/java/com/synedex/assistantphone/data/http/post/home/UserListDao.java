/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply the key names "imei" and "terminalId",
 * in that order, and the HttpConfig.USER_LIST endpoint.
 */
package com.synedex.assistantphone.data.http.post.home;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 用户列表请求参数
 */

public class UserListDao extends RequestDaoImpl {

    private static final String KEYS[] = {"imei", "terminalId"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.USER_LIST;
    }


}
