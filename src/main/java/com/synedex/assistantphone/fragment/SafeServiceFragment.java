/*
 * Shows three rescue entries and routes each tap. Life rescue pings the session web socket. Road
 * rescue opens a live video for VIP members and a not-VIP prompt for everyone else. Private doctor
 * opens one of two dialog activities, chosen by the PMD flag. Live videos start through startVideo
 * with request code 2 or 3, and a result of 90 for either, or a push broadcast, shows the
 * membership dialog. The shared requestCode field records which flow that dialog belongs to, and
 * the dialog's confirm callback replays that flow.
 */
package com.synedex.assistantphone.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.PrivateDoctorDialogActivity;
import com.synedex.assistantphone.activity.PublicDialogActivity;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.utils.ConstantUtils;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.synedex.assistantphone.video.RescueLiveActivity;
import com.synedex.assistantphone.video.RoadRescueLiveActivity;
import com.synedex.assistantphone.video.widgets.MemberShipDialog;
import com.synedex.assistantphone.video.widgets.NotVIPDialog;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 安全服务 Fragment
 */
public class SafeServiceFragment extends Fragment implements View.OnClickListener {
    private PercentRelativeLayout rlLifeRescue;//生命救援
    private PercentRelativeLayout rlRoadRescue;//路况救援，非会员显示提示框
    private PercentRelativeLayout rlPrivateDoctor;//私人侠医，根据标签跳转私人或者公共
    private EquipmentBean equipmentBean;
    private MemberShipDialog memberShipDialog;
    private NotVIPDialog notVipDialog;
    /**
     * Set to 2 or 3 by a result or a push; while it is still 0, confirming the membership dialog
     * does nothing.
     */
    private int requestCode;//回退时告知是从哪个页面回来的
    private JPushReceiver jPushReceiver;
    private IntentFilter intentFilter;
    /**
     * Registered with the application in onCreateView and removed in onDestroy. Message 1017
     * closes any open membership dialog first, then opens the life-rescue video with request code
     * 2, whose result comes back to onActivityResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1017:
                    if (memberShipDialog != null) {
                        memberShipDialog.dismiss();
                    }
                    startVideo("videoLifeRescue", 2, "0", 2);
                    break;
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safe_service, container, false);
        BaseApplication.getInstance().putHandler(handler);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Both dialogs are built before the click listeners are set, since onClick and
        // onActivityResult call show on them without null checks.
        memberShipDialog = new MemberShipDialog(getContext(), R.style.Transparent);
        notVipDialog = new NotVIPDialog(getContext(), R.style.Transparent);
        rlLifeRescue = (PercentRelativeLayout) view.findViewById(R.id.rl_liferescue);
        rlRoadRescue = (PercentRelativeLayout) view.findViewById(R.id.rl_roadrescue);
        rlPrivateDoctor = (PercentRelativeLayout) view.findViewById(R.id.rl_private_doctor);
        rlLifeRescue.setOnClickListener(this);
        rlRoadRescue.setOnClickListener(this);
        rlPrivateDoctor.setOnClickListener(this);
        memberShipDialog.setmDialogListener(memberShipOnDialogOperListener);
        notVipDialog.setmDialogListener(notVipDialogListener);
        // Registered once, on the first view, and unregistered in onDestroy, so unregistering needs
        // this method to have run first.
        if (jPushReceiver == null) {
            jPushReceiver = new JPushReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConstantUtils.JPUSH_TYPE);
            getContext().registerReceiver(jPushReceiver, intentFilter, ConstantUtils.BROADCAST_PERMISSION, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_liferescue://生命救援
                StatisticsUtils.setPoint("", "", getActivity(), "lifeRescueEvent");
                // This tap does not open a video itself; the life-rescue video opens only when the
                // handler receives message 1017.
                BaseApplication.getInstance().sessionWebSocket.checkClient();
                break;
            case R.id.rl_roadrescue://路况救援，需要判断是否购买会员，不购买去提示开通
                equipmentBean = BaseApplication.getInstance().getEquipmentData();
                // Without equipment data membership is unknown, so the not-VIP prompt shows.
                boolean member = null != equipmentBean && null != equipmentBean.getData() && equipmentBean.getData().isVIP();
                // Example: a VIP device opens RoadRescueLiveActivity with request code 3. The
                // statistics point below is logged in both branches.
                if(member){
                    startVideo("intercomRoadRescue", 3, "0", 3);
                }else {
                    notVipDialog.show();
                }
                StatisticsUtils.setPoint("", "", getActivity(), "roadRescueEvent");
                break;
            case R.id.rl_private_doctor://私人侠医
                equipmentBean = BaseApplication.getInstance().getEquipmentData();
                // With no equipment data the tap does nothing; otherwise the PMD flag picks
                // PrivateDoctorDialogActivity over PublicDialogActivity.
                if (null != equipmentBean && null != equipmentBean.getData()) {
                    if (equipmentBean.getData().isPMD()) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PrivateDoctorDialogActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PublicDialogActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only codes 2 and 3, the ones startVideo is called with, are handled, and only result
        // code 90 reopens the membership dialog with a replay button.
        if(requestCode==2||requestCode==3){
            if(resultCode==90){
                // Stored so the dialog's confirm button repeats the same flow: 3 restarts the
                // road-rescue video, and 2 rechecks the web socket.
                this.requestCode = requestCode;
                memberShipDialog.show();
                memberShipDialog.setPushBackgroundIV(R.drawable.notice_customer_busy);
                memberShipDialog.setPushDialogDetermineBtnText("重播");
            }
        }

    }

    /**
     * Receives only the JPUSH_TYPE action, and because it is registered with BROADCAST_PERMISSION,
     * senders must hold that permission.
     */
    private class JPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConstantUtils.JPUSH_TYPE.equals(action)) {
                // Forces the life-rescue flow, so confirming the dialog calls checkClient; a
                // pending road-rescue replay code is overwritten.
                requestCode = 2;
                memberShipDialog.show();
                memberShipDialog.setPushBackgroundIV(R.drawable.push_background);
                memberShipDialog.setPushDialogDetermineBtnText("接通");
            }
        }
    }

    MemberShipDialog.OnDialogOperListener memberShipOnDialogOperListener = new MemberShipDialog.OnDialogOperListener() {
        @Override
        public void onStartRescue() {
            // For 2 this does the same as the life-rescue tap, plus a connect statistics point;
            // for 3 the road-rescue video starts again directly.
            if (requestCode == 2) {
                StatisticsUtils.setPoint("", "", getActivity(), "lifeRescueConnectEvent");
                BaseApplication.getInstance().sessionWebSocket.checkClient();
            } else if (requestCode == 3) {
                startVideo("intercomRoadRescue", 3, "0", 3);
            }
        }

        @Override
        public void onExperience() {
            // Only a cancel statistics point is logged here; no rescue starts.
            StatisticsUtils.setPoint("", "", getActivity(), "lifeRescueCancelEvent");
        }

        @Override
        public void onCancleRescue() {

        }
    };
    NotVIPDialog.OnDialogOperListener notVipDialogListener = new NotVIPDialog.OnDialogOperListener() {
        @Override
        public void onStartRescue() {
        }

        @Override
        public void onExperience() {

        }

        @Override
        public void onCancleRescue() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both the receiver registration from initViews and the putHandler call from
        // onCreateView.
        getContext().unregisterReceiver(jPushReceiver);
        BaseApplication.getInstance().removeHandler(handler);
    }

    /**
     * @param rescueType 2 生命救援，3 路况救援
     */
    private void startVideo(String form, int rescueType, String sosReqType, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("form", form);
        intent.putExtra("type", rescueType);
        intent.putExtra("sosReqType", sosReqType);
        // rescueType 3 opens RoadRescueLiveActivity and any other value opens RescueLiveActivity.
        // The requestCode comes back unchanged in onActivityResult, e.g. 2 on the handler path.
        if (rescueType == 3) {
            intent.setClass(BaseApplication.getInstance(), RoadRescueLiveActivity.class);
        } else {
            intent.setClass(BaseApplication.getInstance(), RescueLiveActivity.class);
        }
        startActivityForResult(intent, requestCode);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Copies the hint into an application-wide field on every visibility change.
        BaseApplication.getInstance().safeServiceIsVisible = isVisibleToUser;
    }

}
