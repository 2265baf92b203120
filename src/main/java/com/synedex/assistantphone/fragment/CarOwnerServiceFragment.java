/*
 * Builds the owner-service screen. onCreateView binds the views, sets the VIP button label and
 * wires the clickable views to onClick, and onActivityCreated creates the Retrofit API. Each
 * onResume refreshes avatar, name, device number and VIP label from equipment data cached in
 * BaseApplication, then asks the server for the car bound to the terminal's cid. Most clicks log a
 * statistics event and open another activity. Logout goes through a confirm dialog and
 * requestExit, which on success clears stored user data, closes the web socket and replaces the
 * host activity with LoginActivity.
 */
package com.synedex.assistantphone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.CarInfoManageActivity;
import com.synedex.assistantphone.activity.CarLocationActivity;
import com.synedex.assistantphone.activity.DeviceManageActivity;
import com.synedex.assistantphone.activity.IsVipWebView;
import com.synedex.assistantphone.activity.NavigationSendActivity;
import com.synedex.assistantphone.bean.CarListBean;
import com.synedex.assistantphone.bean.ExitBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.data.local.bean.register.TerminalBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.register.LoginActivity;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.CircleTransform;
import com.synedex.assistantphone.utils.NetworkUtil;
import com.synedex.assistantphone.utils.SerializableObjectUtil;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.synedex.assistantphone.utils.UpdataDialog;
import com.squareup.picasso.Picasso;
import com.zhy.android.percent.support.PercentLinearLayout;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车主服务页面
 */
