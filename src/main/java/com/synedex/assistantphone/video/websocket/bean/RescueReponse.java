package com.synedex.assistantphone.video.websocket.bean;

/**
 * 一键救援接口的应答：{"success","errorCode","errorMessage","data"(callNo)}。
 */
public class RescueReponse {
    private boolean success;
    private String errorCode;
    private String errorMessage;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
