/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply a single key name, "mobile", and the
 * HttpConfig.GET_VERIFICAT endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 获取验证码请求参数
 *
 */

public class GetVerificatDao extends RequestDaoImpl {

    private static final String KEYS[] = {"mobile"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_VERIFICAT;
    }


}
