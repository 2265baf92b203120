// Stand-in for the afinal library's FinalHttp (no registry serves afinal): hands each request on to
// OkHttp 3 on a background thread and posts the AjaxCallBack result on the Android main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FinalHttp {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();

    /** timeout in milliseconds, for connect, read and write */
    public void configTimeout(int timeout) {
        client = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        if (params != null) {
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        send(new Request.Builder().url(url).get().build(), callBack);
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        // the query string is the form body (an empty form when there are no params)
        RequestBody body = RequestBody.create(FORM, params == null ? "" : params.toString());
        send(new Request.Builder().url(url).post(body).build(), callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(Request request, final AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            cb.onSuccess(body);
                        } else {
                            cb.onFailure(null, code, message);
                        }
                    }
                });
            }
        });
    }
}
