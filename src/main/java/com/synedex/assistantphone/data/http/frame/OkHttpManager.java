/*
 * Wraps one shared OkHttpClient with 5-second read, write and connect timeouts. The GET and POST
 * helpers block the calling thread and return the body text for a 2xx reply, "" otherwise, and
 * throw IOException on transport errors. downLoadFile either reports success at once for an
 * existing file or queues an asynchronous request that streams the body into path/name and reports
 * to a DownLoadListener.
 */
package com.synedex.assistantphone.data.http.frame;

import com.synedex.assistantphone.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp框架http请求封装
 */

public class OkHttpManager {

    /**
     * Content type for doPostByJson bodies. Its charset makes OkHttp encode the JSON string as
     * UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final int READ_TIMEOUT = 5; // 读超时
    public static final int WRITE_TIMEOUT = 5; // 写超时
    public static final int CONNECT_TIMEOUT = 5; // 链接超时

    private static OkHttpManager mOkHttpManager;
    private String TAG = OkHttpManager.class.getSimpleName();
    private OkHttpClient client; // 声明okhttp
    /**
     * Set to the listener of the latest downLoadFile call. The queued callbacks use the listener
     * passed to their own call, not this field.
     */
    private DownLoadListener dListener; // 下载监听

    private OkHttpManager() {
        client = new OkHttpClient.Builder().
                readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).
                writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).
                connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).
                build();// 初始化okhttp

    }

    public static OkHttpManager getInstance() {
        if (mOkHttpManager == null) {
            synchronized (OkHttpManager.class) {
                if (mOkHttpManager == null) {
                    mOkHttpManager = new OkHttpManager();
                }
            }
        }
        return mOkHttpManager;
    }


    /**
     * A 404 and an empty 200 body both return "". The close is what releases the response on the
     * non-2xx path, where the body is never read.
     */
    public String doGet(String url) throws IOException {
        String resultStr = "";
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            resultStr = response.body().string();
        }
        response.close();
        return resultStr;
    }

    /**
     * Same contract as doGet. The caller's formBody is sent unchanged, so its content type comes
     * from the caller.
     */
    public String doPostByKeyValue(String url, RequestBody formBody) throws IOException {
        String resultStr = "";
        Request request = new Request.Builder().url(url).post(formBody).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            resultStr = response.body().string();
        }
        response.close();
        return resultStr;
    }

    //post 方式提交string
    public String doPostByJson(String url, String json) throws IOException {
        String resultStr = "";
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            resultStr = response.body().string();
        }
        response.close();
        return resultStr;
    }

    /**
     * When isMust is false, an existing file at path/name counts as done and onSuccess fires
     * synchronously with no request. When isMust is true, the file is always downloaded again.
     */
    public void downLoadFile(boolean isMust, String name, String url, String path, DownLoadListener dListener) {
        this.dListener = dListener;
        final File file = new File(path, name);
        if (!isMust) {
            //非强制下载时，文件已存在则直接返回成功
            if (file.exists()) {
                this.dListener.onSuccess("下载成功");
                return;
            }
        }

        try {
            Request request = new Request.Builder()
                    .url(url).build();
            // enqueue returns at once. onFailure and onResponse run later on an OkHttp worker
            // thread, not on the caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dListener.onFailed("下载失败" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply writes no file and appends the status code to the failure
                    // text, for example 404.
                    if (!response.isSuccessful()) {
                        response.close();
                        dListener.onFailed("下载失败" + response.code());
                        return;
                    }
                    InputStream is = null;
                    // Copies the body in 2048-byte chunks until read returns -1. FileOutputStream
                    // first truncates any older file with the same name.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        dListener.onSuccess("下载成功");
                    } catch (IOException e) {
                        // A partial file would pass for a finished download on the next call.
                        file.delete();
                        dListener.onFailed("下载失败" + e.toString());
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            this.dListener.onFailed("下载失败" + e.toString());
        }
    }


    /**
     * 下载文件监听
     */
    public interface DownLoadListener {
        void onSuccess(String msg);

        void onFailed(String msg);
    }


}
