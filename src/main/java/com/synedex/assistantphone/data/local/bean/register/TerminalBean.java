/*
 * Describes one terminal through several ids plus its imei and iccid; it is the parent of
 * TerminalListBean.DataBean and is held by EquipmentBean, and being Serializable lets
 * BaseApplication save both.
 */
package com.synedex.assistantphone.data.local.bean.register;

import java.io.Serializable;

/**
 * 默认终端
 */
public class TerminalBean implements Serializable {
    private int id;
    /**
     * NavigationSendActivity sends this value as the target terminal when posting a navigation
     * destination.
     */
    private String imei;
    private String iccid;
    private int terminalType;
    private int cid;
    private String terminalId;
    private int platformsTerminalId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getPlatformsTerminalId() {
        return platformsTerminalId;
    }

    public void setPlatformsTerminalId(int platformsTerminalId) {
        this.platformsTerminalId = platformsTerminalId;
    }
}
