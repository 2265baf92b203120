/*
 * Overrides getKeys and getUrl of RequestDaoImpl to supply a single key name, "from", and the
 * HttpConfig.HEARTBEAT_INTERVAL endpoint.
 */
package com.synedex.assistantphone.data.http.post.register;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 心跳包间隔时间请求参数
 *
 */

public class HeartbeatIntervalDao extends RequestDaoImpl {

    private static final String KEYS[] = {"from"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.HEARTBEAT_INTERVAL;
    }


}
