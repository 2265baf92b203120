package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

/**
 * Stand-in for the live-video SDK's main callback: channel login, publish and play results, and
 * the media notifications the app implements. The stand-in ZegoAVKit calls the first ones on the
 * main thread; the media-only ones are never called since there is no media.
 */
public interface ZegoLiveCallback {
    void onLoginChannel(String channel, int errorCode);

    void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> info);

    void onPublishStop(int errorCode, String streamID, String liveChannel);

    void onPlaySucc(String streamID, String liveChannel);

    void onPlayStop(int errorCode, String streamID, String liveChannel);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onCaptureVideoSize(int width, int height);

    void onCaptureVideoFirstFrame();

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onRecvRemoteAudioFirstFrame(String streamID);

    void onRenderRemoteVideoFirstFrame(String streamID);

    void onRecvRemoteVideoFirstFrame(String streamID);

    void onLogWillOverwrite();

    void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> info);

    AuxData onAuxCallback(int dataLen);

    void onRemoteCameraStatusUpdate(String streamID, int status, int reason);

    void onRemoteMicStatusUpdate(String streamID, int status, int reason);

    void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.PlayStreamQuality quality);

    void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality);
}
