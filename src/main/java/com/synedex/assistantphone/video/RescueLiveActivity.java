/*
 * Runs a single rescue call screen, either life rescue with video or road rescue with voice only.
 * On creation it starts a 90-second no-answer countdown and posts the rescue request to the
 * server. After keeping at least 5 seconds since the previous call ended, it logs into a live
 * channel, publishes the local camera stream, and plays the agent's stream once the socket side
 * broadcasts that it is ready. Engine callbacks (ZegoLiveCallback) and socket or network
 * broadcasts (StateReceiver) both end in the same teardown sequence: stopAllStreamAndLogout,
 * releaseTextureViewAndRemoteViewIndex, unRegister, finish. The hasHangOn flag guards almost every
 * handler so that teardown runs only once, and videoHandler moves engine events onto the main
 * thread as UI changes.
 */
package com.synedex.assistantphone.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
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
import com.synedex.assistantphone.utils.StatisticsUtils;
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
import com.zego.zegoavkit2.ZegoAvConfig;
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

/**
 * Screen for one rescue session. The result code it sets before finishing (10001, 90 or 100002)
 * tells the caller how the call ended.
 */
public class RescueLiveActivity extends BaseVideoActivity {
    /**
     * Shared engine taken from VideoSettingsManager. unRegister sets this field to null, which is
     * why the teardown paths check it before use.
     */
    protected ZegoAVKit mZegoAVKit;

    private ViewLive vlBigView;
    private ViewLive vlSmallView1;

    private ImageButton ibWaitCloseIBtn;
    private TextView ibWaitCloseTV;
    private TextView ibsilentTV;



    private Handler upTimeHandler;
    private Handler rePublishHandler;
    private TextView tvTime;
    private ImageView audioPhotoIV;
    /**
     * Default coordinates only; getRescueResult replaces both from BaseApplication before the
     * request is sent.
     */
    private String latitude = "22.543471";
    private String longitude = "113.941133";
    private String locations;
    public static final String sourceApp = "Assistant";
    public static final String dev = "1";
    public static final String style = "2";
    /**
     * Static and overwritten by getRescueResult, which runs before loginAndPlay. emitJoinClient
     * later sends whatever value was last stored here.
     */
    public static String sosType = "2";

    private PhoneStateListener mPhoneStateListener;


    protected String mChannel;
    protected String mPublishTitle;

    /**
     * Set by the first successful onLoginChannel so that publishing starts once per login;
     * stopAllStreamAndLogout clears it.
     */
    protected boolean mHaveLoginedChannel = false;
    /**
     * Set when the phone rings; a later idle state then logs back into mChannel.
     */
    private boolean mHostHasBeenCalled = false;

    private Activity activity;

    private String TAG = "SessionWebSocket";
    private SessionWebSocket mSessionWebSocket;

    /**
     * Views in fixed order: big view, then small view 1, then small view 2. getFreeViewLive
     * returns the first free one, so the first stream placed (the local publish) always lands in
     * the big view.
     */
    private LinkedList<ViewLive> mListViewLive = new LinkedList<>();

    private List<String> mListLiveViewTag = new ArrayList<>();
    private List<String> mListLiveViewTagForCallComing = new ArrayList<>();
    private LinkedList<String> mListLog = new LinkedList<>();
    /**
     * Maps each of the three remote view slots to the stream ID it plays; the text
     * "EMPTY_STREAM_ID" marks a free slot. Insertion order First, Second, Third fixes the search
     * order. The map is created only in initVariables.
     */
    private LinkedHashMap<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mMapFreeViewIndex;
    /**
     * onPlaySucc records false for each stream that starts playing.
     */
    private Map<String, Boolean> mMapReplayStreamID = new HashMap<>();


    /**
     * Read from the launching intent and passed unchanged in the rescue request; it is null when
     * the extra is missing.
     */
    public static String sosReqType = "0";
    /**
     * onPlayStop ignores this stream, so a third party dropping out does not end the call; the
     * third-party broadcasts play and release it.
     */
    public static String thirdPartyPlayStreamID = "";
    private ImageButton toggleCameraIBtn;

    private ImageButton ibSilentIBtn;
    private PercentRelativeLayout videoBackgroundRL;
    private TextView tvCurrentAddress;
    private boolean isUserVisible;

    private ImageButton handsFreeIBtn;
    private TextView handsFreeTV;
    private PercentLinearLayout handsFreeLayout;
    private boolean isFirstPublish = true;
    private PercentLinearLayout silentLayout;
    private PercentLinearLayout toggleCameraLayout;

    private DisplayManager.DisplayListener mDisplayListener;


    /**
     * Runs on the main looper. Message codes handled: 2 first remote video frame, 5 first
     * successful play, 2005 toast, 2011 network lost, 2012 log in again and publish. It is
     * registered with the application in onCreate and removed in onDestroy.
     */
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    //收到第一帧画面
                    if (timeCountHandler != null) {
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    }
                    // The mic is switched on only once remote video shows up (here) or playback
                    // succeeds (case 5).
                    mZegoAVKit.enableMic(true);

