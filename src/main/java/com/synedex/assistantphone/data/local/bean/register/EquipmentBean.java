/*
 * Bundles the default terminal with its registration data; BaseApplication saves it under
 * "equipmentBean" and reads data for the registered mobile, PrivateDoctorDialogActivity reads the
 * doctor details, and NavigationSendActivity reads terminal for the IMEI.
 */
package com.synedex.assistantphone.data.local.bean.register;

import java.io.Serializable;

/**
 * 默认终端和它的注册用户
 */
public class EquipmentBean implements Serializable {
    private boolean success;
    private String errorMessage;
    private EquipmentDataBean data;
    private TerminalBean terminal;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public EquipmentDataBean getData() {
        return data;
    }

    public void setData(EquipmentDataBean data) {
        this.data = data;
    }

    public TerminalBean getTerminal() {
        return terminal;
    }

    public void setTerminal(TerminalBean terminal) {
        this.terminal = terminal;
    }
}
