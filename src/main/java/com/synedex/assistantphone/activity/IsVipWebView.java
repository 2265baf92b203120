/*
 * Shows the membership page in an in-app WebView, using a URL built from the server address and
 * the default terminal's registered mobile.
 */
package com.synedex.assistantphone.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.data.http.HttpConfig;

/**
 * 会员页面
 */
public class IsVipWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_vip_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("");
        setupToolbar(this, toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("会员服务");
        // The save button in the shared toolbar layout has no use on this page, so it is hidden.
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Without a WebViewClient, a link tap would leave the app for an external browser; with
        // it, navigation stays in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HttpConfig.getDrivingSocketServerAddr() + "/platformsSafety/service/vip/memberPage?mobile="
                + BaseApplication.getInstance().getRegisterMobile());
    }
}
