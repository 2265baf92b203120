/*
 * Sends HTTP requests for subclasses, which supply the URL and the parameter key names. Each send
 * pairs the given values with those keys in order, optionally adds a nonce, timestamp, app key and
 * signature, logs the request, and hands it to AfinalManager with one shared callback. On a reply,
 * the callback parses the body into the registered type and reports either the data or an error
 * code and message to the listener set by setRequestListener.
 */
package com.synedex.assistantphone.data.http;

import android.text.TextUtils;

import com.synedex.assistantphone.data.http.frame.AfinalManager;
import com.synedex.assistantphone.data.http.secret.AuthSigHelpter;
import com.synedex.assistantphone.log.ErrorReport;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 类名称：RequestDaoImpl
 * 类描述：信息请求抽象类
 *
 */
public abstract class RequestDaoImpl implements RequestDao {
	private static final String TAG = "RequestDaoImpl";
	public final static int ERROR_CODE_NODATE = 100001;
	public final static int ERROR_CODE_EXCEPTION = 100002;
	/**
	 * Shared by all instances and used only to produce nonces.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	protected abstract String getUrl();

	private RequestListener listener;
	private Type type;
	
	@Override
	public void setRequestListener(RequestListener listener, Type type) {
		this.listener = listener;
		this.type = type;
	}
	/**
	 * Holds only the latest request's log line. It is rewritten on each send and printed again on
	 * failure, so with overlapping requests the line logged may belong to a later call.
	 */
	private String requestUrl;
	@Override
	public void getRequestInfoByGet(Object... params){
		String url = getUrl();

		AjaxParams ajaxParams = getParams(false, params);
		requestUrl = "---【GET】:" + getUrl() + ((ajaxParams != null) ? "?" + ajaxParams.toString() : "");
		LogUtils.e("wbb",requestUrl);
		AfinalManager.getInstance().doGet(url, ajaxParams, callBacker);
	}

	@Override
	public void getSignRequestInfoByPost(Object... params) {
		String url = getUrl();
		AjaxParams ajaxParams = getParams(true, params);
		// Sends the signed parameters with doGet and logs them as GET; signing is its only
		// difference from getRequestInfoByGet.
		requestUrl = "---【GET】:" + getUrl() + ((ajaxParams != null) ? "?" + ajaxParams.toString() : "");
		LogUtils.e("wbb",requestUrl);
		AfinalManager.getInstance().doGet(url, ajaxParams, callBacker);
	}

	@Override
	public void getNoSignRequestInfoByPost(Object... params) {
		String url = getUrl();
		AjaxParams ajaxParams = getParams(false, params);
		requestUrl = "---【POST】:" + getUrl() + ((ajaxParams != null) ? ajaxParams.toString() : "");
		LogUtils.e("wbb",requestUrl);
		AfinalManager.getInstance().doPostByKeyValue(url, ajaxParams, callBacker);
	}

	@Override
	public void getRequestInfoByPost(Object... params) {
		String url = getUrl();
		AjaxParams ajaxParams = getParams(true, params);
		requestUrl = "---【POST】:" + getUrl() + ((ajaxParams != null) ? ajaxParams.toString() : "");
		LogUtils.e("wbb",requestUrl);
		AfinalManager.getInstance().doPostByKeyValue(url, ajaxParams, callBacker);
	}

