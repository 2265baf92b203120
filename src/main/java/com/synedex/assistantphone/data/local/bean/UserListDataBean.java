/*
 * One phone bound to a terminal, with its mobile, the terminal imei and a createTime; it is
 * Serializable because Java serialization of UserListBean's list needs every element to be
 * serializable.
 */
package com.synedex.assistantphone.data.local.bean;

import java.io.Serializable;

/**
 * 绑定了终端的一个手机
 */
public class UserListDataBean implements Serializable {
    private String mobile;
    private String imei;
    private long createTime;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
