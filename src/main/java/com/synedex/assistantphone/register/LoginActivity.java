/*
 * Drives phone login: the get-code button requests an SMS code, and the login button, or a saved
 * mobile plus a saved terminal, starts a login call. Every server answer comes back as a message
 * on one Handler. A successful login (1003) fetches the default terminal's data; once it is saved
 * (1005), the push registration ID is uploaded and the home page opens. With no bound terminal
 * (1002), the mobile is saved and QR-code binding starts, and a RESULTCODE from that screen also
 * opens the home page.
 */
package com.synedex.assistantphone.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.BaseActivity;
import com.synedex.assistantphone.activity.QrCodeScanActivity;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.http.Response;
import com.synedex.assistantphone.data.http.post.register.GetVerificatDao;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.NetworkUtil;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录：手机号加短信验证码；保存过登录信息时自动登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMobile;
    private EditText etCode;
    private GetVerificatDao getVerificatDao;

    /**
     * All AllLoginInterface calls report back through this handler: msg.what chooses the next
     * step, and msg.obj carries the text to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003://登录成功，取默认终端信息
                    getDefaultEquipment();
                    break;
                case 1005://默认终端信息已保存
                    // Reads the terminal saved before 1005 arrives and uploads the JPush
                    // registration ID for its imei before the screen closes.
                    EquipmentBean equipmentBean = BaseApplication.getInstance().getEquipmentData();
                    AllLoginInterface.uploadPushID(equipmentBean.getTerminal().getImei(),
                            JPushInterface.getRegistrationID(getApplicationContext()), "", "1");
                    openHome();
                    break;
                case 1002://没有绑定终端，扫码绑定
                    BaseApplication.getInstance().saveString("mobile", etMobile.getText().toString().trim());
                    // obj is optional here, unlike the error codes below, which show it directly
                    // as the toast text.
                    if (msg.obj != null) {
                        LogUtils.showToast(LoginActivity.this, (String) msg.obj);
                    }
                    startActivityForResult(new Intent(LoginActivity.this, QrCodeScanActivity.class),
                            QrCodeScanActivity.REQUESTCODE);
                    break;
                case 1004:
                case 1006:
                case 1007:
                case 1019:
                    LogUtils.showToast(LoginActivity.this, (String) msg.obj);
                    break;
                case 1020:
                    LogUtils.showToast(LoginActivity.this, "网络连接失败，请稍后重试！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        String mobile = BaseApplication.getInstance().getLoginMobile();
        etMobile.setText(mobile);
        EquipmentBean equipmentBean = BaseApplication.getInstance().getEquipmentData();
        // Auto-login runs only when both a login mobile and a saved terminal exist; otherwise the
        // user types the mobile and code.
        if (!TextUtils.isEmpty(mobile) && equipmentBean != null && equipmentBean.getTerminal() != null) {
            AllLoginInterface.automaticLogin(mobile, NetworkUtil.getImei(), equipmentBean.getTerminal().getImei(), handler);
        }
    }

    @Override
    public void onClick(View v) {
        // The mobile is required for both buttons; the code is checked only for login.
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            LogUtils.showToast(this, "请输入手机号");
            return;
        }
        if (v.getId() == R.id.btn_get_code) {
            getVerificationCode(mobile);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            LogUtils.showToast(this, "请输入验证码");
            return;
        }
        AllLoginInterface.getLoginData(mobile, code, handler);
    }

    private void getVerificationCode(String mobile) {
        // The request object is built once and reused, while the listener is replaced on every
        // call, so only the latest listener shows the result toast.
        if (getVerificatDao == null) {
            getVerificatDao = new GetVerificatDao();
        }
        getVerificatDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtils.showToast(LoginActivity.this, "验证码已发送");
            }

            @Override
            public void onFailer(String code, String msg) {
                LogUtils.showToast(LoginActivity.this, msg);
            }
        }, Response.class);
        getVerificatDao.getSignRequestInfoByPost(mobile);
    }

    /**
     * 登录返回的终端中取默认终端（没有默认时取第一个）
     */
    private void getDefaultEquipment() {
        List<TerminalListBean.DataBean> terminals = BaseApplication.getInstance().getLoginBean().getData();
        // The first terminal is the fallback. The loop keeps the last item marked default, so with
        // no default the first one is used. The list therefore has to hold at least one terminal
        // when 1003 arrives.
        TerminalListBean.DataBean terminal = terminals.get(0);
        for (TerminalListBean.DataBean item : terminals) {
            if (item.isDefault()) {
                terminal = item;
            }
        }
        // The handler is passed on, so this request's result arrives as a handler message.
        AllLoginInterface.getEquipmentData(BaseApplication.getInstance().getLoginMobile(), NetworkUtil.getImei(),
                terminal.getImei(), handler);
    }

    private void openHome() {
        startActivity(new Intent(this, HomePageActivity.class));
        // finish removes the login screen, so Back from the home page does not return to it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed bind (RESULTCODE) opens home; leaving the scan any other way keeps the
        // user on the login screen.
        if (requestCode == QrCodeScanActivity.REQUESTCODE && resultCode == QrCodeScanActivity.RESULTCODE) {
            openHome();
        }
    }
}
