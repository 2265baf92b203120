/*
 * Lists the terminals bound to the phone; being Serializable lets BaseApplication save and read it
 * under "terminalListBean", and LoginBean reuses its element type.
 */
package com.synedex.assistantphone.bean;

import com.synedex.assistantphone.data.local.bean.register.TerminalBean;

import java.io.Serializable;
import java.util.List;

/**
 * 手机绑定的终端列表
 */
public class TerminalListBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 终端，加上绑定时间、是否默认终端
     */
    public static class DataBean extends TerminalBean {
        /**
         * These fields extend the inherited terminal data and are serialized with it, since the
         * parent TerminalBean is also Serializable.
         */
        private long createTime;
        private boolean isDefault;
        private boolean isClick;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setIsClick(boolean isClick) {
            this.isClick = isClick;
        }
    }
}
