package com.zego.zegoavkit2.callback;

import java.util.HashMap;

/**
 * Stand-in for the live-video SDK's event callback (reconnect / temporary-break events).
 */
public interface ZegoLiveEventCallback {
    void onLiveEvent(int eventType, HashMap<String, String> param);
}
