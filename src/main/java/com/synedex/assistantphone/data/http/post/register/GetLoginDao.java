/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply the key names "mobile" and "code", in
 * that order, and the HttpConfig.LOGIN_APP endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 正常登录参数
 *
 */

public class GetLoginDao extends RequestDaoImpl {

    private static final String KEYS[] = {"mobile", "code"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.LOGIN_APP;
    }


}
