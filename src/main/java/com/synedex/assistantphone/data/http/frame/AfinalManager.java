/*
 * Keeps one lazily built FinalHttp with a 5-second timeout and sends requests through it. GETs
 * with null params go instead to OkHttpManager's blocking doGet and reach the AjaxCallBack on the
 * calling thread. Both POST branches use FinalHttp.
 */
package com.synedex.assistantphone.data.http.frame;

import com.synedex.assistantphone.data.http.RequestDaoImpl;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Afinal框架封装的Http请求管理器
 */
public class AfinalManager {
    private static AfinalManager mAfinalManager;

    private FinalHttp mFinalHttp;
    private static final int REQUEST_TIME_OUT = 5 * 1000;//超时时间5s

    private AfinalManager() {
        mFinalHttp = new FinalHttp();
        mFinalHttp.configTimeout(REQUEST_TIME_OUT);//设置超时时间
    }

    /**
     * 警告⚠️：Afinal中请求服务器一定要在非主线程中执行
     */
    public static AfinalManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a FinalHttp.
        if (mAfinalManager == null) {
            synchronized (AfinalManager.class) {
                if (mAfinalManager == null) {
                    mAfinalManager = new AfinalManager();
                }
            }
        }
        return mAfinalManager;
    }


    /**
     * get请求
     */
    public void doGet(String url, AjaxParams ajaxParams, AjaxCallBack<String> ajaxCallBack) {
        // Null params is the only case that goes through OkHttp, and it blocks here. A non-2xx
        // reply reaches onSuccess as "" because OkHttpManager.doGet returns that. Any exception,
        // including one thrown inside onSuccess, goes to onFailure with ERROR_CODE_EXCEPTION.
        if (ajaxParams == null) {
            try {
                //使用okhttp请求
                String result = OkHttpManager.getInstance().doGet(url);
                ajaxCallBack.onSuccess(result);
            } catch (Exception e) {
                ajaxCallBack.onFailure(e, RequestDaoImpl.ERROR_CODE_EXCEPTION, "请求服务器异常！");
                e.printStackTrace();
            }
        } else {
            mFinalHttp.get(url, ajaxParams, ajaxCallBack);
        }
    }


    /**
     * post请求<br/>
     * 如果params为null,则不带参数直接请求
     */
    public void doPostByKeyValue(String url, AjaxParams ajaxParams, AjaxCallBack<? extends Object> ajaxCallBack) {
        if (ajaxParams == null) {
            mFinalHttp.post(url, ajaxCallBack);
        } else {
            mFinalHttp.post(url, ajaxParams, ajaxCallBack);
        }
    }

}