public class CarOwnerServiceFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rl_car_info;
    private RelativeLayout rl_device_manager;

    private TextView tv_car_location;
    private TextView tv_navigation;

    private Button btn_exit;
    private String mobile;
    private TextView tv_car_info;
    private TextView tv_device;

    private ImageView iv_head;
    private TextView tv_name,versionNameTV;
    private PercentLinearLayout is_vip_ll;
    private TextView is_vip_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Building the API here means it is in place before onResume's first request, since
        // onActivityCreated precedes onResume; a new adapter is made each time the host activity
        // is created.
        init();
    }

    private CarOwnerServiceAPI api;

    /**
     * Uses Retrofit 1's RestAdapter pointed at HttpConfig.getDrivingSocketServerAddr(); the
     * endpoint is read once here, so a later change of that address is seen only after the next
     * init.
     */
    private void init() {
        api = new RestAdapter.Builder()
                .setEndpoint(HttpConfig.getDrivingSocketServerAddr())
                .build()
                .create(CarOwnerServiceAPI.class);
    }
    @Override
    public void onResume() {
        super.onResume();
        // getInfo runs before the terminal check so the profile part refreshes even when no
        // terminal is bound.
        getInfo();
        // Without a bound terminal there is no car to ask for.
        TerminalBean terminal = BaseApplication.getInstance().getEquipmentData().getTerminal();
        if (terminal == null) {
            return;
        }
        int cid=terminal.getCid();
        // Retrofit 1 on Android delivers Callback results on the main thread, which is why success
        // can set tv_car_info directly.
        api.findCarListByCid(cid, new Callback<CarListBean>() {
            @Override
            public void success(CarListBean carListBean, Response response) {
                // Three outcomes: no data, or data whose carNo is null or empty, show the fill-in
                // prompt; otherwise the plate itself is shown, e.g. carNo "ABC123" appears as is.
                if (carListBean.getData()!=null) {
                    String carNo=carListBean.getData().getCarNo();
                    if (carNo==null||carNo.equals("")) {
                        tv_car_info.setText("请填写车辆信息");
                    }else{
                        tv_car_info.setText(carNo);
                    }
                }else{
                    //查询车辆失败
                    tv_car_info.setText("请填写车辆信息");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                //请求错误
                LogUtils.showToast(getActivity(),"获取数据失败，请稍后重试！");
            }
        });
    }

    /**
     * 添加获取到的信息
     */
    private void getInfo() {
        EquipmentBean equipmentBean = BaseApplication.getInstance().getEquipmentData();
        setParameter(equipmentBean);
    }

    /**
     * Expects a non-null bean. A null getData() skips avatar and name entirely and leaves the VIP
     * label at "开通会员"; a null getTerminal() leaves tv_device unchanged.
     */
    private void setParameter(EquipmentBean bean) {

        if (bean.getData() != null) {
            String wechatName = bean.getData().getWechatName();
            String niceName = bean.getData().getNiceName();
            String head = bean.getData().getUserImage();
            // A null or empty image URL falls back to the bundled default_head image; both paths
            // crop to a circle with CircleTransform before filling iv_head.
            if (head != null && !head.equals("")) {
                Picasso.with(getActivity()).load(head).transform(new CircleTransform()).into(iv_head);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.default_head).transform(new CircleTransform()).into(iv_head);
            }
            // Display name order: the wechat name unless it is missing, empty or the "未设置姓名"
            // placeholder, then the nickname, otherwise a toast asking the owner to set a name.
            if (wechatName != null && !wechatName.equals("") && !wechatName.equals("未设置姓名")) {
                tv_name.setText(wechatName);
            } else {
                //昵称
                if (niceName!=null&&!niceName.equals("")) {
                    tv_name.setText(niceName);
                }else{
                    // No name is written in this branch, so tv_name keeps its previous text and
                    // the toast repeats on every resume until a name is set.
                    LogUtils.showToast(getActivity(),"无车主姓名信息，请设置！");
                }
            }
        }

        if (bean.getTerminal() != null) {
            int platformsTerminalId = bean.getTerminal().getPlatformsTerminalId();

            // The int id is appended directly, e.g. 1024 shows as "设备编号：1024".
            tv_device.setText("设备编号：" + platformsTerminalId );
        }
        // Same rule as onCreateView, repeated so the label follows whatever VIP state the cached
        // data holds at each resume.
        if (bean.getData() != null && bean.getData().isVIP()){
            is_vip_tv.setText("会员续费");
        }else {
            is_vip_tv.setText("开通会员");
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_owner_service, container, false);
        rl_car_info = (RelativeLayout) view.findViewById(R.id.rl_car_info);
        rl_device_manager = (RelativeLayout) view.findViewById(R.id.rl_device_manager);

        tv_car_location = (TextView) view.findViewById(R.id.tv_car_location);
        tv_navigation = (TextView) view.findViewById(R.id.tv_navigation);

        btn_exit = (Button) view.findViewById(R.id.btn_exit);

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_car_info = (TextView) view.findViewById(R.id.tv_car_info);
        tv_device = (TextView) view.findViewById(R.id.tv_device);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        versionNameTV = (TextView) view.findViewById(R.id.version_name_tv);
        is_vip_ll = (PercentLinearLayout) view.findViewById(R.id.is_vip_ll);
        is_vip_tv = (TextView) view.findViewById(R.id.is_vip_tv);

        EquipmentBean equipmentBean = BaseApplication.getInstance().getEquipmentData();
        // Initial label only; setParameter in onResume applies the same rule again afterwards.
        if (equipmentBean.getData() != null && equipmentBean.getData().isVIP()){
            is_vip_tv.setText("会员续费");
        }else {
            is_vip_tv.setText("开通会员");
        }
        btn_exit.setOnClickListener(this);
        rl_car_info.setOnClickListener(this);
        rl_device_manager.setOnClickListener(this);
        tv_car_location.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        versionNameTV.setText(BaseApplication.getInstance().getAppVersion());
        is_vip_ll.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Each case except is_vip_ll logs a statistics event through StatisticsUtils.setPoint
        // before acting; the exit button only opens the confirm dialog here.
        switch (view.getId()) {
            case R.id.btn_exit:
                StatisticsUtils.setPoint("", "", getActivity(), "loginoutEvent");
                showExitDialog();
                break;
            case R.id.rl_car_info:
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "showCarInfoEvent");

                CarInfoManageActivity.getInstance(getActivity());

                break;
            case R.id.rl_device_manager:
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "showTerminalsEvent");

                Intent intent = new Intent();
                intent.setClass(getActivity(), DeviceManageActivity.class);
                // Request code 2 is sent, but onActivityResult checks neither requestCode nor
                // resultCode, so any return through it leads into the terminal-list check there.
                startActivityForResult(intent,2);

                break;
            case R.id.tv_car_location:
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "showCarPositionEvent");

                CarLocationActivity.getInstance(getActivity());

                break;
            case R.id.tv_navigation:
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "showBookNavigationEvent");

               NavigationSendActivity.getInstance(getActivity());
                break;
            case R.id.is_vip_ll:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), IsVipWebView.class);
                startActivity(intent3);
                break;
            default:

                break;
        }
    }

    /*
  退出dialog
 */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确定退出登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "loginoutCancelEvent");
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //页面埋点
                StatisticsUtils.setPoint("", "", getActivity(), "loginoutSureEvent");
                dialog.dismiss();
                // The dialog is closed before the network call, so only the UpdataDialog progress
                // view shows during logout.
                requestExit();
            }
        });
        Dialog loadDialog = builder.create();
        // A tap outside does not close the dialog; the back key still can, and that path cancels
        // without the negative listener, so no loginoutCancelEvent is logged.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
    }

    /**
     * 退出服务
     */
    private void requestExit() {
        // Sends the login mobile, the phone IMEI from NetworkUtil and the bound terminal's IMEI; a
        // bound terminal is required, since getTerminal() is dereferenced here directly.
        String loginMobile = BaseApplication.getInstance().getLoginMobile();
        String imei = NetworkUtil.getImei();
        String loginImei = BaseApplication.getInstance().getEquipmentData().getTerminal().getImei();
        // Both callbacks below close this progress view via UpdataDialog.newInstance().dismiss()
        // before anything else.
        UpdataDialog.newInstance().show(getActivity(), "正在退出...");
        api.appExit(loginMobile, imei,loginImei, new Callback<ExitBean>() {
            @Override
            public void success(ExitBean exitBean, Response response) {
                UpdataDialog.newInstance().dismiss();
                // success is compared as the exact string "true"; any other value, such as "True",
                // shows the server's errorMessage instead.
                if (exitBean.getSuccess().equals("true")) {
                    LogUtils.showToast(getActivity(), "退出成功");
                    // The mobile number is read before clearSP and written back under "mobile"
                    // right after it, so it survives the clearing of stored user data.
                    mobile = BaseApplication.getInstance().getLoginMobile();
                    // 删除保存在sp中的用户信息
                    clearSP();
                    BaseApplication.getInstance().saveString("mobile", mobile);
                    //断开socket
                    if (BaseApplication.getInstance().sessionWebSocket!=null) {
                        BaseApplication.getInstance().closeWebSocket();
                    }
                    // Reset after the socket is closed so the next session starts from a zero
                    // count.
                    BaseApplication.getInstance().socketConnectNumber=0;
                    Intent mIntent = new Intent(getContext(),
                            LoginActivity.class);
                    startActivity(mIntent);
                    // Finishing the host activity removes it from the back stack, so Back from
                    // LoginActivity does not return to this screen.
                    CarOwnerServiceFragment.this.getActivity().finish();
                } else {
                    LogUtils.showToast(getActivity(), exitBean.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                UpdataDialog.newInstance().dismiss();
                LogUtils.showToast(getActivity(),"获取数据失败，请稍后重试！");
            }
        });

    }

    /**
     * 删除保存在sp中的用户信息
     */
    private void clearSP() {
        // Passes the application context to SerializableObjectUtil.cleanSharePreference; the
        // fragment must still be attached, as getActivity() is dereferenced.
        Context mContext = getActivity().getApplicationContext();
        SerializableObjectUtil.cleanSharePreference(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any returned result, an empty terminal list in BaseApplication logs the user out
        // through requestExit; getTerminalListBean() and its getData() must be non-null for this
        // check.
        if (BaseApplication.getInstance()!=null&& BaseApplication.getInstance().getTerminalListBean().getData().size()<=0) {
            requestExit();
        }
    }
}
