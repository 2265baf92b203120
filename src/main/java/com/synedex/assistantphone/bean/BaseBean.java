/*
 * Minimal reply: success is a string that callers compare with "true", and errorMessage carries
 * the reason otherwise.
 */
package com.synedex.assistantphone.bean;

/**
 * 只有结果的返回
 */
public class BaseBean {
    private String success;
    private String errorMessage;

    public String getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
