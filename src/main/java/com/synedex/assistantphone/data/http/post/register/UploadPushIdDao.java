/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply four key names, "imei",
 * "registrationID", "oldImei" and "type", in that order, and the HttpConfig.UPLOAD_PUSH_ID
 * endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 上传推送ID请求参数
 *
 */

public class UploadPushIdDao extends RequestDaoImpl {

    private static final String KEYS[] = {"imei", "registrationID", "oldImei", "type"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.UPLOAD_PUSH_ID;
    }


}
