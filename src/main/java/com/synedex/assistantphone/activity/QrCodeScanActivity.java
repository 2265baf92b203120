/*
 * Scans a QR code from a vehicle unit and binds that unit to the logged-in phone in two server
 * steps. A decoded code reaches OnScannerCompletion, which vibrates and passes the text to
 * showResult. showResult posts the code with the phone IMEI and login mobile through
 * doMobileBlind. On success, getDefaultDevice fetches the unit's equipment data, stores it in the
 * application, uploads the push registration id, reopens the web socket, and finishes with
 * RESULTCODE. Each failure before that point restarts the camera preview, so the user can scan
 * again without leaving the screen.
 */
package com.synedex.assistantphone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.bean.DoMobileBlindBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.http.post.register.UploadPushIdDao;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.NetworkUtil;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.synedex.assistantphone.utils.UpdataDialog;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QrCodeScanActivity extends BaseActivity implements OnScannerCompletionListener {
    private static final long VIBRATE_DURATION = 200L;
    public static int REQUESTCODE = 1001;
    /**
     * RESULTCODE is set only after the second request succeeds and the equipment data is saved;
     * NOT_ADD is set when Back closes the screen.
     */
    public static int RESULTCODE = 1002;
    public static int NOT_ADD = 1003;
    /**
     * Stays false until the first onResume, so a scan result that somehow arrived earlier would
     * not vibrate.
     */
    private boolean vibrate;
    private ScannerView scannerView;
    private CarOwnerServiceAPI api;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private EquipmentBean equipmentBean;
    /**
     * Holds the terminal IMEI from the application's equipment data as it was before this bind, or
     * an empty string when there was none; it is sent with the new IMEI in uploadPushID.
     */
    private String oldImei;
    UploadPushIdDao uploadPushIdDao;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrcode_scan);
        initView();

        // The API is built in onCreate, before onResume starts the scanner, so it is set before
        // any scan result can call showResult or getDefaultDevice.
        RestAdapter drivingRetrofit = new RestAdapter.Builder()
                .setEndpoint(HttpConfig.getDrivingSocketServerAddr())
                .build();
        api = drivingRetrofit.create(CarOwnerServiceAPI.class);
    }

    /**
     * Uses startActivity, so no result comes back; a caller that needs RESULTCODE or NOT_ADD must
     * use startActivityForResult, as the device list footer does with request code 1014.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QrCodeScanActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("");
        setupToolbar(this, toolbar);

        scannerView = (ScannerView) findViewById(R.id.scanner_view);
        // Registering this activity routes every decoded frame to OnScannerCompletion.
        scannerView.setOnScannerCompletionListener(this);
        //显示扫描框下面的文本提示
        scannerView.setDrawText("扫描车机二维码绑定该设备", true);
        scannerView.setLaserFrameBoundColor(0xff26ceff);
        //设置激光颜色
        scannerView.setLaserColor(0xff26ceff);
        scannerView.setDrawTextColor(0xFFFFFFFF);
    }

    /**
     * Called with 0 here, so the preview restarts at once after a failed bind.
     */
    private void restartPreviewAfterDelay(long delayMS) {
        scannerView.restartPreviewAfterDelay(delayMS);
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // With no decoded result, the activity finishes without calling setResult, so the caller
        // receives the platform default RESULT_CANCELED.
        if (rawResult == null) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        playBeepSoundAndVibrate();
        // The raw QR text goes unchanged as the first argument of doMobileBlind; nothing here
        // parses or checks it.
        String text = rawResult.getText();
        Log.e("扫描结果：", text);
        showResult(text);
    }

    private void showResult(String result) {
        // Both values are final so the callbacks can capture them and reuse them in
        // getDefaultDevice.
        final String imei = NetworkUtil.getImei();
        final String mobile = BaseApplication.getInstance().getLoginMobile();

        // The progress dialog opens before the request, and each callback dismisses it first.
        UpdataDialog.newInstance().show(this, "已扫描正在处理");
        api.doMobileBlind(result, mobile, imei, new Callback<DoMobileBlindBean>() {
            @Override
            public void success(DoMobileBlindBean bean, Response response) {
                UpdataDialog.newInstance().dismiss();
                LogUtils.e("-扫码绑定车机requestUrl-", response.getUrl());
                if (bean != null) {
                    LogUtils.e("--Scan--", new Gson().toJson(bean));
                } else {
                    // An empty body is handled like a failed request.
                    failure(null);
                    return;
                }
                // On success, the terminal IMEI comes from the response and not from the QR text,
                // and it starts the second request.
                if (bean.isSuccess()) {
                    StatisticsUtils.setPoint("", "", QrCodeScanActivity.this, "scanEvent");
                    getDefaultDevice(mobile, imei, bean.getTerminal().getImei());
                } else {
                    // The server error text is shown with a rescan question; the preview restarts
                    // only when the dialog's listener button is pressed.
                    showDialog("温馨提示", bean.getErrorMessage() + ",是否重新扫描？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            restartPreviewAfterDelay(0l);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                UpdataDialog.newInstance().dismiss();
                LogUtils.showToast(QrCodeScanActivity.this, "获取数据失败，请稍后重试！");
                // The scan stopped the preview; the user can scan again.
                restartPreviewAfterDelay(0l);
            }
        });
    }

    private void getDefaultDevice(final String mobile, final String phoneImei, final String terminalImei) {
        // This is the second step: it fetches equipment data for the phone and terminal pair, and
        // it runs only after doMobileBlind reports success.
        api.getEquipmentInfo(mobile, phoneImei, terminalImei, new Callback<EquipmentBean>() {
            @Override
            public void success(EquipmentBean bean, Response response) {
                if (bean.isSuccess()) {
                    LogUtils.showToast(QrCodeScanActivity.this, "操作成功");
                    // The previous terminal IMEI is read here, before saveClassBean stores the new
                    // bean under "equipmentBean".
                    if (BaseApplication.getInstance().getEquipmentData() != null) {
                        oldImei = BaseApplication.getInstance().getEquipmentData().getTerminal().getImei();
                    } else {
                        oldImei = "";
                    }
                    equipmentBean = bean;
                    BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
                    // Sends the new terminal IMEI, this device's JPush registration id, the
                    // previous IMEI and the flag "1".
                    uploadPushID(terminalImei, JPushInterface.getRegistrationID(getApplicationContext()), oldImei, "1");
                    // Any open socket session is closed before a new one opens, so the connection
                    // is rebuilt after the bind.
                    if (BaseApplication.getInstance().sessionWebSocket != null) {
                        BaseApplication.getInstance().closeWebSocket();
                    }
                    BaseApplication.getInstance().openWebSocket();
                    setResult(RESULTCODE);
                    finish();
                } else {
                    // The server error is shown and the activity stays open.
                    LogUtils.showToast(QrCodeScanActivity.this, bean.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.showToast(QrCodeScanActivity.this, "获取数据失败，请稍后重试！");
            }
        });
    }

    /**
     * Creates the DAO on first use and reuses it afterwards; each call replaces its listener
     * before the POST is sent.
     */
    public void uploadPushID(final String imei, final String registrationID, final String oldImei, final String after) {
        if (uploadPushIdDao == null) {
            uploadPushIdDao = new UploadPushIdDao();
        }
        uploadPushIdDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data.toString());
                    LogUtils.e("yang", "uploadPushID():data == " + jsonObject);
                    // JSONObject.getString coerces a boolean true to "true", so this matches
                    // either form. A missing key or a non-JSON body throws JSONException, which is
                    // only printed.
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        LogUtils.e("yang", "上传推送id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailer(String status, String error) {
                LogUtils.e("yang", "uploadPushID():error == " + error);
            }
        }, null);
        uploadPushIdDao.getSignRequestInfoByPost(imei, registrationID, oldImei, after);
    }

    /**
     * Vibrates for VIBRATE_DURATION (200 ms) when the flag set in onResume is true.
     */
    private void playBeepSoundAndVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onResume() {
        // The scanner view is resumed before super.onResume and paused in onPause, so the camera
        // runs only while the screen is in the foreground.
        scannerView.onResume();
        super.onResume();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        scannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // FOCUS and CAMERA are consumed so they do nothing here. BACK reports NOT_ADD.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                setResult(NOT_ADD);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
