/*
 * Gives RequestDaoImpl the fifteen rescue parameter names and the HttpConfig.RESCUE_REQUEST
 * address.
 */
package com.synedex.assistantphone.video.post.video;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestDaoImpl;

/**
 * 一键救援请求参数（生命救援、道路救援），顺序与 getRequestInfoByPost 的实参一致。
 */
public class RescueDao extends RequestDaoImpl {

    /**
     * Adding, removing or reordering a key shifts every later value, so the caller's argument list
     * must change with it.
     */
    private static final String KEYS[] = {"mobile", "callNum", "cid", "iccid", "imei", "terminalId", "lat", "lng",
            "sosType", "address", "sosReqType", "platformsTerminalId", "skillCode", "callNo", "source"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.RESCUE_REQUEST;
    }
}
