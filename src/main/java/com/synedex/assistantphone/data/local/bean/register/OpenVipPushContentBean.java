/*
 * Carries a PMD flag with its mobile and message, an imei, a RoadRescue flag and a success flag as
 * plain Serializable fields, one getter/setter pair each and no logic; unset booleans read false
 * and unset Strings null.
 */
package com.synedex.assistantphone.data.local.bean.register;

import java.io.Serializable;

public class OpenVipPushContentBean implements Serializable{
    private boolean PMD;
    private String PMDMobile;
    private String PMDMessage;
    private String imei;
    /**
     * RoadRescue is capitalised as a field; its accessors are isRoadRescue/setRoadRescue.
     */
    private boolean RoadRescue;
    private boolean success;

    public boolean isPMD() {
        return PMD;
    }

    public void setPMD(boolean PMD) {
        this.PMD = PMD;
    }

    public String getPMDMobile() {
        return PMDMobile;
    }

    public void setPMDMobile(String PMDMobile) {
        this.PMDMobile = PMDMobile;
    }

    public String getPMDMessage() {
        return PMDMessage;
    }

    public void setPMDMessage(String PMDMessage) {
        this.PMDMessage = PMDMessage;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isRoadRescue() {
        return RoadRescue;
    }

    public void setRoadRescue(boolean RoadRescue) {
        this.RoadRescue = RoadRescue;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
