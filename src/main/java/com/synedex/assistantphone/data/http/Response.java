/*
 * Generic server envelope: result and error fields are strings and data is typed by T, which
 * callers fix with a TypeToken such as Response<WSConfigBean>; BaseApplication discards a reply
 * whose data is null.
 */
package com.synedex.assistantphone.data.http;

/**
 * 服务器返回的通用结构
 */
public class Response<T> {
    private String isSucceed;
    private String success;
    private String errorCode;
    private String errorMessage;
    private String error;
    private T data;

    public String getIsSucceed() {
        return isSucceed;
    }

    public String getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
