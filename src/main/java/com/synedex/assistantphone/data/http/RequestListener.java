/*
 * Receives a request's outcome: the result, or an error code with a message.
 */
package com.synedex.assistantphone.data.http;

/**
 * 
 * 类名称：RequestListener
 * 类描述：网络请求参数结果封装监听
 *
 */
public interface RequestListener {

	/**
	 * Gets the parsed data object, or the raw body when no type is set.
	 */
	public void onSuccess(Object result);

	//错误码 code msg
	public void onFailer(String code, String msg);
	
}
