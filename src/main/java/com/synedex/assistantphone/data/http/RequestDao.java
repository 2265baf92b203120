/*
 * Declares a request that is given a listener and a result type, then sends positional parameters
 * as GET or POST, with or without a signature.
 */
package com.synedex.assistantphone.data.http;

import java.lang.reflect.Type;

/**
 * 
 * 类名称：RequestDao
 * 类描述：网络请求接口
 *
 */
public interface RequestDao {

	
	/**
	 * Call before sending; the type decides whether the reply is parsed or passed on raw.
	 */
	public void setRequestListener(RequestListener listener, Type type);
	
	/**
	 * 发送get请求
	 */
	public void getRequestInfoByGet(Object ... params);

	/**
	 * 发送带签名的get请求
	 */
    public void getSignRequestInfoByPost(Object ...params);


	/**
	 * 发送post请求（不带签名）
	 */
	public void getNoSignRequestInfoByPost(Object ...params);
	/**
	 * 发起post请求
	 */
	public void getRequestInfoByPost(Object ... params);
}
