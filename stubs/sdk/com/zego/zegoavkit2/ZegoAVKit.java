package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-video SDK engine (camera, microphone, media server). Nothing is captured,
 * encoded or received: it keeps the channel, publish and play state it is told, answers login,
 * publish and play with the callbacks the app waits for, posted on the main Looper. Device and view
 * settings (mic, speaker, camera, views) have nothing to act on and are accepted as no-ops; the views
 * keep their solid background.
 */
public class ZegoAVKit {
    /** 远端画面的尺寸（没有真实视频，固定值） */
    private static final int REMOTE_WIDTH = 640;
    private static final int REMOTE_HEIGHT = 480;
    /** 未登录频道时推拉流的错误码 */
    private static final int ERROR_NOT_LOGIN = 1;

    private ZegoLiveCallback liveCallback;
    private String channel;
    private String publishStreamID;
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, String> playStreams =
            new EnumMap<>(ZegoAVKitCommon.ZegoRemoteViewIndex.class);

    public static void setAudioDeviceMode(int mode) {
    }

    public void setAVConfig(ZegoAvConfig config) {
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        liveCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
    }

    public void loginChannel(ZegoUser zegoUser, final String channelID) {
        channel = channelID;
        post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onLoginChannel(channelID, channelID != null && channelID.equals(channel) ? 0 : ERROR_NOT_LOGIN);
                }
            }
        });
    }

    public void logoutChannel() {
        playStreams.clear();
        publishStreamID = null;
        channel = null;
    }

    public void startPublish(String title, final String streamID) {
        final String liveChannel = channel;
        if (liveChannel == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (liveCallback != null) {
                        liveCallback.onPublishStop(ERROR_NOT_LOGIN, streamID, "");
                    }
                }
            });
            return;
        }
        publishStreamID = streamID;
        post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null && streamID.equals(publishStreamID)) {
                    liveCallback.onPublishSucc(streamID, liveChannel, new HashMap<String, Object>());
                }
            }
        });
    }

    public void stopPublish() {
        publishStreamID = null;
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void startPlayStream(final String streamID, final ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        final String liveChannel = channel;
        if (liveChannel == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (liveCallback != null) {
                        liveCallback.onPlayStop(ERROR_NOT_LOGIN, streamID, "");
                    }
                }
            });
            return;
        }
        playStreams.put(index, streamID);
        post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null && streamID.equals(playStreams.get(index))) {
                    liveCallback.onPlaySucc(streamID, liveChannel);
                    liveCallback.onVideoSizeChanged(streamID, REMOTE_WIDTH, REMOTE_HEIGHT);
                }
            }
        });
    }

    public void stopPlayStream(String streamID) {
        playStreams.values().remove(streamID);
    }

    public void setLocalView(TextureView view) {
    }

    public void setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
    }

    public void setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, TextureView view) {
    }

    public void setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
    }

    public void enableMic(boolean enable) {
    }

    public void enableSpeaker(boolean enable) {
    }

    public void enableCamera(boolean enable) {
    }

    public void setFrontCam(boolean front) {
    }

    public void enableTorch(boolean enable) {
    }

    public void setAppOrientation(int orientation) {
    }

    public void setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
