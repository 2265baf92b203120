/*
 * Holds the terminals returned at login, with the same element type as TerminalListBean;
 * BaseApplication saves and reads it under "loginBean".
 */
package com.synedex.assistantphone.data.local.bean.register;

import com.synedex.assistantphone.bean.TerminalListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回：手机绑定的终端
 */
public class LoginBean implements Serializable {
    private List<TerminalListBean.DataBean> data;

    public List<TerminalListBean.DataBean> getData() {
        return data;
    }

    public void setData(List<TerminalListBean.DataBean> data) {
        this.data = data;
    }
}