	/**
	 * Returns null, meaning no parameters, when getKeys returns null or no values are given; a
	 * count mismatch throws. Values go through String.valueOf, so a null value becomes the text
	 * "null". Example: keys {a, b} with values ("x", 5) yield a=x and b=5.
	 */
	private AjaxParams getParams(boolean isSign, Object ... params){
		String[] keys = getKeys();
		if (keys == null || params == null || params.length == 0){
			return null;
		}
		if (params.length != keys.length){
			throw new IllegalArgumentException("参数不正确.....");
		}
		HashMap<String, String> mapStr = new HashMap<>();
		HashMap<Object, Object> mapObj = new HashMap<>();
		int keyIndex = 0;
		for (Object p : params) {
			mapObj.put(keys[keyIndex], String.valueOf(p));
			mapStr.put(keys[keyIndex],String.valueOf(p));
			keyIndex++;
		}
		// The timestamp and nonce are created on every call but are used only when signing.
		String time=System.currentTimeMillis()+"";
		String nonce=getNonceStr();
		if(isSign) {
			mapObj.put("nonce",nonce);
			mapObj.put("timestamp",time);
			mapObj.put("appKey",new AuthSigHelpter().getAppKey());
			mapStr.put("nonce", nonce);
			mapStr.put("timestamp", time);
			mapStr.put("appKey", new AuthSigHelpter().getAppKey());
			// The signature is computed over mapObj after nonce, timestamp and appKey have been
			// added, so they are covered by it while the sign entry itself is not.
			mapStr.put("sign", new AuthSigHelpter().getSig(mapObj));
        }
		AjaxParams ajaxParams = new AjaxParams(mapStr);
		return ajaxParams;
	}
	
	private void parsing(String body){
		if (type != null) {
			// The registered type must describe Response or a subclass of it; otherwise this cast
			// throws ClassCastException.
			Response data = (Response) JsonParsingUtils.jsonToObjectForGson(body, type);
			 if (data!=null) {
				 String status = data.getIsSucceed();
				 String status2 = data.getSuccess();
				 // Success means isSucceed is "0", or success is "true" or "1". Otherwise
				 // errorMessage is reported, falling back to error when it is empty.
				 if ("0".equals(status)|| "true".equals(status2)||"1".equals(status2)) {
					 requestSuccess(data.getData());
				 }else{
					 String code = data.getErrorCode();
					 String message = data.getErrorMessage();
					 String message2 = data.getError();
					 requestFailer(code, TextUtils.isEmpty(message)?message2:message);
				 }
			}else{
				requestFailer(String.valueOf(ERROR_CODE_EXCEPTION), "服务器返回的数据格式错误！");
			}
		}else{
			// With no type registered, the raw body string is delivered unparsed.
			requestSuccess(body);
		}
	}
	
	protected void requestSuccess(Object body){
		if (listener != null) {
			listener.onSuccess(body);
		}
	}
	
	protected void requestFailer(String code,String message){
		if (listener != null) {
			listener.onFailer(code, message);
		}
	}
	
	protected abstract String[] getKeys();
	
	 AjaxCallBack<String> callBacker = new AjaxCallBack<String>() {

		public void onSuccess(String retDetail) {
			super.onSuccess(retDetail);
			if (retDetail != null && !TextUtils.isEmpty(retDetail.toString())) {
				parsing(retDetail);
			}else{
				// An empty body is routed through onFailure with a null throwable, so the NODATE
				// code survives the code mapping there.
				onFailure(null, ERROR_CODE_NODATE, "服务器返回的数据为空！");
			}
		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

			if (t instanceof SocketTimeoutException) {
				strMsg = "网络请求超时！";
			}else if (t instanceof SocketException) {
				strMsg = "网络连接异常！";
			}else if(t instanceof UnknownHostException){
				strMsg = "域名解析错误！";
			}
			// Every errorNo other than ERROR_CODE_NODATE is reported as ERROR_CODE_EXCEPTION, so
			// an HTTP 404, for example, reaches the listener as "100002".
			requestFailer(String.valueOf(errorNo == ERROR_CODE_NODATE ? ERROR_CODE_NODATE : ERROR_CODE_EXCEPTION), strMsg);

			LogUtils.e("wbb",requestUrl);
			
			ErrorReport.getInstance().handleException(t);

		}

	};

	private String getNonceStr(){
		// Yields the decimal text of a value from 0 up to Integer.MAX_VALUE minus one.
		return String.valueOf(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
	}
}
