package com.synedex.assistantphone.bean;

/**
 * 退出登录返回
 */
public class ExitBean extends BaseBean {
}