                    break;
                case 2005:
                    Toast.makeText(BaseApplication.getInstance(), "手机在线，正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    //收到第一个包说话
                    seconds = 0;
                    mZegoAVKit.enableMic(true);
                    if (timeCountHandler != null) {
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    }
                    // Road rescue (3) swaps the silent control for the hands-free control; life
                    // rescue (2) shows the silent control.
                    if (requestType == 3) {
                        silentLayout.setVisibility(View.GONE);
                        handsFreeLayout.setVisibility(View.VISIBLE);
                    } else if (requestType == 2) {
                        silentLayout.setVisibility(View.VISIBLE);
                    }
                    // Starts the once-a-second call duration display. stopAllStreamAndLogout and
                    // onDestroy stop it.
                    upTimeHandler.postDelayed(timeRunnable, 1000);

                    break;

                case 2011:
                    //网络断开
                    LogUtil.i(TAG, "网络断开，退出视频===========");
                    // Set before teardown so that engine callbacks fired during
                    // stopAllStreamAndLogout return early instead of running a second teardown.
                    hasHangOn = true;
                    try {
                        isError = true;
                        stopAllStreamAndLogout();
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        unRegister();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The toast uses the application context, so it still shows after finish.
                    finish();
                    Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
                    break;
                case 2012:
                    // Joins with the terminal cid plus "0" as user ID and the equipment name as
                    // user name. startPublish follows at once without waiting for onLoginChannel.
                    loginChannel(BaseApplication.getInstance().getEquipmentData().getTerminal().getCid() + "0", BaseApplication.getInstance().getEquipmentData().getData().getName(), VideoSettingsManager.channelId);
                    startPublish();
                    break;
            }
        }
    };

    /**
     * Sent as the first argument of emitJoinClient and emitStreamId.
     */
    public String form = "videoLifeRescue";
    /**
     * 2 selects skillCode LifeRescue and 3 selects RoadRescue in initViews; the intent extra
     * "type" overrides this value, defaulting to 2.
     */
    private int requestType = 2;
    private String skillCode = "LifeRescue";

    /**
     * Used twice over: it counts down from 90 as the no-answer timer, then message 5 resets it to
     * 0 and it counts up as the call duration.
     */
    private int seconds = 90;
    private int hour = 0;
    private int minute = 0;
    private int sec = 0;
    private String hh = "";
    private String mm = "";
    private String ss = "";
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: seconds 3725 gives hour 1, minute 125/60 = 2 and sec 5, which
            // displays as "01:02:05".
            seconds += 1;
            hour = seconds / 3600;
            minute = seconds % 3600 / 60;
            sec = seconds % 60;

            // Pads each part to two digits; an hour count of 100 or more shows three digits.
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
            // Reschedules itself every second until its callbacks are removed.
            upTimeHandler.postDelayed(timeRunnable, 1000);
        }
    };

    private int mSelectedBeauty = 0;
    private int mSelectedFilter = 0;
    private boolean mEnableCamera = true;
    private boolean mEnableFrontCam = true;
    private boolean mEnableMic = true;
    private boolean mEnableTorch = false;
    private Handler heartBeatHandler;
    private Handler timeCountHandler;
    private Handler timeDelayHandler;


    /**
     * Posted by checkDialTime when the previous call ended less than 5 seconds ago.
     */
    Runnable timeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            loginAndPlay();
        }
    };

    /**
     * Posted by onPublishStop 10 seconds after a publish stop. The count shown is already
     * incremented, so the first retry shows 2.
     */
    Runnable rePublishRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(BaseApplication.getInstance(), "您的网络差，第" + publishStopCount + "次重新发布", Toast.LENGTH_SHORT).show();
            startPublish();
        }
    };
    /**
     * One-shot flags: the first play success sends message 5, and the first video size change
     * (firstPlayVideo) sends message 2.
     */
    private boolean firstPlay = true;
    private boolean firstPlayVideo = true;

    //画质状态-初始状态
    private int lastQuality = 0;
    /**
     * Number of consecutive quality updates with quality 3 and zero akbps; reaching 20 ends the
     * call.
     */
    private int poorQualityCount = 0;
    /**
     * Starts at 1 so that publish stops before the first success trigger retries. onPublishSucc
     * sets it to -1, which turns off later retries.
     */
    private int publishStopCount = 1;


    //支持监听网络变化的广播接收者
    private StateReceiver stateReceiver;
    private boolean isSilent = false;

    private boolean isHandsFreeIBtn = false;

    // 录像文件路径
    private String FILE_VIDEO_NAME = Environment
            .getExternalStorageDirectory().getPath()
            + "/123.mp4";


    /**
     * Chooses the result code in closeVideo: 10001 when true, 90 otherwise. It becomes true on the
     * close button or when the agent's stream is announced.
     */
    private boolean isVideoSucc = false;

    /**
     * When true, the next onPause does not end the call; onPause always resets it to false.
     */
    private boolean isDisDownAppPage = false;
    private BottomSheetBehavior mBehavior;
    private TextView mTvSubMsg;
    private ZegoAVKitCommon.ZegoCameraCaptureRotation mZegoCameraCaptureRotation = ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_0;


    /**
     * Once true, closeVideo and the engine callbacks return early, so teardown cannot run twice.
     */
    private boolean hasHangOn = false;

    private boolean hasStopAudio = false;

    /**
     * Created in initViews on the voice-call stream and released in onDestroy.
     */
    MediaPlayer player;

    private LinearLayout llOpenMember;
    private FrameLayout flMainContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LogUtil.e("yang", "进入生命救援");
        VideoSettingsManager.isDial = true;
        VideoSettingsManager.isError = false;
        mZegoAVKit = VideoSettingsManager.getInstance().getZegoAVKit();

        // Registered before the saved-state check, so onDestroy's removeHandler always has a
        // matching entry.
        BaseApplication.getInstance().putHandler(videoHandler);

        // Session ID is the terminal ID followed by the current time in milliseconds.
        // getRescueResult sends it as the call number.
        VideoSettingsManager.rescueSessionId = BaseApplication.getInstance().getEquipmentData().getTerminal().getTerminalId() + System.currentTimeMillis();

        // A recreated instance finishes at once, before any views or handlers exist; onDestroy
        // then runs with those fields still null.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Random publish stream ID from 0 to 59999, stored as text. startPublish, onPublishStop
        // and onPublishSucc compare against it.
        VideoSettingsManager.publishStreamId = String.valueOf(new Random().nextInt(60000));
        setContentView(R.layout.frament_rescue_live_new);
        //禁止自动锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSessionWebSocket = BaseApplication.getInstance().sessionWebSocket;

        Intent intent = getIntent();

        if (null != intent) {
            requestType = intent.getIntExtra("type", 2);
            sosReqType = intent.getStringExtra("sosReqType");

        }

        LogUtil.e(TAG, "救援  form=" + form + " requestType= " + requestType + " sosReqType= " + sosReqType);

        // initViews must run before audioAndVideo and before the countdown post below, because it
        // creates the layouts and every Handler.
        initViews(savedInstanceState);

        //根据有无音频，有无视频初始化ui
        audioAndVideo();

        //开始90秒无应答倒计时
        timeCountHandler.postDelayed(timeCountRunnable, 1000);

        mZegoAVKit.enableCamera(true);

        //默认使用前置 摄像头
        mZegoAVKit.setFrontCam(true);
        videoBackgroundRL.setBackgroundResource(0);

        // init sends the rescue request, which in turn leads to loginAndPlay.
        init();
    }

    protected void initViews(Bundle savedInstanceState) {
        //开启触摸屏蔽
        fragment_live = (CoordinatorLayout) findViewById(R.id.fragment_live);
        fragment_live.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//表示是否消耗事件，true表示不会派发其他控件去处理
            }
        });
        videoBackgroundRL = (PercentRelativeLayout) findViewById(R.id.video_background_rl);
        ibWaitCloseIBtn = (ImageButton) findViewById(R.id.ib_wait_close);
        ibWaitCloseTV = (TextView) findViewById(R.id.ib_wait_close_tv);
        tvTime = (TextView) findViewById(R.id.tv_time);

        silentLayout = (PercentLinearLayout) findViewById(R.id.silent_layout);
        ibSilentIBtn = (ImageButton) findViewById(R.id.ib_silent);
        ibsilentTV = (TextView) findViewById(R.id.ib_silent_tv);
        toggleCameraLayout = (PercentLinearLayout) findViewById(R.id.toggle_camera_layout);
        toggleCameraIBtn = (ImageButton) findViewById(R.id.toggle_camera);
        handsFreeLayout = (PercentLinearLayout) findViewById(R.id.hands_free_layout);
        handsFreeIBtn = (ImageButton) findViewById(R.id.hands_free_ibtn);
        handsFreeTV = (TextView) findViewById(R.id.hands_free_tv);
        audioPhotoIV = (ImageView) findViewById(R.id.audio_photo_iv);

        upTimeHandler = new Handler(Looper.myLooper());
        timeDelayHandler = new Handler(Looper.myLooper());
        rePublishHandler = new Handler(Looper.myLooper());

        timeCountHandler = new Handler(Looper.myLooper());
        heartBeatHandler = new Handler(Looper.myLooper());

        // Views are appended in the order they should be filled, which decides where each stream
        // appears.
        vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
        if (vlBigView != null) {
            mListViewLive.add(vlBigView);
        }
        vlSmallView1 = (ViewLive) findViewById(R.id.vl_small_view1);
        if (vlSmallView1 != null) {
            vlSmallView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checks the engine because unRegister may already have set it to null.
                        if (vlSmallView1 != null && vlBigView != null && mZegoAVKit != null) {
                            vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("yang", e.toString());
                    }
                }
            });
            mListViewLive.add(vlSmallView1);
        }
        // Kept as a local because no other method refers to it; the click listener captures it.
        ViewLive vlSmallView2 = (ViewLive) findViewById(R.id.vl_small_view2);
        if (vlSmallView2 != null) {
            vlSmallView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView2.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView2);
        }

        // Any requestType other than 2 or 3 keeps the default skillCode LifeRescue.
        switch (requestType) {
            case 2:
                skillCode = "LifeRescue";
                break;
            case 3:
                skillCode = "RoadRescue";
                break;
        }

        // Silent mode turns off both mic and speaker together; pressing again turns both back on.
        // isSilent holds the current state.
        ibSilentIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSilent) {
                    StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "lifeSpeakerEvent");
                    ibSilentIBtn.setBackgroundResource(R.drawable.live_speaker);

                    if (mZegoAVKit != null) {

                        //手机静音
                        mZegoAVKit.enableMic(false);
                        mZegoAVKit.enableSpeaker(false);
                    }

                    //静音语音处理
                    isSilent = true;
                } else {
                    StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "lifeReceiverEvent");
                    if (mZegoAVKit != null) {
                        //手机不静音
                        mZegoAVKit.enableMic(true);
                        mZegoAVKit.enableSpeaker(true);
                    }
                    ibSilentIBtn.setBackgroundResource(R.drawable.live_unspeaker);
                    isSilent = false;

                }
            }
        });

        // Hands-free changes only the speaker and leaves the mic alone, unlike the silent control.
        handsFreeIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHandsFreeIBtn) {
                    StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "roadSpeakerEvent");
                    handsFreeIBtn.setBackgroundResource(R.drawable.live_unloud);

                    if (mZegoAVKit != null) {
                        mZegoAVKit.enableSpeaker(false);
                    }

                    isHandsFreeIBtn = true;
                } else {
                    StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "roadReceiverEvent");
                    if (mZegoAVKit != null) {
                        mZegoAVKit.enableSpeaker(true);
                    }
                    isHandsFreeIBtn = false;
                    handsFreeIBtn.setBackgroundResource(R.drawable.live_loud);
                }
            }
        });

        // isFrontCam starts true to match setFrontCam(true) in onCreate, so the first tap switches
        // to the rear camera.
        toggleCameraIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "lifeChangeCameraEvent");
                if (!isFrontCam) {
                    if (mZegoAVKit != null) {
                        mZegoAVKit.setFrontCam(true);
                    }
                    isFrontCam = true;

                } else {
                    if (mZegoAVKit != null) {
                        mZegoAVKit.setFrontCam(false);
                    }
                    isFrontCam = false;

                }

            }
        });
        // Marks the call as ended by the user so that closeVideo sets result 10001 instead of 90.
        ibWaitCloseIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StatisticsUtils.setPoint("", "", RescueLiveActivity.this, "lifeInitiativeHDEvent");
                LogUtil.i(TAG, "ibWaitClose========");
                isVideoSucc = true;
                closeVideo();

            }
        });

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    }

    private void audioAndVideo() {
        // For a voice-only road call, INVISIBLE hides the silent and camera controls but keeps
        // their space in the layout, and the audio photo is shown instead.
        if (requestType == 3) {
            //路救
            silentLayout.setVisibility(View.INVISIBLE);
            toggleCameraLayout.setVisibility(View.INVISIBLE);
            audioPhotoIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        LogUtil.e(TAG, "RescueLiveActivity  init");
        activity = this;
        // Returns early when the call was already ended before init ran.
        if (hasHangOn) {
            LogUtil.e(TAG, "RescueLiveActivity  hasHangon");
            return;
        }
        boolean isNetwork = SystemTools.isNetworkAvailable(BaseApplication.getInstance());
        if (isNetwork) {
            // Other request types send no request and do not finish the screen; the countdown
            // still ends it after 90 seconds.
            if (requestType == 3 || requestType == 2) {
                requestRescue();
            }
        } else {
            LogUtil.e(TAG, "网络不可用");
            Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void loginAndPlay() {
        LogUtil.e(TAG, "loginAndPlay");
        hasStopAudio = false;

        // Setting isVideo and then testing it means startVideo always runs here, and isVideo ends
        // up false.
        isVideo = true;

        //最后一步 播放视频
        if (isVideo) {
            isVideo = false;
            startVideo();
        }

        //监听广播
        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(SessionWebSocket.HANG_ON_EVENT);

        filter.addAction(SessionWebSocket.ZEGO_PLAY_STOP);
        filter.addAction(SessionWebSocket.ZEGO_PUBLISH_STOP);
        filter.addAction(SessionWebSocket.VIDEO_PLAY_EVENT);
        filter.addAction(SessionWebSocket.CONNECT_ERROR_EVENT);
        filter.addAction(SessionWebSocket.AUDIO_HANG_ON_EVENT);
        filter.addAction(SessionWebSocket.VIDEO_REQUEST_THIRDPARTY_EVENT);
        filter.addAction(SessionWebSocket.HANG_ON_EVENT_THIRD_PARTY);
        filter.addAction(SessionWebSocket.HANG_ON_EVENT_TIMEOUT);
        filter.addAction(SessionWebSocket.RESCUE_STEP);
        filter.addAction(SessionWebSocket.WAITOR_OFFLINE);
        filter.addAction(SessionWebSocket.VIDEO_THIRD_EVENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //监听wifi的打开与关闭，与wifi的连接无关
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //监听wifi的连接状态即是否连上了一个有效无线路由
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Only senders holding ConstantUtils.BROADCAST_PERMISSION can reach this receiver.
        // unRegister undoes the registration.
        registerReceiver(stateReceiver, filter, ConstantUtils.BROADCAST_PERMISSION, null);


    }

    protected void initVariables() {
        LogUtil.e(TAG, "/r/n");
        LogUtil.e(TAG, "救援initVariables=========================================");

        // All three remote slots start free; startPlay and startPlayThird claim slots in the order
        // First, Second, Third.
        mMapFreeViewIndex = new LinkedHashMap<>();
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.First, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Third, "EMPTY_STREAM_ID");

        // The callback must be set before loginChannel so that onLoginChannel reaches it and
        // starts publishing.
        initCallback();

        // In third-party mode (twoOrThree equal to 1016) no channel login happens here; the
        // VIDEO_THIRD_EVENT broadcast logs in later with three_channelId.
        if (BaseApplication.getInstance().twoOrThree != 1016) {
            //直连
            loginChannel(VideoSettingsManager.getInstance().userId, "Android-" + VideoSettingsManager.getInstance().userId, VideoSettingsManager.getInstance().channelId);
        } else {
            //三方
            mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
        }

        mZegoAVKit.enableTorch(false);
        mZegoAVKit.enableMic(mEnableMic);
    }

    /**
     * Same slot claiming as startPlay, but it also enables mic and speaker and leaves the camera
     * and the full-screen view unchanged.
     */
    protected void startPlayThird(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LogUtil.e(TAG, "startPlayThird===========streamID" + streamID);
        // A stream already mapped to a slot is not played a second time.
        if (isStreamExisted(streamID)) {
            return;
        }
        if (zegoRemoteViewIndex == null) {
            return;
        }
        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            return;
        }
        // The slot is recorded before playback starts, so releaseTextureViewAndRemoteViewIndex can
        // find and free it.
        mMapFreeViewIndex.put(zegoRemoteViewIndex, streamID);
        viewLive.setLiveTag(zegoRemoteViewIndex.code, streamID);

        //调用视频播放
        mZegoAVKit.setRemoteViewMode(zegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(zegoRemoteViewIndex, viewLive.getTextureView());
        mZegoAVKit.enableMic(true);
        mZegoAVKit.enableSpeaker(true);
        mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);
    }

    /**
     * Replays only when there is a saved state.
     */
    protected void doBusiness(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            replayAndRepublish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After an error in a life rescue call, the screen sets result 100002 and broadcasts
        // "CALL_BACK_REQUEST".
        if (isError) {
            if (requestType == 2) {
                VideoSettingsManager.isError = true;
                setResult(100002);
                Intent intent = new Intent();
                intent.setAction("CALL_BACK_REQUEST");
                sendBroadcast(intent);
            }
        }

        // Leaving the screen ends the call unless it has already been hung up.
        if (!isDisDownAppPage) {
            LogUtil.e(TAG, "onPause=======");
            if (hasHangOn) {
                return;
            }
            closeVideo();
        }
        isDisDownAppPage = false;
    }


    /**
     * Each tag encodes a slot ordinal and a stream ID. Ordinals 0 to 2 replay into the matching
     * remote slot, and 100 (the tag startPublish uses) republishes the local stream.
     */
    protected void replayAndRepublish() {
        int size = mListLiveViewTag.size();
        for (int i = 0; i < size; ++i) {
            int ordinal = ViewLive.getStreamOrdinalFromLiveTag(mListLiveViewTag.get(i));
            String streamID = ViewLive.getStreamIDFromLiveTag(mListLiveViewTag.get(i));
            switch (ordinal) {
                case 0:
                case 1:
                case 2:
                    startPlay(streamID, ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(ordinal));
                    break;
                case 100:
                    startPublish();
                    break;
            }
        }
    }

    /**
     * Returns the first slot whose value is "EMPTY_STREAM_ID", or null when all three are in use.
     * index is reset to null after each busy slot, so finishing the loop yields null.
     */
    protected ZegoAVKitCommon.ZegoRemoteViewIndex getFreeZegoRemoteViewIndex() {
        Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
        ZegoAVKitCommon.ZegoRemoteViewIndex index = null;
        while (iterator.hasNext()) {
            index = iterator.next();
            if ("EMPTY_STREAM_ID".equals(mMapFreeViewIndex.get(index))) {
                break;
            }
            index = null;
        }

        return index;
    }

    /**
     * Makes the chosen view visible as a side effect; returns null when every view holds a stream.
     */
    protected ViewLive getFreeViewLive() {
        ViewLive viewLive = null;
        int size = mListViewLive.size();
        for (int i = 0; i < size; ++i) {
            viewLive = mListViewLive.get(i);
            if (viewLive.isFree()) {
                viewLive.setVisibility(View.VISIBLE);
                return viewLive;
            }
        }
        return null;
    }


    /**
     * Frees the view holding streamId by shifting later busy views up one place, so busy views
     * stay at the front of the list. Example with [A publish, B First, C free] and A's stream
     * released: B's slot First is rebound to A's texture, A takes B's tag and quality, then C is
     * free, so the loop stops and B is marked free.
     */
    protected void releaseTextureViewAndRemoteViewIndex(String streamId) {
        int size = mListViewLive.size();
        for (int i = 0; i < size; ++i) {
            ViewLive viewLive = mListViewLive.get(i);
            if (viewLive.getStreamID().equals(streamId)) {
                int j = i;
                for (; j < size - 1; ++j) {
                    ViewLive newViewLive = mListViewLive.get(j + 1);
                    if (newViewLive.isFree()) {
                        break;
                    }
                    int ordinal = newViewLive.getStreamOrdinal();
                    switch (ordinal) {
                        case 0:
                        case 1:
                        case 2:
                            if (null != mZegoAVKit) {
                                // The engine is pointed at the earlier view's texture before the
                                // tags move, so the stream keeps rendering in its new position.
                                mZegoAVKit.setRemoteView(ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(ordinal), viewLive.getTextureView());
                            }
                            break;
                        case 100:
                            if (null != mZegoAVKit) {
                                mZegoAVKit.setLocalView(viewLive.getTextureView());
                            }
                            break;
                    }

                    // Tag and quality move along with the stream so that isFree and
                    // getStreamOrdinal describe the new holder.
                    viewLive.setLiveTag(newViewLive.getLiveTag());
                    viewLive.setLiveQuality(newViewLive.getLiveQuality());
                    viewLive = newViewLive;
                }

                // After the shift, j indexes the last busy view, which is now surplus.
                mListViewLive.get(j).setFree();
                break;
            }
        }

        // The slot map is cleared even when no view held the stream; only the first matching slot
        // is freed.
        if (null != mMapFreeViewIndex) {
            Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
            while (iterator.hasNext()) {
                ZegoAVKitCommon.ZegoRemoteViewIndex index = iterator.next();
                if (mMapFreeViewIndex.get(index).equals(streamId)) {
                    mMapFreeViewIndex.put(index, "EMPTY_STREAM_ID");
                    break;
                }
            }
        }
    }



    protected void initCallback() {
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String channel, int errorCode) {
                LogUtil.e(TAG, "onLoginChannel --- channel：" + channel + ",retCode:" + errorCode);
                // Logins that finish after hang-up are ignored.
                if (hasHangOn) {
                    return;
                }

                if (errorCode == 0) {
                    LogUtil.e(TAG, "onLoginChannel SUCC=======");
                    // A second success while already logged in does not publish again.
                    if (!mHaveLoginedChannel) {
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

            @Override
            public void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> hashMap) {

                LogUtil.e(TAG, "onPublishSucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);

                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                // -1 stops onPublishStop from scheduling further republish attempts for the rest
                // of this session.
                publishStopCount = -1;

                // In direct mode the join request is sent only after publishing works. In
                // third-party mode the publish stream ID is reported instead, and the known play
                // stream starts in slot First.
                if (BaseApplication.getInstance().twoOrThree != 1016) {
                    mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
                    Log.e("yang", "onPublishSucc + emitJoinClient ---------------------------------------------" );

                } else {
                    mSessionWebSocket.emitStreamId(form, VideoSettingsManager.publishStreamId, 0, false);
                    startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                }

                // The first heartbeat goes out 3 seconds after publishing, and videoRunnable
                // repeats every 3 seconds after that.
                heartBeatHandler.postDelayed(videoRunnable, 3000);
                afterPublishingSuccess(streamID);
            }


            @Override
            public void onPublishStop(int retCode, String streamID, String liveChannel) {
                LogUtil.e(TAG, "onPublishStop --- retCode：" + retCode + ",streamID:" + streamID + ",liveChannel:" + liveChannel);
                // A stop with retCode 1 is ignored, as is a stop for any stream other than the
                // current publish ID.
                if (retCode == 1) {
                    return;
                }

                if (hasHangOn) {
                    return;
                }
                if (!VideoSettingsManager.publishStreamId.equals(streamID)) {
                    return;
                }
                // Retries only while no publish has succeeded yet; each stop raises the counter
                // and republishes 10 seconds later.
                if (publishStopCount > 0) {
                    publishStopCount++;
                    rePublishHandler.postDelayed(rePublishRunnable, 10 * 1000);
                }
            }

            @Override
            public void onPlaySucc(String streamID, String liveChannel) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                LogUtil.e(TAG, "onPlaySucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);

                // Shared flag cleared again in onDestroy.
                VideoSettingsManager.isPlaying = true;


                //SDK Callback 播放成功状态
                mMapReplayStreamID.put(streamID, false);
                afterPlayingSuccess(streamID);
                mZegoAVKit.enableSpeaker(true);


                // Only the first play success sends message 5, which starts the duration timer and
                // cancels the countdown.
                if (firstPlay) {
                    firstPlay = false;
                    Message message = new Message();
                    message.what = 5;
                    videoHandler.sendMessage(message);
                }

            }

            @Override
            public void onPlayStop(int retCode, String streamID, String liveChannel) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                ErrorReport.getInstance().videoLog("onPlayStop========retCode=" + retCode + " streamId=" + streamID + " liveChannel=" + liveChannel);
                LogUtil.i(TAG, "onPlayStop========retCode=" + retCode + " streamId=" + streamID + " liveChannel=" + liveChannel);
                //三方播放流不退出视频
                if (streamID.equals(thirdPartyPlayStreamID)) {
                    return;
                }
                // The first non-third-party stop is tolerated once; every later one ends the call
                // as a network failure.
                if (isFirstPublish) {
                    isFirstPublish = false;
                    return;
                }

                // isError makes onPause and onDestroy set result 100002.
                isError = true;
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                stopAllStreamAndLogout();
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            }

            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }
                LogUtil.e(TAG, "onVideoSizeChanged======== streamID:" + streamID + ",width=" + width
                        + ",height=" + height);


                // Message 2 below cancels the no-answer countdown once real video is flowing.
                videoVisible = true;
                if (firstPlayVideo) {
                    firstPlayVideo = false;
                    Message message = new Message();
                    message.what = 2;
                    videoHandler.sendMessage(message);
                }

            }

            @Override
            public void onCaptureVideoSize(int width, int height) {
            }

            @Override
            public void onCaptureVideoFirstFrame() {
            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bmp) {
            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bmp, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
            }

            @Override
            public void onRecvRemoteAudioFirstFrame(String strStreamID) {
            }

            @Override
            public void onRenderRemoteVideoFirstFrame(String strStreamID) {
            }

            @Override
            public void onRecvRemoteVideoFirstFrame(String strStreamID) {
            }


            @Override
            public void onLogWillOverwrite() {
            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> infoList) {
            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                return null;
            }

            @Override
            public void onRemoteCameraStatusUpdate(String strStreamID, int status, int reason) {
            }

            @Override
            public void onRemoteMicStatusUpdate(String strStreamID, int status, int reason) {
            }

            @Override
            public void onPlayQualityUpdate(String strStreamID, ZegoAVKitCommon.PlayStreamQuality status) {
                if (hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                    return;
                }

                // The limit is checked before this update is counted, so teardown happens on the
                // update after the twentieth bad one.
                if (poorQualityCount == 20) {
                    LogUtil.e(TAG, "连续20次播放质量太差，关闭");
                    Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                    unRegister();
                    finish();
                }
                // Example: bad, bad, good, bad gives counts 1, 2, 2, 1. A good update only resets
                // lastQuality to 0, so the next bad one restarts the count at 1.
                if (status.quality == 3 && (lastQuality == 0) && status.akbps == 0) {
                    //统计从首屏开始无画面的次数
                    lastQuality = 3;
                    poorQualityCount = 1;
                } else if (status.quality == 3 && (lastQuality == 3) && status.akbps == 0) {
                    //统计连续无画面的次数
                    lastQuality = 3;
                    poorQualityCount++;
                } else {
                    //无画面次数，重新统计
                    lastQuality = 0;
                }
                Log.i(TAG, "onPlayQualityUpdate======== streamID:"
                        + ",quality=" + status.quality + ",videoFPS=" + status.vnetFps + ",videoBitrate=" + status.akbps + " poorQualityCount= " + poorQualityCount);
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality streamQuality) {
                Log.i(TAG, "onPublishQualityUpdate======== streamID:"
                        + ",quality=" + streamQuality.quality + ",videoFPS=" + streamQuality.videoFPS
                        + ",videoBitrate=" + streamQuality.videoBitrate + " poorQualityCount= " + poorQualityCount);
            }
        });

        mZegoAVKit.setZegoLiveEventCallback(new ZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int eventType, HashMap<String, String> param) {
                // Engine events are only logged; param is assumed to be non-null.
                LogUtil.e(TAG, param.toString());
            }
        });

    }

    /**
     * Returns early for an empty stream ID and has no other effect.
     */
    private void setLiveQuality(String streamID, int quality) {
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
    }

    /**
     * Called from onPublishSucc after the heartbeat is scheduled; the body is empty.
     */
    public void afterPublishingSuccess(String streamID) {
    }

    /**
     * Called from onPlaySucc before the speaker is enabled; the body is empty.
     */
    public void afterPlayingSuccess(String streamId) {
    }

    public void afterPublishingStop(String streamId) {
    }

    public void afterPlayingStop(String streamId) {
    }

    protected void initPhoneCallingListener() {
        // On ringing, records every view's tag and drops all streams and the login. On idle after
        // a ring, logs back into mChannel using the user from PreferenceUtil.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHostHasBeenCalled) {
                            ZegoUser user = new ZegoUser(PreferenceUtil.getInstance().getUserID(), PreferenceUtil.getInstance().getUserName());
                            mZegoAVKit.loginChannel(user, mChannel);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        mHostHasBeenCalled = true;
                        mListLiveViewTagForCallComing = new ArrayList<>();
                        int size = mListViewLive.size();
                        for (int i = 0; i < size; ++i) {
                            mListLiveViewTagForCallComing.add(mListViewLive.get(i).getLiveTag());
                        }
                        stopAllStreamAndLogout();
                        break;
                }
            }
        };

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    protected void replayAndRepublishAfterRingOff() {
    }

    protected void startPublish() {
        // Claims the first free view, which is the big view on the first call. It does nothing if
        // every view is busy.
        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            return;
        }
        // Tag ordinal 100 marks the local publish stream; replayAndRepublish and
        // releaseTextureViewAndRemoteViewIndex use it to call setLocalView.
        viewLive.setLiveTag(100/*publish stream*/, VideoSettingsManager.publishStreamId);
        mZegoAVKit.setLocalView(viewLive.getTextureView());
        mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.startPreview();
        LogUtil.i(TAG, "startPublish============");
        mPublishTitle = "MVideo";
        LogUtil.i(TAG, "startPublish============publishStreamId=" + VideoSettingsManager.publishStreamId);

        ZegoAVKit.setAudioDeviceMode(2);

        // Reads the stored config and writes it back, so the engine picks up the current settings
        // before publishing.
        ZegoAvConfig zegoAvConfig = VideoSettingsManager.getInstance().getZegoAvConfig();

        VideoSettingsManager.getInstance().setZegoConfig(zegoAvConfig);

        //方向
        mZegoAVKit.setAppOrientation(0);
        mZegoAVKit.enableTorch(false);
        mZegoAVKit.enableMic(mEnableMic);
        // The outcome arrives through onPublishSucc or onPublishStop.
        mZegoAVKit.startPublish(mPublishTitle, VideoSettingsManager.publishStreamId);
    }

    protected void stopPublish() {
        // Stops the preview and the publish, then detaches the local view; it does nothing once
        // unRegister has set the engine to null.
        if (null != mZegoAVKit) {
            LogUtil.e(TAG, "mZegoAVKit.");
            mZegoAVKit.stopPreview();
            mZegoAVKit.stopPublish();
            mZegoAVKit.setLocalView(null);
        }
    }

    /**
     * Looks only at the slot map, so the local publish stream never counts. If the map does not
     * exist yet, the exception is caught and false is returned.
     */
    protected boolean isStreamExisted(String streamID) {
        try {
            Iterator<String> iterator = mMapFreeViewIndex.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(streamID)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The only path to initVariables, which sets the callback and logs in.
     */
    public void startVideo() {
        initVariables();
    }


    /**
     * The network is checked again; checkDialTime leads to loginAndPlay, possibly after a delay.
     */
    public void requestRescue() {
        LogUtil.i(TAG, "requestRescue==========");
        boolean isNetwork = SystemTools.isNetworkAvailable(BaseApplication.getInstance());
        if (isNetwork) {
            getRescueResult();
            checkDialTime();

        } else {
            Toast.makeText(BaseApplication.getInstance(), this.getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private RescueDao mRescueDao;


    private void getRescueResult() {

        if (mRescueDao == null) {

            mRescueDao = new RescueDao();
        }

        // A new listener replaces the old one on every call, including the retry from onFailer.
        mRescueDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // Any success clears the retry flag, so a later failure can retry once again.
                isSecondReq = false;

                String responseStr = obj.toString();
                LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity--【上传当前的位置】服务器返回的结果：" + responseStr);

                if (!TextUtils.isEmpty(responseStr)) {
                    LogUtil.e("RescueLiveActivity上传", "一键通救援返回的结果：" + responseStr);
                    // The response is parsed into RescueReponse.
                    RescueReponse rescueReponse = JsonParsingUtils.jsonToObjectForFastJson(responseStr,
                            RescueReponse.class);

                }
            }

            @Override
            public void onFailer(String errCode, String errInfo) {
                LogUtil.e("RescueLiveActivity上传", "错误码：" + errCode + "," + "错误信息：" + errInfo);
                // Retries once: the first failure sets isSecondReq and calls this method again,
                // and a second failure clears the flag without retrying.
                if (!isSecondReq) {
                    isSecondReq = true;
                    getRescueResult();
                } else {
                    isSecondReq = false;
                }
            }


        }, null);

        String mobile = "";
        String cid = "";
        String iccid = "";
        String imei = "";
        String terminalId = "";
        String mPlatformsTerminalId = "";
        EquipmentBean mNewRegisterInfoBean = null;

        try {
            mNewRegisterInfoBean = BaseApplication.getInstance().getEquipmentData();
            // With no equipment data the request is not sent, but the call flow still goes on to
            // checkDialTime.
            if (mNewRegisterInfoBean != null) {
                mobile = mNewRegisterInfoBean.getData().getMobile();
                cid = mNewRegisterInfoBean.getTerminal().getCid() + "";
            } else {
                LogUtils.e(TAG, "NewRegisterInfoBean为空");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iccid = mNewRegisterInfoBean.getTerminal().getIccid();
        imei = mNewRegisterInfoBean.getTerminal().getImei();
        terminalId = mNewRegisterInfoBean.getTerminal().getTerminalId();
        String callNum = "20ddd";
        mPlatformsTerminalId = mNewRegisterInfoBean.getTerminal().getPlatformsTerminalId() + "";

        LogUtils.e("yang", "location  非空  ！！！！！！");
        // Location comes from BaseApplication; only when both values are null do they become empty
        // strings.
        latitude = BaseApplication.lat;
        longitude = BaseApplication.lng;
        if (latitude == null && longitude == null) {
            latitude = "";
            longitude = "";
        }

        if (StringUtils.isEmpty(iccid)) {
            LogUtil.i(TAG, "没有取到iccid");
        }

        String rescueSessionId = VideoSettingsManager.rescueSessionId;

        int rescueRegionId = 2;

        // A fixed region ID of 2 overwrites the static sosType, which later join requests send.
        sosType = String.valueOf(rescueRegionId);

        LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity--【上传当前的位置】：--lat == "
                + latitude + "--lng == " + longitude + "VideoSettingsManager.rescueSessionId=" + rescueSessionId);

        LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity里面getRescueResult  sosType=" + sosType +
                " collisionBean=" + "------------callno == " + rescueSessionId);
        // Sends the collected terminal data, location, sosType, sosReqType, skillCode and session
        // ID; the reply arrives in the listener above.
        mRescueDao.getRequestInfoByPost(mobile, callNum, cid, iccid, imei, terminalId, latitude, longitude, sosType, "", sosReqType, mPlatformsTerminalId, skillCode, rescueSessionId, 3);
    }


    protected void startPlay(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LogUtil.e(TAG, "startPlay===========streamID=" + streamID);
        // Guard order matters: an already-mapped stream, a missing slot, or no free view each
        // return before any engine call.
        if (isStreamExisted(streamID)) {
            return;
        }

        if (zegoRemoteViewIndex == null) {
            return;
        }
        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            return;
        }

        //播放信息放入解析
        mMapFreeViewIndex.put(zegoRemoteViewIndex, streamID);
        // The view is tagged with the slot's code so it can be rebound when views shift.
        viewLive.setLiveTag(zegoRemoteViewIndex.code, streamID);

        //设置前后拍摄预览 之后
        mZegoAVKit.setFrontCam(true);
        // Relabels the close button once the agent's stream is playing.
        ibWaitCloseTV.setText("挂断");

        mZegoAVKit.setAppOrientation(0);
        //调用视频播放
        mZegoAVKit.setRemoteViewMode(zegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(zegoRemoteViewIndex, viewLive.getTextureView());
        mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);

        // Same effect as tapping small view 1: its content is brought into the big view.
        vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
    }


    /**
     * Always clears slot First, whichever slot the stream actually used.
     */
    protected void stopPlay(String streamID) {
        if (null != mZegoAVKit) {
            mZegoAVKit.stopPlayStream(streamID);
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
    }

    /**
     * Stops the stream in whichever slot plays it but leaves the map entry;
     * releaseTextureViewAndRemoteViewIndex frees the entry.
     */
    protected void stopVideoPlay(String streamID) {
        Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
        while (iterator.hasNext()) {
            ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex = iterator.next();
            if (mMapFreeViewIndex.get(zegoRemoteViewIndex).equals(streamID)) {
                mZegoAVKit.stopPlayStream(streamID);
                mZegoAVKit.setRemoteView(zegoRemoteViewIndex, null);
                break;
            }
        }
    }

    /**
     * Order: stop playback, stop publishing, log out, then remove all five scheduled runnables so
     * no timer, retry or heartbeat fires after teardown.
     */
    protected void stopAllStreamAndLogout() {
        VideoSettingsManager.isDial = false;
        stopPlay(VideoSettingsManager.playStreamId);
        stopPublish();

        if (null != mZegoAVKit) {
            LogUtil.i(TAG, "stopAll Stream And   logoutChannel=========");
            mZegoAVKit.logoutChannel();
            // Clearing the flag lets a later successful login publish again.
            mHaveLoginedChannel = false;
        }
        if (upTimeHandler != null) {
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
        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacks(videoRunnable);
        }
    }


    public void unRegister() {
        if (mZegoAVKit != null) {
            LogUtil.e(TAG, "mZegoAVKit.setZegoLiveCallback(null)");
            // Later engine callbacks no longer reach this activity.
            mZegoAVKit.setZegoLiveCallback(null);
            mZegoAVKit = null;
        }
        if (stateReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here; stateReceiver is set to null only on success.
            try {
                unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "RescueLiveActivity onDestroy()");
        // Runs even when onCreate finished early, which is why the handler cleanup below checks
        // for null.
        BaseApplication.getInstance().removeHandler(videoHandler);

        VideoSettingsManager.isDial = false;
        // The end time in milliseconds that checkDialTime uses to keep 5 seconds between calls.
        PreferenceUtils.setPrefString(BaseApplication.getInstance(), "lastdial", String.valueOf(System.currentTimeMillis()));
        // Does nothing if the call was already hung up.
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

        // Reset to 0, so the next call starts in direct mode unless the value is set again.
        BaseApplication.getInstance().twoOrThree = 0;

        // Closes the application's web socket only for sessions marked isDirectLife.
        if (BaseApplication.isDirectLife) {
            BaseApplication.getInstance().closeWebSocket();
            BaseApplication.isDirectLife = false;
        }


    }

    public void checkDialTime() {
        LogUtil.e(TAG, "checkDialTime");
        // With no stored value the current time is used, which gives a delay of 0 or less and an
        // immediate loginAndPlay.
        String lastdial = PreferenceUtils.getPrefString(BaseApplication.getInstance(), "lastdial", String.valueOf(System.currentTimeMillis()));
        if (StringUtils.isNotEmpty(lastdial)) {
            Long lastTime = Long.valueOf(lastdial);
            Long timeDelay = System.currentTimeMillis() - lastTime;
            LogUtil.e(TAG, "checkDialTime   timeDelay=" + timeDelay);
            // Example: the last call ended 2000 ms ago, so loginAndPlay is posted after 3000 ms. A
            // delay of 0 or less, or 5000 or more, starts at once.
            if (timeDelay < 5000 && timeDelay > 0) {


                try {
                    timeDelayHandler.postDelayed(timeDelayRunnable, 5000 - timeDelay);
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkDialTime " + e.toString());
                    e.printStackTrace();
                }
            } else {
                loginAndPlay();
            }

        }
    }

    private void resetPlayerState() {
        LogUtil.e(TAG, "resetPlayerState");
        // Resets play_state to 1, its initial value.
        play_state = 1;
    }

    private int play_state = 1;
    private boolean isAudio = false;
    private boolean isVideo = false;
    private boolean videoVisible = false;

    /**
     * Set on network, socket, countdown or offline failures; it makes onPause and onDestroy report
     * result 100002.
     */
    private boolean isError = false;


    // 删除文件
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        file.delete();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key event with KEYCODE_UNKNOWN ends the call before default handling.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            LogUtil.i(TAG, "按下home键");
            closeVideo();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeVideo() {
        // Idempotent through hasHangOn. Both branches run the same teardown and differ only in
        // result code; exceptions are swallowed so that finish always runs.
        if (hasHangOn) {
            return;
        }
        hasHangOn = true;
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

    private boolean isFrontCam = true;

    private boolean isSecondReq = false;
    private boolean isGaoDeSecondReq = false;
    private int screetTag = 0;
    /**
     * 等待应答的倒计时
     */
    Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 1 second after onCreate and reposted every second, so it reaches 0 after
            // about 90 seconds unless message 2 or 5 removes it first.
            seconds -= 1;
            if (seconds == 0) {
                //如果等于0  90s才去掉
                LogUtil.e(TAG, "90秒没有坐席应答，主动挂断电话");
                isError = true;
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.service_busy), Toast.LENGTH_LONG).show();
                timeCountHandler.removeCallbacks(timeCountRunnable);
                // Calls closeVideo after setResult(90); closeVideo sets its own result from
                // isVideoSucc before finishing.
                setResult(90);
                closeVideo();
            } else if (seconds == 30) {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
            } else {
                //正常走定时器
                timeCountHandler.postDelayed(timeCountRunnable, 1000);

            }
        }
    };

    //定时发送心跳
    Runnable videoRunnable = new Runnable() {
        @Override
        public void run() {
            // Each beat also passes the application's heartbeat interval.
            mSessionWebSocket.emitHeartBeat(BaseApplication.getInstance().getHeartbeatInterval());
            heartBeatHandler.postDelayed(videoRunnable, 3 * 1000);
        }
    };


    private void loginChannel(String userId, String userName, String channelId) {
        ZegoUser zegoUser = new ZegoUser(userId, userName);
        mZegoAVKit.loginChannel(zegoUser, channelId);
        LogUtil.e(TAG, "loginChannel==================");
    }

    /**
     * Any type other than mobile or wifi yields an empty string.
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


    //功能回调
    public void doLiveBusinessAfterLoginChannel() {

    }

    /**
     * Processes actions in two separate if/else chains, then runs independent wifi and
     * connectivity checks. Because the first chain tests with contains, branch order decides which
     * branch handles an action whose name includes another constant's text.
     */
    class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras(); //解包
            // The "name" extra is read but nothing uses it.
            String s = bundle.getString("name");

            String action = intent.getAction();
            Message msg = new Message();

            if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT)) {
                //生命救援 结束呼叫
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
                // The agent's stream announcement also marks the call as successful, so a later
                // hang-up sets result 10001.
                isVideoSucc = true;

                startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.CONNECT_ERROR_EVENT)) {
                LogUtil.i(TAG, "接收到SOCKET连接失败广播===========");
                isError = true;
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                // Here the views are released before the streams stop, the reverse of the other
                // branches.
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
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.ZEGO_PLAY_STOP)) {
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
                // Uses the first free remote slot; if none is free, startPlayThird returns without
                // playing.
                startPlayThird(thirdPartyPlayStreamID, getFreeZegoRemoteViewIndex());
            }
            if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT_THIRD_PARTY)) {
                LogUtil.i(TAG, "接收到三方挂断广播===========");
                // The engine stops the third-party stream first, then its view and slot are freed,
                // leaving the main call running.
                stopVideoPlay(thirdPartyPlayStreamID);
                releaseTextureViewAndRemoteViewIndex(thirdPartyPlayStreamID);
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.HANG_ON_EVENT_TIMEOUT)) {
                LogUtil.i(TAG, "接收到挂断广播===========");
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.service_busy), Toast.LENGTH_SHORT).show();
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.WAITOR_OFFLINE)) {
                LogUtil.i(TAG, "接收到挂断广播===========");
                Toast.makeText(BaseApplication.getInstance(), getString(R.string.service_busy), Toast.LENGTH_SHORT).show();
                isError = true;
                hasHangOn = true;
                stopAllStreamAndLogout();
                msg.what = 1;
                videoHandler.sendMessage(msg);
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                unRegister();
                finish();

            } else if (StringUtils.isNotEmpty(action) && action.equals(SessionWebSocket.VIDEO_THIRD_EVENT)) {
                LogUtil.i(TAG, "接收到三方广播===========" + VideoSettingsManager.playStreamId);
                isVideoSucc = true;
                if (BaseApplication.getInstance().twoOrThree == 1016) {
                    loginChannel(VideoSettingsManager.userId, "Android-" + VideoSettingsManager.userId, VideoSettingsManager.three_channelId);
                }
            } else if (StringUtils.isNotEmpty(action) && action.contains(SessionWebSocket.RESCUE_STEP)) {
                // Expects a JSON object with typeText and content; a missing or invalid value is
                // logged and dropped.
                String string = bundle.getString("rescueStep");
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("typeText", jsonObject.getString("typeText"));
                    bundle1.putString("content", jsonObject.getString("content"));
                    msg.what = 2008;
                    msg.setData(bundle1);
                    videoHandler.sendMessage(msg);
                } catch (Exception e) {
                    LogUtil.e(TAG, "rescueStep " + e.toString());
                }
            }

            // Wifi on/off and wifi connection changes are only logged.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //这个监听wifi的打开与关闭，与wifi的连接无关
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG", "wifiState:" + wifiState);
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //这个监听wifi的连接状态即是否连上了一个有效无线路由
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetworkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("TAG", "isConnected:" + isConnected);
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Any connectivity broadcast reporting a network that is not connected or not
                    // available sends message 2011, which ends the call.
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info
                                .getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i("TAG", getConnectionType(info.getType()) + "连上");
                        }
                    } else {
                        LogUtil.i("TAG", getConnectionType(info.getType()) + "断开");
                        msg.what = 2011;
                        videoHandler.sendMessage(msg);
                    }
                }
            }


        }
    }
}
