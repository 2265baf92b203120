/*
 * fastjson bean for the joinClient answer data: a session ID and a free-seat count.
 */
package com.synedex.assistantphone.video.post.ws;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * joinClient 应答里 data 字符串的内容。
 */
public class JoinClientDataBean {
    /** 本次会话ID，心跳、挂断、removeClient 都带上它 */
    @JSONField(name = "IOSessionId")
    private String IOSessionId;
    /** 空闲坐席数 */
    private Integer freeSeatNum;

    @JSONField(name = "IOSessionId")
    public String getIOSessionId() {
        return IOSessionId;
    }

    @JSONField(name = "IOSessionId")
    public void setIOSessionId(String IOSessionId) {
        this.IOSessionId = IOSessionId;
    }

    public Integer getFreeSeatNum() {
        return freeSeatNum;
    }

    public void setFreeSeatNum(Integer freeSeatNum) {
        this.freeSeatNum = freeSeatNum;
    }
}
