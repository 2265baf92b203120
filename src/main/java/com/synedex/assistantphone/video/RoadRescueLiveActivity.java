/*
 * Runs one rescue call screen. onCreate posts a rescue request to the server and starts a
 * 90-second countdown. checkDialTime then waits until at least 5 seconds have passed since the
 * last hang-up before loginAndPlay registers StateReceiver for socket events and logs into a Zego
 * channel. A successful login publishes an audio-only stream, and a successful publish tells the
 * socket to join and starts a 3-second heartbeat. A VIDEO_PLAY broadcast pulls the agent's stream
 * into the big view, and the first play success swaps the countdown for a call timer. Every
 * hang-up, socket, network or quality failure runs stopAllStreamAndLogout,
 * releaseTextureViewAndRemoteViewIndex and unRegister, then finishes; hasHangOn is shared by all
 * these paths and makes later callbacks return early.
 */
package com.synedex.assistantphone.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.log.ErrorReport;
import com.synedex.assistantphone.log.LogUtil;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.ConstantUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;
import com.synedex.assistantphone.utils.PreferenceUtils;
import com.synedex.assistantphone.utils.SystemTools;
import com.synedex.assistantphone.video.post.video.RescueDao;
import com.synedex.assistantphone.video.utils.PreferenceUtil;
import com.synedex.assistantphone.video.utils.ZegoAVKitUtil;
import com.synedex.assistantphone.video.websocket.SessionWebSocket;
import com.synedex.assistantphone.video.websocket.bean.RescueReponse;
import com.synedex.assistantphone.video.widgets.ViewLive;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RoadRescueLiveActivity extends BaseVideoActivity {

    /**
     * Stream ID of an extra third-party stream, shared across instances and only read in this
     * class. onPlayStop ignores stops for it, VIDEO_REQUEST_THIRDPARTY_EVENT plays it in a free
     * index, and HANG_ON_EVENT_THIRD_PARTY stops it and frees its view.
     */
    public static String thirdPartyPlayStreamID = "";
    private PhoneStateListener mPhoneStateListener;
    private String TAG = "SessionWebSocket";
    private Activity activity;
    /**
     * 用于存储页面上可见的ViewLives
     */
    private LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    /**
     * 存储界面中开启的所有TextureView的liveTag（包含流ID和streamOrdinal：拉流为0/1/2，表示第一个/第二个/第三个拉流画面；推流为100），
     * 便于通过mListLiveViewTag恢复推拉流画面
     */
    private List<String> mListLiveViewTag = new ArrayList<>();
    /**
     * 在有电话呼入时备份各画面的liveTag，以便通话结束后使用
     */
    private List<String> mListLiveViewTagForCallComing = new ArrayList<>();
    private LinkedList<String> mListLog = new LinkedList<>();
    /**
     * 拉流成功后记录对应的流ID
     */
    private Map<String, Boolean>  mMapReplayStreamID = new HashMap<>();

    /**
     * Taken from VideoSettingsManager in initVariables and set to null in unRegister. Several
     * methods check it for null, but startPublish, startPlay, startPlayThird, stopVideoPlay and
     * videoHandler use it directly, so they must run between initVariables and unRegister.
     */
    protected ZegoAVKit mZegoAVKit;
    /**
     * 用于标识enableCamera状态，默认true:打开摄像头（预览），false:关闭摄像头（关闭预览）
     */
    private boolean mEnableCamera = true;
    /**
     * 用于enableFrontCam状态，默认true:前置摄像头，false:后置摄像头
     */
    private boolean mEnableFrontCam = true;
    /**
     * 用于标识enableMic状态，true:开麦克风，false:关麦克风
     */
    private boolean mEnableMic = false;
    /**
     * 用于标识enableTorch状态，true:打开(手电筒)，false:关闭(手电筒)
     */
    private boolean mEnableTorch = false;
    /**
     * 用于标识美颜状态
     */
    private int mSelectedBeauty = 0;
    /**
     * 用于标识滤镜状态
     */
    private int mSelectedFilter = 0;
    /**
     * 频道号，电话挂断后重新登录时使用
     */
    protected String mChannel;
    /**
     * 用于标识是否已经成功登录过频道，便于在多个回调中确保登录动作只进行一次
     */
    protected boolean mHaveLoginedChannel = false;

    /**
     * 发布标题
     */
    protected String mPublishTitle;
    /**
     * 用于标记是否有电话呼入，通话结束后重新登录频道
     */
    private boolean mHostHasBeenCalled = false;
    /**
     * One-shot guards: firstPlay lets onPlaySucc send message 5 once, and firstPlayVideo lets
     * onVideoSizeChanged send message 2 once, so the timers are switched only on the first event.
     */
    private boolean firstPlay = true;
    private boolean firstPlayVideo = true;
    /**
     * Created in initVariables and null before that, which is why
     * releaseTextureViewAndRemoteViewIndex checks it and isStreamExisted catches exceptions. As a
     * LinkedHashMap it keeps First, Second, Third order, so the lowest free index is always found
     * first.
     */
    private LinkedHashMap<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mMapFreeViewIndex;
    private PercentRelativeLayout videoBackgroundRL;
    private ImageButton ibWaitCloseIBtn;
    private TextView ibWaitCloseTV;
    private TextView tvCurrentAddress;
    private PercentLinearLayout toggleCameraLayout;
    private ImageButton toggleCameraIBtn;
    private PercentLinearLayout handsFreeLayout;
    private ImageButton handsFreeIBtn;
    private TextView handsFreeTV;
    private LinearLayout llOpenMember;
    private boolean isUserVisible;
    private BottomSheetBehavior mBehavior;
    private String lat = "";
    private String lon = "";
    private String poiName = "";
    private DisplayManager.DisplayListener mDisplayListener;
    /**
     * State for onPlayQualityUpdate: lastQuality is 3 while the current run of poor reports lasts
     * and 0 otherwise, and poorQualityCount counts that run; a count of 20 ends the call.
     */
    private int lastQuality = 0;
    private int poorQualityCount = 0;

    public static final String dev ="1";

    private StateReceiver stateReceiver;
    /**
     * Starts at 1. Each publish stop seen before the first publish success increments it and
     * schedules a republish, and the toast shows the new value, so the first retry reports 2.
     * onPublishSucc sets it to -1, so later publish stops no longer schedule republishes.
     */
    private int publishStopCount = 1;
    private TextView tvTime;
    private FrameLayout flMainContent;
    private PercentLinearLayout silentLayout;
    private ImageButton ibSilentIBtn;
    private boolean isSilent = false;
    /**
     * Consumed by the first onPlayStop, so one play stop is tolerated; any later play stop on a
     * non-third-party stream ends the call.
     */
    private boolean isFirstPublish = true;
    private ImageView audioPhotoIV;
    private String FILE_VIDEO_NAME = Environment.getExternalStorageDirectory().getPath() + "/123.mp4";
    /**
     * Chooses the result code in closeVideo: true gives 10001 and false gives 90. It is set when
     * the agent stream is requested, when a third-party channel is joined, or when the user taps
     * close.
     */
    private boolean isVideoSucc = false;
    /**
     * When true, the next onPause skips closing the call; onPause always resets it to false
     * afterwards.
     */
    private boolean isDisDownAppPage = false;
    private ZegoAVKitCommon.ZegoCameraCaptureRotation mZegoCameraCaptureRotation = ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_0;
    /**
     * Set once the call is ending. closeVideo returns immediately when it is set, and the Zego
     * callbacks return early, so teardown runs once and late SDK events cannot restart anything.
     */
    private boolean hasHangOn = false;
    private boolean hasStopAudio = false;
    public static final String sourceApp = "Assistant";
    private RescueDao mRescueDao;
    public String form = "intercomRoadRescue";
    //默认值
    public static String sosReqType = "0";
    /**
     * Overwritten in getRescueResult with requestType as a string ("3" or "2" in the normal flow).
     * It is then passed to emitJoinClient, so the request must be built before the join is
     * emitted.
     */
    public static String sosType = "2";
    public static final String style = "2";
    /**
     * 3 by default or from the "type" intent extra. Only 2 and 3 trigger requestRescue in init,
     * and they also pick the skillCode and which buttons are shown.
     */
    private int requestType = 3;
    private String skillCode = "LifeRescue";

    private int play_state = 1;
    private boolean isAudio = false;
    private boolean isVideo = false;
    private boolean videoVisible = false;
    private boolean isError = false;

    private String locations;
    private TextView mTvSubMsg;

    MediaPlayer player;
    private SessionWebSocket mSessionWebSocket;
    private boolean isHandsFreeIBtn = true;
    public AudioManager audioManager = null;
    private int screetTag = 0;
    /**
     * Retry flags for getRescueResult: the first failure sets isSecondReq and retries once, and
     * the second failure clears it without retrying.
     */
    private boolean isSecondReq = false;
    private boolean isGaoDeSecondReq = false;


    /**
     * Sets up the call. The global dial flags are set first, then the session ID, views, audio
     * manager, countdown and finally init, which sends the rescue request. A recreated activity
     * (non-null saved state) finishes at once, so every later field stays at its default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoSettingsManager.isDial = true;
        VideoSettingsManager.isError = false;
        // Hands videoHandler to the application object; onDestroy removes it again.
        BaseApplication.getInstance().putHandler(videoHandler);

        // Session ID is the terminal ID followed by the current epoch milliseconds, for example
        // "T01" + 1700000000123 gives "T011700000000123". getRescueResult sends it as the rescue
        // ID.
        VideoSettingsManager.rescueSessionId = BaseApplication.getInstance().getEquipmentData().getTerminal()
                .getTerminalId()
                + System.currentTimeMillis();

        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Random publish stream ID from 0 to 59999 as decimal text, for example "4217".
        // onPublishStop compares against it to ignore stops of other streams.
        VideoSettingsManager.publishStreamId = String.valueOf(new Random().nextInt(60000));
        setContentView(R.layout.frament_road_rescue_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSessionWebSocket = BaseApplication.getInstance().sessionWebSocket;

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        Intent intent = getIntent();
        if (null != intent) {
            // The intent is read before initViews and audioAndVideo, because both branch on
            // requestType.
            requestType = intent.getIntExtra("type", 3);
            sosReqType = intent.getStringExtra("sosReqType");
        }
        LogUtil.e(TAG, "救援  form=" + form + " requestType= " + requestType + " sosReqType= " + sosReqType);
        initViews(savedInstanceState);
        audioAndVideo();
        // The 90-second no-answer countdown starts one second from now, before the server request,
        // so it also covers the time spent waiting for the request and for the login delay.
        timeCountHandler.postDelayed(timeCountRunnable, 1000);
        init();
    }

    /**
     * Entry point after the views exist. It does nothing once the call has been hung up, finishes
     * with a toast when there is no network, and otherwise sends the rescue request only for
     * request types 2 and 3.
     */
    @Override
    public void init() {
        LogUtil.e(TAG, "RescueLiveActivity  init");
        activity = this;
        if (hasHangOn) {
            LogUtil.e(TAG, "RescueLiveActivity  hasHangon");
            return;
        }
        if (SystemTools.isNetworkAvailable(BaseApplication.getInstance())) {
            //requestType = 3  呼叫道路救援
            if (requestType == 3 || requestType == 2) {
                requestRescue();
            }
        } else {
            LogUtil.e(TAG, "网络不可用");
            Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Type 3 is an audio-only call, so the mute and camera-switch controls are hidden and a
     * placeholder photo is shown instead of video.
     */
    private void audioAndVideo() {
        if (requestType == 3) {
            silentLayout.setVisibility(View.INVISIBLE);
            toggleCameraLayout.setVisibility(View.INVISIBLE);
            audioPhotoIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook called by onPlaySucc after a stream starts playing; it is empty in this class, like the
     * other after* hooks, which are called from onPublishSucc and onLoginChannel.
     */
    public void afterPlayingSuccess(String streamID) {
    }

    public void afterPlayingStop(String streamID) {
    }

    public void afterPublishingSuccess(String streamID) {
    }

    public void afterPublishingStop(String streamID) {
    }

    public void doLiveBusinessAfterLoginChannel() {
    }

    protected void replayAndRepublishAfterRingOff() {
    }


    /**
     * 初始化部分方法
     */
    protected void initViews(Bundle savedInstanceState) {
        // The root layout and all buttons are looked up before any listener is attached; later
        // methods use these fields without null checks.
        fragment_live = (CoordinatorLayout) findViewById(R.id.fragment_live);
        // Returning true consumes every touch on the root layout, so touches do not pass through
        // it.
        fragment_live.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        videoBackgroundRL = (PercentRelativeLayout) findViewById(R.id.video_background_rl);
        ibWaitCloseIBtn = (ImageButton) findViewById(R.id.ib_wait_close);
        ibWaitCloseTV = (TextView) findViewById(R.id.ib_wait_close_tv);
        tvTime = (TextView) findViewById(R.id.tv_time);
        silentLayout = (PercentLinearLayout) findViewById(R.id.silent_layout);
        ibSilentIBtn = (ImageButton) findViewById(R.id.ib_silent);
        toggleCameraLayout = (PercentLinearLayout) findViewById(R.id.toggle_camera_layout);
        toggleCameraIBtn = (ImageButton) findViewById(R.id.toggle_camera);
        handsFreeLayout = (PercentLinearLayout) findViewById(R.id.hands_free_layout);
        handsFreeIBtn = (ImageButton) findViewById(R.id.hands_free_ibtn);
        handsFreeTV = (TextView) findViewById(R.id.hands_free_tv);
        audioPhotoIV = (ImageView) findViewById(R.id.audio_photo_iv);

        // All five handlers run on the main looper. They are created only here, so they stay null
        // when onCreate finishes early; stopAllStreamAndLogout and onDestroy check them for that
        // reason.
        upTimeHandler = new Handler(Looper.myLooper());
        timeDelayHandler = new Handler(Looper.myLooper());
        rePublishHandler = new Handler(Looper.myLooper());
        timeCountHandler = new Handler(Looper.myLooper());
        heartBeatHandler = new Handler(Looper.myLooper());
        /*****SDK使用者可根据自己的业务需求选择TextureView的显示个数和大小********/
        /**
         * id为vl_big_view的ViewLive作为最大的显示窗口，小窗口点击后切换到大窗口显示
         */
        final ViewLive vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
        // The big view is added first, so getFreeViewLive fills the big view before the two small
        // ones.
        if (null != vlBigView) {
            mListViewLive.add(vlBigView);
        }
        final ViewLive vlSmallView1 = (ViewLive) findViewById(R.id.vl_small_view1);
        if (null != vlSmallView1) {
            // Tapping a small view swaps its stream into the big view through
            // ViewLive.toFullScreen.
            vlSmallView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView1);
        }
        final ViewLive vlSmallView2 = (ViewLive) findViewById(R.id.vl_small_view2);
        if (null != vlSmallView2) {
            vlSmallView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView2.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView2);
        }
        // Any request type other than 2 or 3 keeps the field default, LifeRescue.
        switch (requestType) {
            case 2:
                skillCode = "LifeRescue";
                break;
            case 3:
                skillCode = "RoadRescue";
                break;
        }

        // Mute toggle. isSilent records the state and the button image follows it; the mic call is
        // skipped before the kit exists or after unRegister.
        ibSilentIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSilent) {
                    ibSilentIBtn.setBackgroundResource(R.drawable.live_unspeaker);
                    if (mZegoAVKit != null) {
                        mZegoAVKit.enableMic(false);
                    }
                    isSilent = true;
                } else {
                    if (mZegoAVKit != null) {
                        mZegoAVKit.enableMic(true);
                    }
                    isSilent = false;
                    ibSilentIBtn.setBackgroundResource(R.drawable.live_speaker);
                }
            }
        });

        // Speaker toggle. isHandsFreeIBtn starts true, so the first tap turns the loudspeaker on
        // and sets it false, and the next tap returns audio to the earpiece. The routing is only
        // changed while the kit exists.
        handsFreeIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHandsFreeIBtn) {
                    handsFreeIBtn.setBackgroundResource(R.drawable.live_unloud);
                    if (mZegoAVKit != null) {
                        setSpeakerPhoneOn(false);
                    }
                    isHandsFreeIBtn = true;
                } else {
                    if (mZegoAVKit != null) {
                        setSpeakerPhoneOn(true);
                    }
                    isHandsFreeIBtn = false;
                    handsFreeIBtn.setBackgroundResource(R.drawable.live_loud);
                }
            }
        });

        // 断开
        ibWaitCloseIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "ibWaitClose========");
                // Marking success makes closeVideo return result 10001 instead of 90 for a user
                // hang-up.
                isVideoSucc = true;
                closeVideo();
            }
        });
        // Player routed to the voice-call stream; it is released in onDestroy.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Reached from checkDialTime or from timeDelayRunnable once the 5-second gap has passed. It
     * starts the Zego setup through startVideo, which always runs here, and then registers
     * StateReceiver.
     */
    public void loginAndPlay() {
        LogUtil.e(TAG, "loginAndPlay");
        hasStopAudio = false;
        isVideo = true;
        if (isVideo) {
            isVideo = false;
            startVideo();
        }
        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SessionWebSocket.HANG_ON_EVENT);
        intentFilter.addAction(SessionWebSocket.ZEGO_PLAY_STOP);
        intentFilter.addAction(SessionWebSocket.ZEGO_PUBLISH_STOP);
        intentFilter.addAction(SessionWebSocket.VIDEO_PLAY_EVENT);
        intentFilter.addAction(SessionWebSocket.CONNECT_ERROR_EVENT);
        intentFilter.addAction(SessionWebSocket.AUDIO_HANG_ON_EVENT);
        intentFilter.addAction(SessionWebSocket.VIDEO_REQUEST_THIRDPARTY_EVENT);
        intentFilter.addAction(SessionWebSocket.HANG_ON_EVENT_THIRD_PARTY);
        intentFilter.addAction(SessionWebSocket.HANG_ON_EVENT_TIMEOUT);
        intentFilter.addAction(SessionWebSocket.RESCUE_STEP);
        intentFilter.addAction(SessionWebSocket.WAITOR_OFFLINE);
        intentFilter.addAction(SessionWebSocket.VIDEO_THIRD_EVENT);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // Registering with ConstantUtils.BROADCAST_PERMISSION means only senders holding that
        // permission reach the socket actions. The receiver object is created once and reused, and
        // unRegister removes it.
        registerReceiver(stateReceiver, intentFilter, ConstantUtils.BROADCAST_PERMISSION, null);
    }

    /**
     * Gets the shared kit, resets all three remote indexes to free, and attaches the callbacks
     * before any login so that onLoginChannel is delivered.
     */
    protected void initVariables() {
        LogUtil.e(TAG, "/r/n");
        LogUtil.e(TAG, "救援" + "initVariables=========================================");
        /** 获取ZegoAvKit  */
        mZegoAVKit = VideoSettingsManager.getInstance().getZegoAVKit();
        /**
         mMapFreeViewIndex用于标注3个拉流画面中对应的流ID，空闲时为EMPTY_STREAM_ID
         */
        mMapFreeViewIndex = new LinkedHashMap<>();
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.First, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Third, "EMPTY_STREAM_ID");

        /** 初始化回调设置，在此处设置使用者关心的回调，如：推拉流状态回调、SDK事件回调等 */
        initCallback();

        // The non-1016 path logs into the Zego channel, and onLoginChannel then publishes. The
        // 1016 path skips the login here and only tells the socket to join.
        if (BaseApplication.getInstance().twoOrThree != 1016) {
            String userID = VideoSettingsManager.userId;
            String userName = "Android-" + VideoSettingsManager.getInstance().userId;
            String roomId = VideoSettingsManager.getInstance().channelId;
            loginChannel(userID, userName, roomId);
        } else {
            mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
        }
    }

    /**
     * Plays the third-party stream in the index the caller chose, without changing the buttons or
     * the capture rotation as startPlay does. It returns without action if the stream is already
     * bound, the index is null (all three indexes busy) or no ViewLive is free.
     */
    protected void startPlayThird(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LogUtil.e(TAG, "startPlayThird===========streamID" + streamID);
        boolean streamExisted = isStreamExisted(streamID);
        if (streamExisted)// 正在拉该路流
            return;

        if (zegoRemoteViewIndex == null) {
            return;
        }

        ViewLive liveView = getFreeViewLive();
        if (liveView == null)
            return;

        //    --First :	远端视图一，需拉流的流ID保证不会与其他流ID相同，SDK支持最多同时拉3路流，分别对应3个拉流视图
        //    --Second :	远端视图二，需拉流的流ID保证不会与其他流ID相同，SDK支持最多同时拉3路流，分别对应3个拉流视图
        //    --Third : 远端视图三，需拉流的流ID保证不会与其他流ID相同，SDK支持最多同时拉3路流，分别对应3个拉流视图

        /**
         * 将每个ZegoRemoteViewIndex与一个流ID绑定
         */
        mMapFreeViewIndex.put(zegoRemoteViewIndex, streamID);
        /**
         * 在liveView设置liveTag，用于标识liveView上对应的流ID和第几路拉流画面（若是推流，code为100）
         */
        liveView.setLiveTag(zegoRemoteViewIndex.code, streamID);

        // The map and the view tag are recorded before the SDK gets the view, so
        // releaseTextureViewAndRemoteViewIndex can later find both by stream ID.
        mZegoAVKit.setRemoteViewMode(zegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(zegoRemoteViewIndex, liveView.getTextureView());
        // A third party joining turns the mic on and routes audio to the earpiece.
        mZegoAVKit.enableMic(true);
        this.setSpeakerPhoneOn(false);
        mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);
    }

    /**
     * Restores streams from mListLiveViewTag only when a saved state is given.
     */
    protected void doBusiness(Bundle savedInstanceState) {

        if (null != savedInstanceState) {
            replayAndRepublish();
        }
    }

    /**
     * If a life-rescue call (type 2) failed, onPause sets the global error flag, sets result
     * 100002 and broadcasts CALL_BACK_REQUEST.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isError && requestType == 2) {
            VideoSettingsManager.isError = true;
            setResult(100002);
            Intent intent = new Intent();
            intent.setAction("CALL_BACK_REQUEST");
            sendBroadcast(intent);
        }
        // Leaving the screen hangs up the call unless isDisDownAppPage was set, or the call has
        // already ended.
        if (!isDisDownAppPage) {
            LogUtil.e(TAG, "onPause=======");
            if (hasHangOn)
                return;
            closeVideo();
        }
        isDisDownAppPage = false;
    }

    /**
     * 按mListLiveViewTag重新拉流和推流
     */
    protected void replayAndRepublish() {
        // Each tag holds an ordinal: 100 republishes the local stream, 0 to 2 replay into the
        // matching remote index, and any other value is skipped.
        int size = mListLiveViewTag.size();
        for (int i = 0; i < size; i++) {
            int streamOrdinal = ViewLive.getStreamOrdinalFromLiveTag(mListLiveViewTag.get(i));
            String streamID = ViewLive.getStreamIDFromLiveTag(mListLiveViewTag.get(i));
            if (streamOrdinal == 100) {
                startPublish();
            } else {
                switch (streamOrdinal) {
                    case 0:
                    case 1:
                    case 2:
                        startPlay(streamID, ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(streamOrdinal));
                        break;
                }
            }
        }
    }


    /**
     * 获取一个空闲的ZegoRemoteViewIndex
     *
     * @return 返回null时表明3个拉流位置都占用着
     */
    protected ZegoAVKitCommon.ZegoRemoteViewIndex getFreeZegoRemoteViewIndex() {
        // Returns the first index, in First, Second, Third order, still mapped to
        // "EMPTY_STREAM_ID". For example, with First bound to "s1" and Second free it returns
        // Second, and with all three bound it returns null.
        ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex = null;
        Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
        while (iterator.hasNext()) {
            ZegoAVKitCommon.ZegoRemoteViewIndex ind = iterator.next();
            if ("EMPTY_STREAM_ID".equals(mMapFreeViewIndex.get(ind))) {
                zegoRemoteViewIndex = ind;
                break;
            }
        }
        return zegoRemoteViewIndex;
    }

    /**
     * 获取一个空闲的ViewLive，并将其设为可见
     *
     * @return 返回null时表明没有空闲的ViewLive
     */
    protected ViewLive getFreeViewLive() {
        // Scans the big view first, then the two small views, and makes the first free one visible
        // before returning it; callers must bind a stream to it or it stays visible but unused.
        ViewLive liveView = null;
        int size = mListViewLive.size();
        for (int i = 0; i < size; i++) {
            liveView = mListViewLive.get(i);
            if (liveView.isFree()) {
                liveView.setVisibility(View.VISIBLE);
                return liveView;
            }
        }
        return null;
    }

    /**
     * 停止拉流后释放streamID挂接的ViewLive和ZegoRemoteViewIndex，后面的画面依次前移
     *
     * @param streamID 停止拉的流ID
     */
    protected void releaseTextureViewAndRemoteViewIndex(String streamID) {
        // Frees the view showing streamID and closes the gap. For example, with views [big:s1,
        // small1:s2, small2:s3], releasing s1 leaves big showing s2, small1 showing s3, and frees
        // small2. The stream's remote index is then marked free. If no view shows streamID,
        // nothing moves.
        ViewLive liveView;
        ViewLive viewLiveFrom;
        int freeStreamOrdinal;
        //首先置空释放streamID挂接的ViewLive
        int size = mListViewLive.size();
        for (int i = 0; i < size; i++) {
            liveView = mListViewLive.get(i);
            if (liveView.getStreamID().equals(streamID)) {
                int j = i;
                // Each later view that is not free is moved one slot forward; the loop stops at
                // the first free view, because nothing after it is shown.
                while (j < size - 1) {
                    viewLiveFrom = mListViewLive.get(j + 1);
                    if (viewLiveFrom.isFree() == true) {
                        break;
                    }
                    // The SDK renders into the earlier view's TextureView before the tag moves, so
                    // the picture follows its tag. Ordinal 100 rebinds the local preview, and 0 to
                    // 2 rebind that remote index.
                    freeStreamOrdinal = viewLiveFrom.getStreamOrdinal();
                    switch (freeStreamOrdinal) {
                        case 100:
                            if (null != mZegoAVKit) {
                                mZegoAVKit.setLocalView(liveView.getTextureView());
                            }
                            break;
                        case 0:
                        case 1:
                        case 2:
                            if (null != mZegoAVKit) {
                                mZegoAVKit.setRemoteView(ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(freeStreamOrdinal), liveView.getTextureView());
                            }
                            break;
                    }
                    liveView.setLiveTag(viewLiveFrom.getLiveTag());
                    liveView.setLiveQuality(viewLiveFrom.getLiveQuality());
                    //将liveView作为开始数据搬移数据
                    liveView = viewLiveFrom;
                    j++;
                }
                // j ends on the last view that was moved, or on the released view itself when
                // nothing followed it, and that slot becomes free.
                mListViewLive.get(j).setFree();
                break;
            }
        }
        //再释放streamID挂接的ZegoRemoteViewIndex
        if (null != mMapFreeViewIndex) {
            // Only the first index bound to streamID is reset, which is enough because startPlay
            // refuses to bind a stream that is already bound.
            Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
            while (iterator.hasNext()) {
                ZegoAVKitCommon.ZegoRemoteViewIndex ind = iterator.next();
                if (mMapFreeViewIndex.get(ind).equals(streamID)) {
                    mMapFreeViewIndex.put(ind, "EMPTY_STREAM_ID");
                    break;
                }
            }
        }
    }

    /**
     * 初始化回调设置，在此处设置使用者关心的回调，如：推拉流状态回调、SDK事件回调等
     */
    protected void initCallback() {
        // Callbacks drive the call. A login triggers a publish, a publish success starts the
        // socket join and heartbeat, a play success starts the call timer, and play stops or long
        // poor quality end the call. Every handler that acts returns early once hasHangOn is set.
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @SuppressWarnings("unused")
            @Override
            public void onLoginChannel(String channel, int errorCode) {
                LogUtil.e(TAG, "onLoginChannel --- channel：" + channel + ",retCode:" + errorCode);
                if (hasHangOn)
                    return;
                if (errorCode == 0) {
                    LogUtil.e(TAG, "onLoginChannel SUCC=======");
                    // errorCode 0 is success. mHaveLoginedChannel makes the publish happen once
                    // per login; stopAllStreamAndLogout clears it, so the login after a phone call
                    // publishes again. A failed login is only logged.
                    if (mHaveLoginedChannel == false) {
                        mHaveLoginedChannel = true;
                        startPublish();
                        doLiveBusinessAfterLoginChannel();
                    } else {
                        LogUtil.i(TAG, "已登录房间，不需要再次登录=======");
                    }
                } else {
                    LogUtil.e(TAG, "onLoginChannel FAILED=====");
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> flvPlayStreamList) {
                LogUtil.e(TAG, "onPublishSucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                // A negative count stops onPublishStop from scheduling further republishes once a
                // publish has worked.
                publishStopCount = -1;
                // The non-1016 path, which logged into the channel in initVariables, now tells the
                // socket to join. The 1016 path sends the publish stream ID and starts playing the
                // agent stream in the First index directly.
                if (BaseApplication.getInstance().twoOrThree != 1016) {
                    mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
                    Log.e("devtag", "onPublishSucc + emitJoinClient ---------------------------------------------");

                } else {
                    mSessionWebSocket.emitStreamId(form, VideoSettingsManager.publishStreamId, 0, false);// 发布流
                    startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                }

                // The heartbeat starts 3 seconds after the publish succeeds and re-posts itself;
                // stopAllStreamAndLogout removes it.
                heartBeatHandler.postDelayed(videoRunnable, 3000);
                afterPublishingSuccess(streamID);

            }

            @Override
            public void onPublishStop(int errorCode, String streamID, String liveChannel) {
                LogUtil.e(TAG, "onPublishStop --- retCode：" + errorCode + ",streamID:" + streamID + ",liveChannel:" + liveChannel);
                // Error code 1 is ignored, as are stops after hang-up and stops of streams other
                // than this call's publish stream.
                if (errorCode == 1) {
                    return;
                }
                if (hasHangOn) {
                    return;
                }
                if (!VideoSettingsManager.publishStreamId.equals(streamID))
                    return;
                // The republish is scheduled 10 seconds later and only while no publish has
                // succeeded yet (count above 0).
                if (publishStopCount > 0) {
                    publishStopCount += 1;
                    rePublishHandler.postDelayed(rePublishRunnable, 10 * 1000);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onPlaySucc(String streamID, String liveChannel) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                LogUtil.e(TAG, "onPlaySucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);

                // Records that playback is running; onDestroy clears the global flag.
                VideoSettingsManager.isPlaying = true;
                mMapReplayStreamID.put(streamID, false);

                afterPlayingSuccess(streamID);

                mZegoAVKit.enableSpeaker(true);

                // Message 5 fires only on the first play success. It resets seconds to 0, stops
                // the countdown, turns the mic on and starts the call timer.
                if (firstPlay) {
                    firstPlay = false;
                    Message message = new Message();
                    message.what = 5;
                    videoHandler.sendMessage(message);
                }
            }

            @Override
            public void onPlayStop(int errorCode, String streamID, String liveChannel) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                ErrorReport.getInstance().videoLog("onPlayStop========retCode=" + errorCode + " streamId=" + streamID + " liveChannel=" + liveChannel);
                LogUtil.i(TAG, "onPlayStop========retCode=" + errorCode + " streamId=" + streamID + " liveChannel=" + liveChannel);
                // Third-party streams may stop without ending the call; their hang-up is handled
                // by HANG_ON_EVENT_THIRD_PARTY.
                if (streamID.equals(thirdPartyPlayStreamID)) {
                    return;
                }
                // The first play stop is tolerated. Any later one marks an error (result 100002 on
                // pause or destroy), shows the network toast and ends the call.
                if(isFirstPublish){
                    isFirstPublish = false;
                }else {
                    isError = true;
                    Toast.makeText(BaseApplication.getInstance(),
                            getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                    unRegister();
                    finish();
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                LogUtil.e(TAG, "onVideoSizeChanged========" + " streamID:" + streamID + ",width=" + width + ",height=" + height);
                videoVisible = true;
                // Message 2, sent once when the first remote video size arrives, stops the
                // countdown and turns the mic on.
                if (firstPlayVideo) {
                    firstPlayVideo = false;
                    Message message = new Message();
                    message.what = 2;
                    videoHandler.sendMessage(message);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.PlayStreamQuality qualityInfo) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                // The check runs before this report is counted, so after 20 poor reports in a row,
                // the 21st report of any kind ends the call with the network toast.
                if (poorQualityCount == 20) {
                    LogUtil.e(TAG, "连续20次播放质量太差，关闭");
                    Toast.makeText(BaseApplication.getInstance(),
                            getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                    unRegister();
                    finish();
                }
                // A report is poor when quality is 3 and akbps is 0. The first poor report sets
                // the count to 1, and each poor report right after it adds 1. Any other report
                // resets lastQuality to 0, leaving the count until the next poor report restarts
                // it at 1. For example, poor, poor, good, poor gives counts 1, 2, 2, 1.
                if (qualityInfo.quality == 3 && lastQuality == 0 && qualityInfo.akbps == 0) {
                    lastQuality = 3;
                    poorQualityCount = 1;
                } else if (qualityInfo.quality == 3 && lastQuality == 3 && qualityInfo.akbps == 0) {
                    lastQuality = 3;
                    poorQualityCount = poorQualityCount + 1;
                } else {
                    lastQuality = 0;

                }
                Log.i(TAG, "onPlayQualityUpdate========" + " streamID:" + "" + ",quality=" + qualityInfo.quality + ",videoFPS=" + qualityInfo.vnetFps + ",videoBitrate=" + qualityInfo.akbps + " poorQualityCount= "+poorQualityCount);

            }

            @SuppressWarnings("unused")
            @Override
            public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality qualityInfo) {
                Log.i(TAG, "onPublishQualityUpdate========" + " streamID:" + "" + ",quality=" + qualityInfo.quality + ",videoFPS=" + qualityInfo.videoFPS + ",videoBitrate=" + qualityInfo.videoBitrate + " poorQualityCount= "+poorQualityCount);
            }

            @SuppressWarnings("unused")
            @Override
            public void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> infoList) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onCaptureVideoSize(int width, int height) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onCaptureVideoFirstFrame() {
            }

            // Returning null means no auxiliary audio is supplied to the publish stream.
            @Override
            public AuxData onAuxCallback(int dataLen) {
                return null;
            }

            @SuppressWarnings("unused")
            @Override
            public void onRecvRemoteVideoFirstFrame(String streamID) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onRenderRemoteVideoFirstFrame(String streamID) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onRecvRemoteAudioFirstFrame(String streamID) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onRemoteCameraStatusUpdate(String streamID, int status,final int reason) {
            }

            @SuppressWarnings("unused")
            @Override
            public void onRemoteMicStatusUpdate(String streamID, int status, int reason) {
            }

            @Override
            public void onLogWillOverwrite() {

            }
        });
        // SDK events are only logged.
        mZegoAVKit.setZegoLiveEventCallback(new ZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int eventType, HashMap<String, String> param) {
                LogUtil.e(TAG, param.toString());
            }
        });
    }

    private void setLiveQuality(String streamId, int quality) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
    }

    protected void initPhoneCallingListener() {
        // While the phone rings, the tag of every view is saved and all streams are stopped with a
        // logout. When the line goes idle after such a call, the listener logs into mChannel
        // again, and onLoginChannel then publishes because the logout cleared mHaveLoginedChannel.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: {
                        //有电话呼入，先保存画面再停止推拉流，用于通话结束后恢复
                        mHostHasBeenCalled = true;
                        // A new list is made on each ring, so tags from an earlier call are not
                        // mixed in.
                        mListLiveViewTagForCallComing = new ArrayList<>();
                        int size = mListViewLive.size();
                        for (int i = 0; i < size; i++) {
                            mListLiveViewTagForCallComing.add(mListViewLive.get(i).getLiveTag());
                        }
                        stopAllStreamAndLogout();
                        break;
                    }
                    case TelephonyManager.CALL_STATE_IDLE: {
                        // Only rejoins if a ring was seen, so an idle state at registration time
                        // does not log in.
                        if (mHostHasBeenCalled) {
                            ZegoUser zegoUser = new ZegoUser(PreferenceUtil.getInstance().getUserID(), PreferenceUtil.getInstance().getUserName());
                            mZegoAVKit.loginChannel(zegoUser, mChannel);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Listening starts when this method is called; stopping the listener with LISTEN_NONE is
        // not done in this class.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Publishes this call's random stream ID with the camera off, back camera selected and torch
     * off, so only audio goes out. mEnableMic is false, so the mic stays off until message 2 or 5
     * in videoHandler, a third party joining, or the mute button turns it on.
     */
    protected void startPublish() {
        LogUtil.i(TAG, "startPublish============");
        mPublishTitle = "MVideo";
        LogUtil.i(TAG, "startPublish============publishStreamId=" + VideoSettingsManager.publishStreamId);
        // Audio device mode 2 is a process-wide static setting and is applied before each publish.
        ZegoAVKit.setAudioDeviceMode(2);
        mZegoAVKit.startPublish(mPublishTitle, VideoSettingsManager.publishStreamId);
        mZegoAVKit.setFrontCam(false);
        mZegoAVKit.enableTorch(false);
        mZegoAVKit.enableCamera(false);
        mZegoAVKit.enableMic(mEnableMic);
    }

    /**
     * The preview and the publish stop before the local view is detached, so the SDK does not keep
     * drawing into a view it no longer owns.
     */
    protected void stopPublish() {
        if (mZegoAVKit != null) {
            LogUtil.e(TAG, "mZegoAVKit.");
            mZegoAVKit.stopPreview();
            mZegoAVKit.stopPublish();
            mZegoAVKit.setLocalView(null);
        }
    }

    /**
     * A stream counts as existing only if one of the three remote indexes is bound to it. Any
     * exception, such as the map still being null before initVariables, is caught, and the method
     * then answers false.
     */
    protected boolean isStreamExisted(String streamID) {
        boolean isExisted = false;
        try {
            for (String str : mMapFreeViewIndex.values()) {
                if (str.equals(streamID)) {
                    isExisted = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExisted;
    }


    /**
     * Kept as the single entry from loginAndPlay into the Zego setup.
     */
    public void startVideo() {
        initVariables();
    }

    /**
     * The rescue request and the login timing are started together; the login does not wait for
     * the server's answer.
     */
    public void requestRescue() {
        LogUtil.i(TAG, "requestRescue==========");
        if (SystemTools.isNetworkAvailable(BaseApplication.getInstance())) {
            // The request is only posted here. Its result arrives in the RescueDao listener and
            // does not gate the video call.
            getRescueResult();
            checkDialTime();
        } else {
            Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 调取救援接口，失败时重试一次
     */
    private void getRescueResult() {

        // The DAO is reused across retries, and each call sets a new listener before posting.
        if (null == mRescueDao) {
            mRescueDao = new RescueDao();
        }
        mRescueDao.setRequestListener(new RequestListener() {

            @Override
            public void onSuccess(Object t) {
                isSecondReq = false;
                String result = t.toString();
                LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity--【上传当前的位置】服务器返回的结果："
                        + result);
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.e("RescueLiveActivity上传", "一键通救援返回的结果：" + result);
                    RescueReponse resultReponse = JsonParsingUtils.jsonToObjectForFastJson(result, RescueReponse.class);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("RescueLiveActivity上传", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // Retries once: the first failure sets isSecondReq and calls this method again,
                // and the second failure clears the flag so a later request may retry again. A
                // success also clears it.
                if (!isSecondReq) {
                    isSecondReq = true;
                    getRescueResult();
                } else {
                    isSecondReq = false;
                }
            }
        }, null);

        EquipmentBean bean = null;
        String phoneNum = "", cid = "";
        try {
            bean = BaseApplication.getInstance().getEquipmentData();
            // Without equipment data no request is sent and the retry chain ends quietly.
            if (bean != null) {
                phoneNum = bean.getData().getMobile();
                cid = bean.getTerminal().getCid() + "";
            } else {
                LogUtils.e(TAG, "NewRegisterInfoBean为空");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String iccid = bean.getTerminal().getIccid();
        String imei = bean.getTerminal().getImei();
        String terminal_id = bean.getTerminal().getTerminalId();
        String platfrom_Id = bean.getTerminal().getPlatformsTerminalId() + "";
        LogUtils.e("devtag", "location  非空  ！！！！！！");
        String lat = BaseApplication.lat;
        String lon = BaseApplication.lng;
        // If either coordinate from BaseApplication is null, both are sent as empty strings so the
        // pair stays consistent.
        if (lat == null || lon == null) {
            lat = "";
            lon = "";
        }
        if (StringUtils.isEmpty(iccid)) {
            LogUtil.i(TAG, "没有取到iccid");
        }
        String rescueId = VideoSettingsManager.rescueSessionId;
        // sosType is set from requestType here, before the socket join that passes it on.
        sosType = String.valueOf(requestType);
        LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity--【上传当前的位置】：--lat == " + lat + "--lng == " + lon
                + "VideoSettingsManager.rescueSessionId=" + VideoSettingsManager.rescueSessionId);

        LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity里面getRescueResult  sosType=" + sosType + " collisionBean=");
        // The request carries the equipment identifiers, the location, the types, skillCode and
        // the session ID made in onCreate.
        mRescueDao.getRequestInfoByPost(phoneNum, "20ddd", cid, iccid, imei, terminal_id,
                lat, lon, sosType, "", sosReqType, platfrom_Id, skillCode, rescueId, 3);
    }


    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 17 is handled, and the result is only logged.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("CMCC", "权限被允许");
            } else {
                Log.i("CMCC", "权限被拒绝");
            }
        }
    }

    /**
     * 开始拉流，会与视频画面挂接
     *
     * @param streamID 拉流ID
     * @param index    TextureView位置索引
     */
    protected void startPlay(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        // Same guards as startPlayThird, so a stream already bound, a null index or no free view
        // makes this a no-op and the UI stays unchanged.
        LogUtil.e(TAG, "startPlay===========streamID=" + streamID);
        boolean streamExisted = isStreamExisted(streamID);
        if (streamExisted)// 正在拉该路流
            return;
        if (index == null) {
            return;
        }
        ViewLive liveView = getFreeViewLive();
        if (liveView == null) {
            return;
        }
        mMapFreeViewIndex.put(index, streamID);
        liveView.setLiveTag(index.code, streamID);
        mZegoAVKit.setFrontCam(false);
        // Switches the buttons for a connected call: road rescue (3) shows hands-free and removes
        // mute, and life rescue (2) shows mute and clears the background image.
        if (requestType == 3) {
            //道路救援
            silentLayout.setVisibility(View.GONE);
            handsFreeLayout.setVisibility(View.VISIBLE);
        } else if (requestType == 2) {
            //生命救援
            silentLayout.setVisibility(View.VISIBLE);
            videoBackgroundRL.setBackgroundResource(0);
        }
        ibWaitCloseTV.setText("挂断");
        // Capture rotation is set to 270 degrees when the agent stream starts.
        mZegoAVKit.setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_270);
        mZegoAVKit.setRemoteViewMode(index, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(index, liveView.getTextureView());
        mZegoAVKit.startPlayStream(streamID, index);
    }

    /**
     * 停止拉流，并清除第一个拉流画面
     *
     * @param streamID 拉流ID
     */
    protected void stopPlay(String streamID) {
        // Always clears the First index whatever index the stream used, which matches the agent
        // stream, since VIDEO_PLAY_EVENT and the 1016 path bind it to First. The map entry is not
        // reset here; releaseTextureViewAndRemoteViewIndex does that.
        if (mZegoAVKit != null) {
            mZegoAVKit.stopPlayStream(streamID);
            ZegoAVKitCommon.ZegoRemoteViewIndex index = ZegoAVKitCommon.ZegoRemoteViewIndex.First;
            mZegoAVKit.setRemoteView(index, null);
        }
    }

    /**
     * 停止拉流，并清除该流对应的拉流画面
     *
     * @param streamID 拉流ID
     */
    protected void stopVideoPlay(String streamID) {
        // Finds the index actually bound to streamID and clears only that one. Callers pair it
        // with releaseTextureViewAndRemoteViewIndex to mark the index free, as the third-party
        // hang-up branch does.
        Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
        while (iterator.hasNext()) {
            ZegoAVKitCommon.ZegoRemoteViewIndex index = iterator.next();
            if (mMapFreeViewIndex.get(index).equals(streamID)) {
                mZegoAVKit.stopPlayStream(streamID);
                mZegoAVKit.setRemoteView(index, null);
                break;
            }
        }
    }

    /**
     * Stops the agent stream and the publish, logs out of the channel, then cancels every pending
     * runnable: the call timer, the republish, the delayed login, the countdown and the heartbeat.
     * mHaveLoginedChannel is reset so the next successful login publishes again. Each handler is
     * checked because they are null when onCreate returned early.
     */
    protected void stopAllStreamAndLogout() {
        /**
         切换频道前一定要停止所有拉推流动作
         */
        VideoSettingsManager.isDial = false;
        stopPlay(VideoSettingsManager.playStreamId);
        stopPublish();
        if (null != mZegoAVKit) {
            LogUtil.i(TAG, "stopAll Stream And   logoutChannel=========");
            mZegoAVKit.logoutChannel();
            mHaveLoginedChannel = false;
        }

        if (upTimeHandler != null){
            upTimeHandler.removeCallbacks(timeRunnable);
        }
        if (rePublishHandler != null) {
            rePublishHandler.removeCallbacks(rePublishRunnable);
        }
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacks(timeDelayRunnable);
        }
        if (timeCountHandler != null) {
            timeCountHandler.removeCallbacks(timeCountRunnable);
        }
        if (heartBeatHandler != null){
            heartBeatHandler.removeCallbacks(videoRunnable);
        }
    }

    /**
     * Detaches the SDK callback and drops the kit reference, so later null-checked calls skip the
     * SDK. The receiver reference is cleared only when unregistering succeeds; unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, and that is caught
     * here.
     */
    public void unRegister() {
        if (mZegoAVKit != null) {
            LogUtil.e(TAG, "mZegoAVKit.setZegoLiveCallback(null)");
            mZegoAVKit.setZegoLiveCallback(null);
            mZegoAVKit = null;
        }
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Final teardown. It removes the handler from the application, clears the global dial and play
     * flags and the socket session ID, cancels all messages, reports an error result if one
     * occurred, releases the player and resets twoOrThree to 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "RescueLiveActivity onDestroy()");
        BaseApplication.getInstance().removeHandler(videoHandler);
        VideoSettingsManager.isDial = false;
        // This time is what checkDialTime reads on the next call to keep a 5-second gap between
        // calls.
        PreferenceUtils.setPrefString(BaseApplication.getInstance(), "lastdial", String.valueOf(System.currentTimeMillis()));
        // closeVideo returns at once if the call already ended, so normally only the first
        // teardown path runs.
        closeVideo();
        unRegister();
        VideoSettingsManager.isPlaying = false;
        SessionWebSocket.ioSessionId = "";
        // 重建时onCreate提前返回，界面相关对象可能未初始化
        if (upTimeHandler != null) {
            upTimeHandler.removeCallbacksAndMessages(null);
        }
        if (timeCountHandler != null) {
            timeCountHandler.removeCallbacksAndMessages(null);
        }
        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacksAndMessages(null);
        }
        if (isError) {
            VideoSettingsManager.isError = true;
            setResult(100002);
        }
        if (player != null) {
            player.release();
        }
        BaseApplication.getInstance().twoOrThree = 0;
    }

    public void checkDialTime() {// 距上次挂断不足5秒时延迟到满5秒再登录

        LogUtil.e(TAG, "checkDialTime");
        // If nothing is stored, the default is the current time, so timeDelay is 0 or a few
        // milliseconds. A delay of 0 logs in at once; a small positive delay waits almost the full
        // 5 seconds.
        String lastdate = PreferenceUtils.getPrefString(BaseApplication.getInstance(), "lastdial", String.valueOf(System.currentTimeMillis()));

        if (StringUtils.isNotEmpty(lastdate)) {
            long timeDelay = (System.currentTimeMillis() - Long.valueOf(lastdate));
            LogUtil.e(TAG, "checkDialTime   timeDelay=" + timeDelay);
            // Example: a hang-up 2000 ms ago gives timeDelay 2000, so the login is posted 3000 ms
            // later. A delay of 5000 ms or more, or a negative one (clock set back), logs in
            // immediately.
            if (timeDelay < 5000 && timeDelay > 0) {
                try {
                    timeDelayHandler.postDelayed(timeDelayRunnable, (5000 - timeDelay));
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkDialTime " + e.toString());
                    e.printStackTrace();
                }
            } else {
                loginAndPlay();
            }
        }
    }

    /**
     * Deletes a file, or a directory after recursively deleting its contents; the final delete
     * removes the directory once it is empty.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        file.delete();
    }

    // 等待倒计时（秒），接通后用作通话计时
    private int seconds = 90;
    /**
     * Scratch fields that timeRunnable rewrites every tick to format the elapsed time.
     */
    private int hour = 0;
    private int minute = 0;
    private int sec = 0;
    private String hh = "";
    private String mm = "";
    private String ss = "";

    private Handler upTimeHandler;

    /**
     * Call timer. It adds one second to seconds and shows it as HH:MM:SS, for example 3725 seconds
     * shows 01:02:05. Message 5 resets seconds to 0 first, so the first tick shows 00:00:01. It
     * re-posts itself every second until stopAllStreamAndLogout removes it.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            seconds += 1;
            hour = seconds / 3600;
            minute = seconds % 3600 / 60;
            sec = seconds % 60;
            if (hour < 10) {
                hh = "0" + hour;
            } else {
                hh = "" + hour;
            }
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = "" + minute;
            }
            if (sec < 10) {
                ss = "0" + sec;
            } else {
                ss = "" + sec;
            }
            tvTime.setText(hh + ":" + mm + ":" + ss);
            upTimeHandler.postDelayed(timeRunnable, 1000);
        }
    };

    private void resetPlayerState() {
        LogUtil.e(TAG, "resetPlayerState");
        play_state = 1;
    }

    private Handler timeDelayHandler;

    /**
     * Deferred login posted by checkDialTime when the previous call ended less than 5 seconds ago.
     */
    Runnable timeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            loginAndPlay();
        }
    };

    private Handler rePublishHandler;

    /**
     * Fires 10 seconds after a publish stop seen before any publish success. It shows the retry
     * number from publishStopCount and publishes the same stream ID again.
     */
    Runnable rePublishRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(BaseApplication.getInstance(), "您的网络差，第" + publishStopCount + "次重新发布",
                    Toast.LENGTH_SHORT).show();
            startPublish();
        }
    };

    private Handler timeCountHandler;

    /**
     * No-answer countdown, started one second after onCreate, that lowers seconds once per second
     * from 90. When it reaches 0 the call is marked as an error, result 90 is set and the call is
     * closed. Message 2 or 5 removes it as soon as the agent is heard or seen.
     */
    Runnable timeCountRunnable = new Runnable() {

        @Override
        public void run() {
            seconds -= 1;
            if (seconds == 0) {
                LogUtil.e(TAG, "90秒没有坐席应答，主动挂断电话");
                isError = true;
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.service_busy),
                        Toast.LENGTH_LONG).show();
                timeCountHandler.removeCallbacks(timeCountRunnable);
                setResult(90);
                closeVideo();
            } else {
                if (seconds == 30) {
                    timeCountHandler.postDelayed(timeCountRunnable, 1000);
                } else {
                    timeCountHandler.postDelayed(timeCountRunnable, 1000);
                }

            }
        }
    };

    /**
     * Heartbeat sent every 3 seconds with the application's heartbeat interval, from the first
     * publish success until stopAllStreamAndLogout removes it.
     */
    Runnable videoRunnable = new Runnable() {
        @Override
        public void run() {
            mSessionWebSocket.emitHeartBeat(BaseApplication.getInstance().getHeartbeatInterval());
            heartBeatHandler.postDelayed(videoRunnable, 3000);
        }
    };

    private Handler heartBeatHandler;

    /**
     * Handles socket and connectivity broadcasts. Branches test action.contains, so an action
     * whose text contains an earlier constant's text is handled by the earlier branch, and new
     * constants must be checked against that order. Most ending branches set hasHangOn first, so
     * the later closeVideo from onPause or onDestroy returns without calling removeClient.
     */
    class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getExtras().getString("name");
            String action = intent.getAction();
            // One Message object is used per broadcast, and each branch sends it at most once,
            // since a Message cannot be sent twice.
            Message msg = new Message();
            if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT)) {
                // Server hang-up. hasHangOn is set before teardown so callbacks fired while the
                // streams stop return early.
                hasHangOn = true;
                LogUtil.i(TAG, "接收到挂断广播===========");
                try {
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                    unRegister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.VIDEO_PLAY_EVENT)) {
                LogUtil.i(TAG, "接收到视频播放广播===========" + VideoSettingsManager.playStreamId);
                isVideoSucc = true;
                startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.CONNECT_ERROR_EVENT)) {
                LogUtil.i(TAG, "接收到SOCKET连接失败广播===========");
                isError = true;
                Toast.makeText(BaseApplication.getInstance(),
                        getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                hasHangOn = true;
                stopAllStreamAndLogout();
                unRegister();
                finish();
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.AUDIO_HANG_ON_EVENT)) {
                LogUtil.i(TAG, "接收到挂断广播===========");
                hasHangOn = true;
                stopAllStreamAndLogout();
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                finish();
            }

            else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.ZEGO_PLAY_STOP)) {
                LogUtil.i(TAG, "接收到挂断广播===========");
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.ZEGO_PUBLISH_STOP)) {
                LogUtil.i(TAG, "接收到挂断广播===========");
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.VIDEO_REQUEST_THIRDPARTY_EVENT)) {
                startPlayThird(thirdPartyPlayStreamID, getFreeZegoRemoteViewIndex());
            }
            // 断开三方流
            if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT_THIRD_PARTY)) {

                // This chain starts with a new if, not an else, so the third-party hang-up and the
                // later actions are tested even when an earlier branch already ran.
                LogUtil.i(TAG, "接收到三方挂断广播===========");
                stopVideoPlay(thirdPartyPlayStreamID);
                releaseTextureViewAndRemoteViewIndex(thirdPartyPlayStreamID);
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT_TIMEOUT)) {
                // Agent timeout: shows the busy toast and ends the call without setting isError.
                LogUtil.i(TAG, "接收到挂断广播===========");
                Toast.makeText(BaseApplication.getInstance(),
                        getString(R.string.service_busy), Toast.LENGTH_SHORT)
                        .show();
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.WAITOR_OFFLINE)) {
                // Agent offline: same as the timeout but also marks an error, so onDestroy reports
                // result 100002.
                LogUtil.i(TAG, "接收到挂断广播===========");
                Toast.makeText(BaseApplication.getInstance(),
                        getString(R.string.service_busy), Toast.LENGTH_SHORT)
                        .show();
                isError = true;
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();
            } else if (StringUtils.isNotEmpty(action) && action.equals(SessionWebSocket.VIDEO_THIRD_EVENT)) {
                // Tested with equals rather than contains. It joins the third-party channel, and
                // onLoginChannel publishes only if this client has not already logged in.
                LogUtil.i(TAG, "接收到三方广播===========" + VideoSettingsManager.playStreamId);
                isVideoSucc = true;
                loginChannel(VideoSettingsManager.userId, "Android-" + VideoSettingsManager.userId, VideoSettingsManager.three_channelId);
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.RESCUE_STEP)) {
                // The step JSON must have "typeText" and "content"; a missing key or bad JSON is
                // logged and no message is sent.
                String rescueStep = intent.getExtras().getString("rescueStep");
                try {
                    JSONObject obj = new JSONObject(rescueStep);
                    Bundle bundle = new Bundle();
                    bundle.putString("typeText", obj.getString("typeText"));
                    bundle.putString("content", obj.getString("content"));
                    msg.what = 2008;
                    msg.setData(bundle);
                    videoHandler.sendMessage(msg);
                } catch (Exception e1) {
                    LogUtil.e(TAG, "rescueStep " + e1.toString());
                }
            }
            // Wi-Fi state and Wi-Fi connection changes are only logged.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG", "wifiState:" + wifiState);
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //获取联网状态的NetWorkInfo对象
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("TAG", "isConnected:" + isConnected);
                }
            }
            // Only a lost or unavailable network acts: message 2011 ends the call with an error.
            // Connected Wi-Fi or mobile is only logged.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        /*判断当前是否有网络，和是否可用*/
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState()
                            && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
                        }

                    } else {
                        LogUtil.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                        msg.what = 2011;
                        videoHandler.sendMessage(msg);
                    }

                }
            }
        }

    }

    /**
     * The default back handling finishes the activity, and onPause then closes the call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_UNKNOWN closes the call; the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            LogUtil.i(TAG, "按下home键");
            closeVideo();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Ends the call once. hasHangOn is set before teardown, so callbacks triggered by stopping the
     * streams return early. Both branches tell the socket to remove this client and tear down the
     * same way; they differ only in the result code, 10001 when the agent stream was requested or
     * the user tapped close and 90 otherwise. Exceptions are caught so finish always runs.
     */
    public void closeVideo() {

        if (hasHangOn)
            return;
        hasHangOn = true;
        /**
         * 断开Socket
         */
        if (isVideoSucc) {
            try {
                mSessionWebSocket.removeClient();
                stopAllStreamAndLogout();
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(10001);
            finish();
        } else {
            try {
                mSessionWebSocket.removeClient();
                stopAllStreamAndLogout();
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(90);
            finish();
        }
    }

    /**
     * 登录一个Zego频道
     *
     * @param userID   用户ID
     * @param userName 用户名称
     * @param channel  频道号
     */
    private void loginChannel(final String userID, final String userName, String channel) {
        // The outcome arrives in onLoginChannel, which publishes on the first success.
        ZegoUser zegoUser = new ZegoUser(userID, userName);
        mZegoAVKit.loginChannel(zegoUser, channel);
        LogUtil.e(TAG, "loginChannel==================");
    }

    /**
     * Speaker on uses MODE_NORMAL and sets the music volume to its current level, leaving the
     * level as it was. Speaker off uses the earpiece in MODE_IN_COMMUNICATION and raises the
     * voice-call volume to its maximum.
     */
    private void setSpeakerPhoneOn(boolean enable){
        if(enable){
            audioManager.setSpeakerphoneOn(true);// 使用扬声器播放
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
        }else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        }
    }

    /**
     * Gives a label only for mobile and Wi-Fi types and an empty string for any other type.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }

        return connType;
    }

    /**
     * Created without a looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Socket broadcasts, SDK callbacks and the application object reach the UI
     * through it. What values 1 and 2008 are sent with but fall to the default case here.
     */
    Handler videoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 (first remote video size): stop the countdown and turn the mic on,
                // since the publish started muted.
                case 2:
                    if (timeCountHandler != null)
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    mZegoAVKit.enableMic(true);
                    break;

                // Message 5 (first play success): seconds is reset to 0 so the same counter
                // becomes the elapsed-call timer, the mic is turned on and the countdown is
                // replaced by timeRunnable.
                case 5:
                    seconds = 0;
                    mZegoAVKit.enableMic(true);
                    if (timeCountHandler != null)
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    upTimeHandler.postDelayed(timeRunnable, 1000);
                    break;
                // Message 2012 logs in with the terminal cid followed by "0" (cid 123 gives user
                // ID "1230") and publishes at once, without waiting for onLoginChannel. If that
                // login succeeds and this client was not logged in, onLoginChannel calls
                // startPublish again.
                case 2012:
                     loginChannel(BaseApplication.getInstance().getEquipmentData().getTerminal().getCid() + "0",
                            BaseApplication.getInstance().getEquipmentData().getData().getName(), VideoSettingsManager.channelId);
                    startPublish();
                     break;
                // Message 2011 (network lost): marks an error and tears the call down like the
                // socket branches; the toast is shown after finish so it appears over the previous
                // screen.
                case 2011:
                    LogUtil.i(TAG, "网络断开，退出视频===========");
                    hasHangOn = true;
                    try {
                        isError = true;
                        stopAllStreamAndLogout();
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        unRegister();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    Toast.makeText(BaseApplication.getInstance(),
                            getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
                    break;
                case 2005:
                    Toast.makeText(BaseApplication.getInstance(), "手机在线，正在连接", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
