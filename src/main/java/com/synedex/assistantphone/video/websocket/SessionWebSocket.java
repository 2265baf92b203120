/*
 * Drives one phone's video session over a socket.io connection. connectSocket registers the
 * listeners and connects, then connectListener asks the server for this device's scene through
 * checkClient, and the reply becomes an integer message on the sessionHandler supplied by the
 * caller. Outgoing requests (joinClient, receiveStreamID, heartbeat, trigger hang-up,
 * removeClient) build JSON payloads from VideoSettingsManager and BaseApplication state, and
 * joinClient and receiveStreamID resend once after three seconds without an ack. Incoming trigger
 * events are matched by substring and sent on as app-wide broadcasts. The static ioSessionId,
 * taken from the joinClient ack or the first trigger, ties heartbeat, hang-up and removeClient to
 * one server session.
 */
package com.synedex.assistantphone.video.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.log.ErrorReport;
import com.synedex.assistantphone.log.LogUtil;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;
import com.synedex.assistantphone.utils.NetworkUtil;
import com.synedex.assistantphone.video.RescueLiveActivity;
import com.synedex.assistantphone.video.VideoSettingsManager;
import com.synedex.assistantphone.video.post.ws.JoinClientDataBean;
import com.synedex.assistantphone.video.websocket.bean.RoomInfo;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionWebSocket {

	public static final String TAG = "SessionWebSocket";
	/** 挂断事件 */
	public static final String HANG_ON_EVENT = "com.ecat.video.HangOnEvent";
	/** 与三方会话挂断事件 */
	public static final  String HANG_ON_EVENT_THIRD_PARTY = "com.ecat.video.thirdpatrty.HangOnEvent";
	/**
	 * Broadcast by triggerListener when a HangOnEvent contains ZEGO_TIMEOUT and no earlier
	 * HangOnEvent branch there matched it.
	 */
	public static final String HANG_ON_EVENT_TIMEOUT = "com.ecat.video.timeOut.HangOnEvent";
	/** 车机音频挂断事件 */
	public static final String AUDIO_HANG_ON_EVENT = "com.ecat.intercom.HangOnEvent";
	/** 地址 **/
	public static final String ADDRESS_BROADCAST = "com.synedex.address.broadcast";
	/** 家和工作地址 **/
	public static final String HOME_AND_WORK_ADDRESS = "com.synedex.HomeAndWorkAddress.broadcast";
	/** 地址广播接收的名字 **/
	public static final String ADDRESS_BROADCAST_NAME = "com.synedex.address.broadcast.name";
	/** 音频挂断广播接收的名字 **/
	public static final String AUDIO_HANG_ON_NAME = "ecarIntercomHANGON";
	/** 挂断广播接收的名字 **/
	public static final String HANG_ON_NAME = "ecarVideoHANGON";
	/** 视频已接通广播 */
	public static final String VIDEO_PLAY_EVENT = "com.synedex.video.play";
	/** 视频中请求三方视频的广播 */
	public static final String VIDEO_REQUEST_THIRDPARTY_EVENT = "com.synedex.video.thirdparty.request";
	/** 第三方视频已接通广播 */
	public static final String VIDEO_THIRD_EVENT = "com.synedex.video.third";
	/** 关闭上传视频服务 */
	public static final String CANCLE_UPLOAD_VIDEO = "com.ecat.video.cancle.upload";
	/** 视频已接通广播接收的名字 */
	public static final String VIDEO_PLAY_NAME = "ecarVideoPlay";
	/** 视频 弹窗提示 */
	public static final String POP_UP_DIALOG = "com.ecat.video.popupdialog";
	/** 服务器断开 */
	public static final String WAITOR_OFFLINE = "com.ecat.video.WAITOROFFLINE";
	/** 服务器断开 */
	public static final String ZEGO_PUBLISH_STOP = "com.ecat.video.ZEGOPUBLISHSTOP";
	/** 服务器断开 */
	public static final String ZEGO_PLAY_STOP = "com.ecat.video.ZEGOPLAYSTOP";
	/** 未能在接通时间内连接上远程视频坐席*/
	public static final String ZEGO_TIMEOUT ="NO_1000005";
	/** 视频建通前的救援步骤，广播发送过来的事件 */
	public static final String RESCUE_STEP = "com.synedex.video.rescue.step";
	/** socket连接错误 广播事件*/
	public static final String CONNECT_ERROR_EVENT = "com.synedex.socket.connect.error";
	/** socket连接错误 广播事件*/
	public static final String CONNECT_ERROR_NAME = "com.synedex.socket.connect.error.name";

	/**
	 * Parsed "data" of the latest joinClient ack; the ack handler reads its IOSessionId and free
	 * seat count.
	 */
	private JoinClientDataBean joinClientDataBean;
	/**
	 * Set from every trigger that passes the session check; emitJoinClient takes its room id from
	 * here when twoOrThree is 1016.
	 */
	RoomInfo roomInfo;
	private Context context;
	/**
	 * Null before connectSocket succeeds and again after closeSocket; emitHeartBeat is the only
	 * sender that checks for null.
	 */
	public Socket mSocket;
	// 创建定时器
	private Timer timer;
	/**
	 * Retry counter shared by the emitJoinClient and emitStreamId loops; a value below 2 arms one
	 * three-second resend check, and 2 ends the loop and resets it to 0.
	 */
	private int requestNumber = 1;
	/**
	 * Set true by the ack of either joinClient or receiveStreamID, so one ack stops whichever
	 * resend check is pending.
	 */
	private boolean receivedResponse = false;
	/**
	 * Receives the outcomes as messages: empty messages with codes such as 1012, 1014, 1017, 1018
	 * and 1021, and what=1 carrying a "roomKey" from joinLive.
	 */
	private Handler sessionHandler;
	// 面板一上点击接受（推流，拉流）返回的遍历
	public static String ioSessionId = "";
	/**
	 * Raw text of the last trigger that got past the empty-ioSessionId check.
	 */
	public static String lastServerOrder = "";

	/**
	 * Only stores its arguments; nothing is sent or registered until connectSocket runs.
	 */
	public SessionWebSocket(Context context, Handler sessionHandler) {
		this.context = context;
		this.sessionHandler = sessionHandler;
	}

	/**
	 * 初始化连接，并创建匹配的监听事件
	 */
	public void connectSocket() {
		// If no socket is returned, the method stops before any listener is registered and mSocket
		// stays null, so later emits must not be called.
		mSocket = WebSocketConfig.getSocket();
		if (mSocket == null){
			LogUtil.e(TAG,"---WebSocket初始化失败！---");
			return;
		}
		// 如果timer为空，重新初始化timer
		if (timer == null) {
			// closeSocket cancels and nulls the timer, so connecting again after a close creates a
			// new one; emitJoinClient's resend relies on it.
			timer = new Timer();
		}
		// 接通挂断事件接收处理
		mSocket.on("connect",connectListener);// 连接成功
		mSocket.on("disconnect",disconnectListener);// 断开连接
		mSocket.on("error",errorListener); // 异常
		mSocket.on("connect_error",connectErrorListener); // 连接异常
		mSocket.on("connect_timeout",connectTimeoutListener);// 连接超时
		mSocket.on("reconnect",reconnectListener);
		mSocket.on("reconnect_attempt",attemptListener);
		mSocket.on("command", commandListener); // 挂断事件
		mSocket.on("joinLive", joinLiveListener); // 面板接受（发推，拉流）返回
		mSocket.on("joinVideo", joinVideoListener); // 面板1点击接受返回
		mSocket.on("trigger", triggerListener); // 接收到服务器下发的信息
		// connect() runs only when the socket is not already connected.
		if (!mSocket.connected()) {
			mSocket.connect();
		}
	}

	/**
	 * 向服务器查询本设备的场景
	 */
	public void checkClient() {
		// Filled in the try below; if anything there throws, the emit further down still sends
		// whatever keys were put before the failure.
		JSONObject obj = new JSONObject();
		LogUtil.i(TAG, "checkClient==========");
		// Read before the registration check, so the op id is fetched even when the method then
		// returns early.
		String sos_opId = VideoSettingsManager.getOpId();
		try {
			EquipmentBean registerBean = BaseApplication.getInstance().getEquipmentData();
			if(registerBean == null){
				// checkClient also runs on the socket's thread, which has no Looper for a Toast.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(BaseApplication.getInstance(), "没有注册信息", Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}

			// Register data is read twice: the mobile from getData() and the idCode from
			// getTerminal() on a second getEquipmentData() call.
			String mobile = registerBean.getData().getMobile();
			String mobileCode = NetworkUtil.getImei();

			obj.put("idCode", BaseApplication.getInstance().getEquipmentData().getTerminal().getImei());
			obj.put("mobile", mobile);
			obj.put("mobileCode", mobileCode);
			obj.put("opId", sos_opId);
			LogUtils.e("yang","obj == "+obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ack reply decides the next step through sessionHandler, so nothing is sent to the
		// handler until the server answers.
		mSocket.emit("checkClient", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {

				Object arg = args[0];
				try {
					// A reply without "scene" throws here and lands in the empty catch, so no
					// message is sent and websockeIsReconnect keeps its value.
					String scene = ((JSONObject) JSONObject.wrap(arg)).getString("scene");
					// With isDirectLife set, the scene is ignored, message 1021 is sent and the
					// reconnect flag is left as it was.
					if(BaseApplication.isDirectLife) {
						//如果是直播则直接发JoinLive
						sessionHandler.sendEmptyMessage(1021);
					}else {
						// An empty scene sends nothing and also leaves websockeIsReconnect
						// unchanged.
						if (scene != null && !"".equals(scene)) {
							// After a reconnect only scene "-1" acts, with message 1018; for
							// example scene "0" on reconnect sends nothing and just clears the
							// flag below.
							if (BaseApplication.getInstance().websockeIsReconnect) {
								if ("-1".equals(scene)) {
									sessionHandler.sendEmptyMessage(1018);
								}
							} else if ("0".equals(scene) || "1".equals(scene)) {
								// Example: socketConnectNumber 2 and scene "1" sets twoOrThree to
								// 1016 and sends 1017; with socketConnectNumber 0 either scene
								// sends 1012 and leaves twoOrThree unchanged.
								if (BaseApplication.getInstance().socketConnectNumber > 0 && "0".equals(scene)) {
									// 该设备为三方联通设备
									BaseApplication.getInstance().twoOrThree = 1015;
									sessionHandler.sendEmptyMessage(1017);
								} else if (BaseApplication.getInstance().socketConnectNumber > 0 && "1".equals(scene)) {
									// 该设备为拍摄设备
									BaseApplication.getInstance().twoOrThree = 1016;
									sessionHandler.sendEmptyMessage(1017);
								} else if (BaseApplication.getInstance().socketConnectNumber == 0) {
									//第一次不会判断拨打三方还是拍摄车辆，先执行视频
									// 如果当前没有建通视频 且  点击的是建通视频指令  发推流指令
									sessionHandler.sendEmptyMessage(1012);
								}
							} else if ("-1".equals(scene)) {
								// 该设备无法拨打视频
								if (BaseApplication.getInstance().socketConnectNumber == 0) {
									sessionHandler.sendEmptyMessage(1014);
								}
							}
							// Reached for any non-empty scene, so the reconnect pass runs only
							// once per reconnect.
							BaseApplication.getInstance().websockeIsReconnect = false;
						}
					}
				} catch (Exception ex) {
				}
				LogUtil.e(TAG, "checkClient  返回===");
			}
		});
	}

	/**
	 * 关闭视频
	 * 
	 * @param status
	 */
	public void emitHangOn(String status) {
		// No empty-ioSessionId check here, unlike emitHeartBeat and removeClient, so the hang-up
		// can go out with an empty IOSessionId.
		LogUtil.i(TAG, "HangOn===========  ioSessionId=" + ioSessionId);
		JSONObject obj = new JSONObject();
		try {
			String mobile = BaseApplication.getInstance().getRegisterMobile();
			// The caller's status goes out as the trigger "event"; the ack is only logged.
			obj.put("event", status);
			obj.put("iphone", mobile);
			obj.put("IOSessionId", ioSessionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSocket.emit("trigger", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {
				LogUtils.e("yang","triggerstr == "+args.toString());
			}
		});
	}

	/**
	 * 给服务器发送视频请求,并且接收的返回值，如果未收到返回，重新发送一遍
	 * 
	 * @param showAlert 技能组
	 */
	public void emitJoinClient(final String showAlert, final String streamId, int requestNumber, boolean receivedResponse,final String sostype) {
		// Callers pass the retry state in; the resend below calls back with requestNumber+1 and
		// receivedResponse false.
		this.requestNumber = requestNumber;
		this.receivedResponse = receivedResponse;
		LogUtil.i(TAG, "JoinClient==========向后台发送视频请求");
		ErrorReport.getInstance().videoLog("JoinClient==========");
		JSONObject obj = new JSONObject();
		try {
			String mobile = BaseApplication.getInstance().getRegisterMobile();
			//每次sos点击播放都会调用joinclient方法，用户时间戳做唯一SessionId标记
			if (StringUtils.isEmpty(VideoSettingsManager.rescueSessionId)) {
				// Made once per call sequence from terminal id plus the current time in ms, e.g.
				// "T9" and 1700000000000 give "T91700000000000"; while it stays non-empty, resends
				// and later heartbeats reuse the same callNo.
				VideoSettingsManager.rescueSessionId = BaseApplication.getInstance().getEquipmentData().getTerminal().getTerminalId() + System.currentTimeMillis();
				LogUtil.e(TAG, "emitJoinClient  生成  VideoSettingsManager.rescueSessionId" + VideoSettingsManager.rescueSessionId);
			}
			// Kept on the application so that triggerListener can match a video HangOnEvent's
			// callNo against this call.
			BaseApplication.getInstance().joinClientNo = VideoSettingsManager.rescueSessionId;
			obj.put("callNo", VideoSettingsManager.rescueSessionId);
			LogUtils.e("yang","callNo === "+VideoSettingsManager.rescueSessionId);
			obj.put("skill", showAlert);
			obj.put("userId", VideoSettingsManager.userId);
			obj.put("userName","Android-"+mobile);
			// 判断是不是三方联通设备 如果是roomID发手机号,如果是直接取的手机号 roomID=手机号
			String roomId = streamId;
			if (StringUtils.isEmpty(mobile)) {
				// The substitute number goes into "iphone" as well, while roomId keeps the passed
				// streamId.
				mobile = "123456789";
			} else {
				// 如果是拍摄车辆 且 roomId不为空，即收到过CreateLiveEevnt roomID = 接受的roomID
				// 如果是三方联通设备 roomId为手机号
				if (BaseApplication.getInstance().twoOrThree == 1016 && roomInfo != null) {
					// Used only when twoOrThree is 1016 and a trigger has already filled roomInfo;
					// otherwise the next branch uses the mobile with its first two characters
					// removed.
					roomId = roomInfo.getRoomId();
				} else {
					// 如果是三方联通设备和 车辆接收为空的情况下 roomID 为手机号
					roomId = mobile.substring(2);
				}
			}
			obj.put("roomId", roomId);
			// The streamId key always carries publishStreamId, not the method's streamId argument.
			obj.put("streamId", VideoSettingsManager.publishStreamId); // 推流ID
			obj.put("iphone", mobile);
			LogUtil.i(TAG, "JoinClient==========向后台发送视频请求 callNO=" + VideoSettingsManager.rescueSessionId);
			obj.put("opId", VideoSettingsManager.getOpId());
			obj.put("idCode", VideoSettingsManager.getIdCode());
			obj.put("version", VideoSettingsManager.getVersion());
			obj.put("appName", VideoSettingsManager.getAppName());
			obj.put("osType", VideoSettingsManager.getOsType());
			obj.put("sosType",sostype);
		} catch (Exception e) {
			LogUtil.i(TAG, "JoinClient==========异常");
			e.printStackTrace();
		}

		// Cleared before the emit so that only an ack for this send stops the resend check.
		this.receivedResponse = false;

		// Example: a first call with requestNumber 1 arms the check; after 3000 ms with no ack it
		// resends with 2, and that send disarms and resets the count to 0, so at most two
		// joinClient emits go out per sequence.
		if (this.requestNumber < 2) {
			//    启动定时器，3000毫秒内未收到返回则重发
			if (timer != null) {
				// Uses the field timer; if connectSocket never created it, or closeSocket cleared
				// it, no resend is scheduled.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Rechecked when the timer fires, because an ack in the meantime sets
						// receivedResponse and resets requestNumber to 0.
						if (SessionWebSocket.this.requestNumber < 2 && !SessionWebSocket.this.receivedResponse) {
							SessionWebSocket.this.requestNumber += 1;
							SessionWebSocket.this.emitJoinClient(showAlert, "", SessionWebSocket.this.requestNumber, false,sostype);
						}
					}
				}, 3000);
			}
		} else {
			// Final attempt: no check is armed and the counter is reset for the next sequence.
			this.requestNumber = 0;
		}

		mSocket.emit("joinClient", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {
				Object arg = args[0];

				// Marking the response and resetting the counter here also ends a pending
				// emitStreamId resend, since both share these fields.
				SessionWebSocket.this.receivedResponse = true;
				SessionWebSocket.this.requestNumber = 0;
                LogUtil.e(TAG, "joinClient 返回===视频请求收到后台返回");
				if (arg != null) {
					try {
						JSONObject dataObj = new JSONObject(arg.toString());
                        LogUtil.e(TAG, "joinClient 返回===视频请求收到后台返回" + dataObj.toString());
						String data = dataObj.getString("data");
						// Parsed before the emptiness check, so joinClientDataBean is replaced by
						// every ack whose "data" key is present.
						joinClientDataBean = JsonParsingUtils.jsonToObjectForFastJson(dataObj.getString("data"), JoinClientDataBean.class);
						if (StringUtils.isNotEmpty(data)) {
							new JSONObject(data.toString());
							// ioSessionId is static and is read by heartbeat, hang-on and
							// removeClient. A trigger only sets it while it is empty.
							ioSessionId = joinClientDataBean.getIOSessionId();
							LogUtil.e(TAG, "joinClient 返回===  " + ioSessionId);
							String freeSeatNum = joinClientDataBean.getFreeSeatNum() + "";
							LogUtil.e(TAG, "joinClient 返回===  " + ioSessionId + "  freeSeatNum=" + freeSeatNum);
							// With isDial false, the session just obtained is released right away
							// through removeClient, which now sends this ioSessionId.
							if(!VideoSettingsManager.isDial){
								removeClient();
							}
							// Zero free seats makes other components cancel their video upload
							// through the CANCLE_UPLOAD_VIDEO broadcast.
							if(StringUtils.isNotEmpty(freeSeatNum)&&freeSeatNum.equals("0")){
								Intent intent = new Intent();
								intent.setAction(CANCLE_UPLOAD_VIDEO);
								intent.putExtra("name", HANG_ON_NAME);
								BaseApplication.getInstance().sendBroadcast(intent);
							}
						}
					} catch (final Exception ex) {
						LogUtil.e(TAG, ex.toString());
						ex.printStackTrace();
					}
				} else {
					LogUtil.e(TAG, "服务器返回数据为null");
				}
			}
		});
	}

	/**
	 * 发送心跳
	 * 
	 * @param status
	 */
	public void emitHeartBeat(String status) {
		LogUtil.e(TAG, "heartBeat========== ioSessionId=" + ioSessionId + " status=" + status);
		ErrorReport.getInstance().videoLog("heartBeat==========");
		JSONObject obj = new JSONObject();
		// Returns before the payload is built, so no heartbeat goes out until joinClient or a
		// trigger has set ioSessionId.
		if (StringUtils.isEmpty(ioSessionId)) {
			LogUtil.e(TAG, "heartBeat========== ioSessionId为空 不发送心跳");
			return;
		}
		try {
			String mobile = BaseApplication.getInstance().getRegisterMobile();
			obj.put("IOSessionId", ioSessionId);
			obj.put("status", status);
			obj.put("iphone", mobile);
			obj.put("idCode", VideoSettingsManager.getIdCode());
			obj.put("callNo", VideoSettingsManager.rescueSessionId);
			obj.put("opId", VideoSettingsManager.getOpId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mSocket == null) {
			return;
		}
		// The ack is only logged; a missing or failed heartbeat reply changes no state.
		mSocket.emit("heartbeat", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {
				try {
					Object arg = args[0];
					Log.e(TAG, "heartbeat 返回===");
					if (arg != null) {
						LogUtil.e(TAG, "heartbeat 返回===" + arg.toString());
					} else {
						LogUtil.e(TAG, "服务器返回数据为null");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * 将streamId和IOSessionId设置到后台服务器
	 *
	 * @param action
	 */
	public void emitStreamId(final String action, final String streamId, int requestNumber, boolean receivedResponse) {
		// Same shared retry fields as emitJoinClient; see there for the two-attempt sequence.
		this.requestNumber = requestNumber;
		this.receivedResponse = receivedResponse;
		LogUtil.i(TAG, "receiveStreamID==========");
		JSONObject obj = new JSONObject();
		try {
			String mobile = BaseApplication.getInstance().getEquipmentData().getData().getMobile();

			obj.put("iphone", mobile);
			// twoOrThree 1016 sends three_channelId, which triggerListener sets from a video
			// ReplyEvent; other values send channelId.
			if (BaseApplication.getInstance().twoOrThree == 1016) {
				// 当前设备为拍摄  发送本地的channel
				obj.put("roomId", VideoSettingsManager.three_channelId);

			} else {
				obj.put("roomId", VideoSettingsManager.channelId);
			}

			obj.put("streamId", VideoSettingsManager.publishStreamId);
			obj.put("IOSessionId", ioSessionId);
			obj.put("opId", VideoSettingsManager.getOpId());
			obj.put("idCode", VideoSettingsManager.getIdCode());
			obj.put("version", VideoSettingsManager.getVersion());
			obj.put("appName", VideoSettingsManager.getAppName());
			obj.put("osType", VideoSettingsManager.getOsType());
			obj.put("callNo", VideoSettingsManager.rescueSessionId);
			// Scheduled inside the try, so if building the payload throws earlier (for example
			// with no equipment data) no resend is armed.
			if (this.requestNumber < 2) {
				// A new Timer for each attempt, separate from the field timer, so closeSocket does
				// not cancel this resend.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// One check only: the timer's thread ends with it.
						timer.cancel();
						if (SessionWebSocket.this.requestNumber < 2 && !SessionWebSocket.this.receivedResponse) {
							SessionWebSocket.this.requestNumber += 1;
							// Resends with an empty streamId; this method builds its payload from
							// VideoSettingsManager, so the value does not change what is sent.
							SessionWebSocket.this.emitStreamId(action, "", SessionWebSocket.this.requestNumber, false);
						}
					}
				}, 3000);
			} else {
				// Final attempt: no check is armed and the counter is reset.
				this.requestNumber = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Emitted even if building the payload failed, with whatever keys were put before the
		// exception.
		mSocket.emit("receiveStreamID", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {
				Object arg = args[0];
				// Ends the resend loop of whichever request is pending, this one or joinClient's.
				SessionWebSocket.this.receivedResponse = true;
				SessionWebSocket.this.requestNumber = 0;
				LogUtil.e(TAG, "救援预警推送streamId 返回===");
				if (arg == null) {
					LogUtil.e(TAG, "服务器返回数据为null");
				}
			}
		});
	}

	// 视频结束，需要关掉的IOSessionId
	public void removeClient() {
		LogUtil.e(TAG, "removeClient==========" + "ioSessionId=" + ioSessionId);
		JSONObject obj = new JSONObject();
		try {
			String mobile = BaseApplication.getInstance().getRegisterMobile();
			// Puts opId and idCode before the empty check and puts them again below, the second
			// time from VideoSettingsManager, which replaces the first values.
			obj.put("idCode", BaseApplication.getInstance().getEquipmentData().getTerminal().getImei());
			obj.put("callNo", VideoSettingsManager.rescueSessionId);
			obj.put("opId", VideoSettingsManager.getOpId());
			obj.put("iphone", mobile);
			obj.put("IOSessionId", ioSessionId);
			// The check comes after the first puts, but returns before anything is sent, so an
			// empty session sends nothing.
			if (StringUtils.isEmpty(ioSessionId)) {
				LogUtil.e(TAG, "ioSessionId为空，不发送removeClient");
				return;
			}
			obj.put("opId", VideoSettingsManager.getOpId());
			obj.put("idCode", VideoSettingsManager.getIdCode());
			obj.put("version", VideoSettingsManager.getVersion());
			obj.put("appName", VideoSettingsManager.getAppName());
			obj.put("osType", VideoSettingsManager.getOsType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSocket.emit("removeClient", obj, new Ack() {
			@SuppressLint("NewApi")
			@Override
			public void call(final Object... args) {
				LogUtil.e(TAG, "removeClient 返回===");
			}
		});
	}

	/**
	 * 
	 * 关闭WebSocket连接
	 */
	public void closeSocket() {
		if (mSocket != null) {
			// Disconnects first, then detaches the same listener instances that connectSocket
			// attached, so a later connectSocket can attach them again without duplicates.
			mSocket.disconnect();
			mSocket.off("connect",connectListener);
			mSocket.off("disconnect",disconnectListener);
			mSocket.off("error",errorListener);
			mSocket.off("connect_error",connectErrorListener);
			mSocket.off("connect_timeout",connectTimeoutListener);
			mSocket.off("reconnect",reconnectListener);
			mSocket.off("reconnect_attempt",attemptListener);
			mSocket.off("command", commandListener); // 挂断事件
			mSocket.off("joinLive",joinLiveListener);
			mSocket.off("joinVideo",joinVideoListener);
			mSocket.off("trigger",triggerListener);
			// After this, every emit method except emitHeartBeat needs connectSocket to have run
			// again.
			mSocket = null;
			// Cancelling the timer drops any pending emitJoinClient resend check.
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			LogUtil.e(TAG, "---[关闭WebSocket]: closeSocket ");
		}
	}
	// 接收服务端下发的命令
	Emitter.Listener commandListener = new Emitter.Listener() {
		@Override
		public void call(Object... object) {
			LogUtil.i(TAG, "joinLive收到返回============");
			final String res = object[0].toString();

			// The server's ack callback is expected as the second argument; the whole payload is
			// echoed back as JSON.
			Ack ack = (Ack) object[1];

			if (ack == null) {
				LogUtil.e(TAG, "ack为空");
			} else {
				try {
					JSONObject json = new JSONObject(res);
					ack.call(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				if (!TextUtils.isEmpty(res)) {
					//{"code":"192204","data":"","expectResultList":[],"message":"拍摄设备:"+this.callNo+"正在被占用","result":"fail","type":"1"}
					JSONObject json = new JSONObject(res);
					// A payload without "type" throws here, so neither the close nor message 1018
					// happens.
					String code = json.getString("type");
					if ("1".equals(code)){
						// Type "1" closes this connection through the application before message
						// 1018 is still sent to the handler.
						if(BaseApplication.getInstance().sessionWebSocket != null){
							BaseApplication.getInstance().closeWebSocket();
						}
					}
					sessionHandler.sendEmptyMessage(1018);
				}
			} catch (final Exception ex) {
				ex.printStackTrace();

			}
			Log.i(TAG, "接收到服务器回复对话消息：" + object[0]);
		}
	};

	//拨打三方时判断是否有可用拍摄车辆的返回
	Emitter.Listener joinLiveListener = new Emitter.Listener() {
		@Override
		public void call(Object... object) {
			LogUtil.i(TAG, "joinLive收到返回============");
			final String res = object[0].toString();
			try {
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = new JSONObject(res);
					Message msg = new Message();
					Bundle data = new Bundle();
					// The room id goes to the handler under the key "roomKey" in a message with
					// what=1.
					String roomKey = json.getString("roomId");
					data.putString("roomKey", roomKey);
					msg.setData(data);
					msg.what = 1;
					sessionHandler.sendMessage(msg);
				}
			} catch (final Exception ex) {
				ex.printStackTrace();

			}
			Log.i(TAG, "接收到服务器回复对话消息：" + object[0]);
		}
	};

	Emitter.Listener joinVideoListener = new Emitter.Listener() {
		@Override
		public void call(Object... object) {
			String res = object[0].toString();
			LogUtil.i(TAG, "joinVideo返回============" + res);
			ErrorReport.getInstance().videoLog("joinVideo返回============" + res);
			try {
				JSONObject response = new JSONObject(res);
				// A reply without "streamId" leaves the previous playStreamId in place.
				VideoSettingsManager.playStreamId = response.getString("streamId");
			} catch ( JSONException e) {
				e.printStackTrace();
			}
		}
	};

	Emitter.Listener triggerListener = new Emitter.Listener() {
		@Override
		public void call(Object... object) {
			String trigger = object[0].toString();
			// The server ack is answered first with the trigger echoed back as JSON, before any
			// session check, so even ignored triggers are acknowledged.
			Ack ack = (Ack) object[1];
			if (ack == null) {
				LogUtil.e(TAG, "ack为空");
			} else {
				try {
					JSONObject json = new JSONObject(trigger);
					ack.call(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LogUtil.e(TAG, "【服务端下发 trigger】:" + trigger);
			try {
				JSONObject jsonTrigger = new JSONObject(trigger);
				// A trigger's session id is taken only while this phone has none, so the checks
				// below compare another session's events with the current session. If the key is
				// missing, the JSONException keeps the previous value and the checks below use that.
				if (StringUtils.isEmpty(ioSessionId)) {
					ioSessionId = jsonTrigger.getString("IOSessionId");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Triggers are dropped here only when neither joinClient nor any trigger has given a
			// session id.
			if (StringUtils.isEmpty(ioSessionId)) {
				LogUtil.e(TAG, "【本次视频ioSessionId为空，本次命令无效】:" + trigger);
				return;
			}
			// Every accepted trigger replaces roomInfo and its saved copy, even triggers that
			// match no branch below.
			roomInfo = JsonParsingUtils.jsonToObjectForFastJson(trigger.toString(), RoomInfo.class);
			// 存储RoomID，如果是GPS点击直接建通使用
			BaseApplication.getInstance().saveClassBean("roomInfo", roomInfo);
			if (StringUtils.isNotEmpty(trigger)) {
				LogUtil.i(TAG, "res==" + trigger);
				lastServerOrder = trigger;
				// Branch order matters because each test is a substring match. For example, a
				// HangOnEvent containing both "video" and ZEGO_TIMEOUT takes the video hang-up
				// branch, never the timeout branch, and the plain HangOnEvent branch near the end
				// runs only if no earlier test matched.
				if (trigger.contains("CreateLiveEvent")) {
					// 拍摄车辆接收CreateLiveEvent 收取WebSocket中的RoomID
					//这个是锁定视频返回的，返回roomid还有设备列表等信息
				} else if (trigger.contains("streamId") && trigger.contains("ReplyEvent") && trigger.contains("video")) {
					// 三方返回streamId,点击播放，第一次拨打时
					if (!VideoSettingsManager.isPlaying) {
						// isPlaying splits first from later video replies: the first one stores
						// the play stream and broadcasts play; later ones are treated as a
						// third-party join.
						VideoSettingsManager.isPlaying = true;
						LogUtil.i(TAG, "joinVideo返回============" + trigger);
						try {
							JSONObject response = new JSONObject(trigger);
							response.getString("streamId");
							//	twoOrThree - 1016 设备为拍摄，改动  roomId
							if (BaseApplication.getInstance().twoOrThree == 1016) {
								// For twoOrThree 1016 this is the room that emitStreamId later
								// reports as its roomId.
								String roomId = response.getString("roomId");
								VideoSettingsManager.three_channelId = roomId;
							}

							VideoSettingsManager.playStreamId = response.getString("streamId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						// twoOrThree 1016 gets VIDEO_THIRD_EVENT and other values get
						// VIDEO_PLAY_EVENT; both carry the same name extra.
						if (BaseApplication.getInstance().twoOrThree != 1016) {
							intent.setAction(VIDEO_PLAY_EVENT);
						} else {
							intent.setAction(VIDEO_THIRD_EVENT);
						}
						intent.putExtra("name", VIDEO_PLAY_NAME);
						BaseApplication.getInstance().sendBroadcast(intent);
					} else {
						try {
							// The third party's stream id is kept on RescueLiveActivity; the video
							// HangOnEvent branch compares incoming stream ids against it.
							JSONObject thirdParty = new JSONObject(trigger);
							//获取拍摄车辆的播放流id
							RescueLiveActivity.thirdPartyPlayStreamID = thirdParty.getString("streamId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							//因为广播接受不及时，所以延时一秒
							Thread.sleep(1000);
						} catch (Exception ex) {
						}
						//正在视频中又拨打了三方，相当于三方会议建通
						Intent intent = new Intent();
						// Sent after a one-second Thread.sleep that holds the thread running this
						// listener.
						intent.setAction(VIDEO_REQUEST_THIRDPARTY_EVENT);
						intent.putExtra("name", VIDEO_PLAY_NAME);
						BaseApplication.getInstance().sendBroadcast(intent);
					}
				} else if (trigger.contains("streamId") && trigger.contains("ReplyEvent") && trigger.contains("intercom")) {
					// Audio replies only act while nothing is playing; a second intercom reply
					// while isPlaying is true is ignored.
					if (!VideoSettingsManager.isPlaying) {
						VideoSettingsManager.isPlaying = true;
						LogUtil.i(TAG, "音频返回streamID============" + trigger);
						try {
							JSONObject response = new JSONObject(trigger);
							String streamId = response.getString("streamId");
							VideoSettingsManager.playStreamId = streamId;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						intent.setAction(VIDEO_PLAY_EVENT);
						intent.putExtra("name", VIDEO_PLAY_NAME);
						BaseApplication.getInstance().sendBroadcast(intent);
					}
				} else if (trigger.contains("HangOnEvent") && trigger.contains("video")) {
					// 收到挂断事件，并且是 video操作,三方设备建通三方会议时，挂断三方会议
					try {
						LogUtil.i(TAG, "HangOnEvent的video");
						JSONObject jsonObject = new JSONObject(trigger);
						String streamId = jsonObject.getString("streamId");
						// A HangOnEvent without "streamId", "from" or (in the last case) "callNo"
						// throws and nothing is broadcast.
						String from = jsonObject.getString("from");
						//如果手机端挂断，车机端点击reserveStreamId
						if(from.contains("iPhoneSpace")&&RescueLiveActivity.thirdPartyPlayStreamID.contains(streamId)) {
							// The third-party hang-up applies only when "from" has the marker
							// string and the stored third-party stream id contains the incoming
							// streamId.
							Intent intent = new Intent();
							intent.setAction(HANG_ON_EVENT_THIRD_PARTY);
							intent.putExtra("name", HANG_ON_NAME);
							BaseApplication.getInstance().sendBroadcast(intent);
						}else if (from.contains("iPhoneSpace")&&StringUtils.isEmpty(RescueLiveActivity.thirdPartyPlayStreamID)){
							// 手机点击挂断时，车机在未拔通三方的情况，点击挂断，实质车机并没有播放手机的流，不做挂断处理，
							LogUtil.e(TAG,"手机在未接通的情况下，点击挂断，这时候车机并没有播放手机的流，不做挂断处理");
						}else if (BaseApplication.getInstance().joinClientNo.equals(jsonObject.getString("callNo"))){
							// Otherwise the main call ends only if the event's callNo equals the
							// joinClientNo stored by emitJoinClient.
							Intent intent = new Intent();
							intent.setAction(HANG_ON_EVENT);
							intent.putExtra("name", HANG_ON_NAME);
							BaseApplication.getInstance().sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (trigger.contains("HangOnEvent") && trigger.contains("intercom")) {
					// 声音挂断
					Intent intent = new Intent();
					intent.setAction(AUDIO_HANG_ON_EVENT);
					intent.putExtra("name", AUDIO_HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("HangOnEvent") && trigger.contains(ZEGO_TIMEOUT)) {
					//车机端超时，发送广播，结束动画
					Intent intent = new Intent();
					// Reached only for HangOnEvents that contain neither "video" nor "intercom".
					intent.setAction(HANG_ON_EVENT_TIMEOUT);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("HangOnEvent") && trigger.contains("NO_1010001")) {
					Intent intent = new Intent();
					intent.setAction(ZEGO_PUBLISH_STOP);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("HangOnEvent") && trigger.contains("NO_1010002")) {
					Intent intent = new Intent();
					intent.setAction(ZEGO_PLAY_STOP);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("HangOnEvent") && trigger.contains("NO_1020003")) {
					Intent intent = new Intent();
					intent.setAction(WAITOR_OFFLINE);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("HangOnEvent") && trigger.contains("系统检测到用户已经掉线")) {
					Intent intent = new Intent();
					intent.setAction(WAITOR_OFFLINE);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if (trigger.contains("RescuePromptEvent")){
					LogUtil.e(TAG,"RescuePromptEvent");
					Intent intent = new Intent();
					intent.setAction(POP_UP_DIALOG);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}
				else if(trigger.contains("typeCode")&&trigger.contains("typeText")){
					Intent intent = new Intent();
					intent.setAction(RESCUE_STEP);
					intent.putExtra("name", HANG_ON_NAME);
					intent.putExtra("rescueStep", trigger);
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if(trigger.contains("Rescue120")){
					Intent intent = new Intent();
					intent.setAction(RESCUE_STEP);
					intent.putExtra("name", HANG_ON_NAME);
					intent.putExtra("type", "Rescue120");
					BaseApplication.getInstance().sendBroadcast(intent);
				}else if(trigger.contains("Rescue110")){
					Intent intent = new Intent();
					intent.setAction(RESCUE_STEP);
					intent.putExtra("name", HANG_ON_NAME);
					intent.putExtra("type", "Rescue110");
					BaseApplication.getInstance().sendBroadcast(intent);
				}
				else if (trigger.contains("HangOnEvent")) {
					// A payload that contains "null" anywhere ends the video; otherwise it must
					// contain the current ioSessionId, which the earlier return ensures is
					// non-empty.
					if(trigger.contains("null")){
						Intent intent = new Intent();
						intent.setAction(HANG_ON_EVENT);
						intent.putExtra("name", HANG_ON_NAME);
						BaseApplication.getInstance().sendBroadcast(intent);
					}else if(trigger.contains(ioSessionId)){
						// 视频挂断
						Intent intent = new Intent();
						intent.setAction(HANG_ON_EVENT);
						intent.putExtra("name", HANG_ON_NAME);
						BaseApplication.getInstance().sendBroadcast(intent);
					}

				}else if(trigger.contains("RescueDistort")){
					Intent intent = new Intent();
					intent.setAction(CANCLE_UPLOAD_VIDEO);
					intent.putExtra("name", HANG_ON_NAME);
					BaseApplication.getInstance().sendBroadcast(intent);
				}

			}
		}
	}; 

	Emitter.Listener connectListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"---Socket EVENT_CONNECT");
			//如果是第一次连接或者是重连，才去询问
			if(BaseApplication.getInstance().socketConnectNumber == 0 || BaseApplication.getInstance().websockeIsReconnect) {
				// Goes through the application's sessionWebSocket rather than this instance, so
				// the check uses whichever instance the application holds.
				BaseApplication.getInstance().sessionWebSocket.checkClient();
			}
		}
	};

	Emitter.Listener disconnectListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"Socket EVENT_DISCONNECT");
		}
	};

	Emitter.Listener connectErrorListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"Socket EVENT_CONNECT_ERROR");
			Intent intent = new Intent();
			intent.setAction(CONNECT_ERROR_EVENT);
			intent.putExtra("name", CONNECT_ERROR_NAME);
			BaseApplication.getInstance().sendBroadcast(intent);
		}
	};

	Emitter.Listener errorListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"Socket EVENT_ERROR");
		}
	};

	Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"Socket EVENT_CONNECT_TIMEOUT");
		}
	};

	Emitter.Listener reconnectListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
			LogUtil.e(TAG,"Socket EVENT_RECONNECT_CONNECT");
			// Makes the next connect run checkClient in reconnect mode; the checkClient ack clears
			// the flag when the scene is non-empty.
			BaseApplication.getInstance().websockeIsReconnect = true;
		}
	};

	/**
	 * Registered and removed like the other listeners, but does nothing when a reconnect attempt
	 * is reported.
	 */
	Emitter.Listener attemptListener = new Emitter.Listener() {
		@Override
		public void call(Object... objects) {
		}
	};
}
