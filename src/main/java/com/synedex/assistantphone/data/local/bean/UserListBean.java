/*
 * Lists the phones bound to a terminal; it is Serializable so BaseApplication can store it under
 * "userListBean" and return it from getUserListBean.
 */
package com.synedex.assistantphone.data.local.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 终端的绑定手机列表
 */
public class UserListBean implements Serializable {
    private List<UserListDataBean> data;

    public List<UserListDataBean> getData() {
        return data;
    }

    public void setData(List<UserListDataBean> data) {
        this.data = data;
    }
}
