package com.zego.zegoavkit2;

/**
 * Stand-in for the live-video SDK's capture/encode settings. There is no camera or encoder here,
 * so the stand-in only keeps the values it is given.
 */
public class ZegoAvConfig {
    final int videoWidth;
    final int videoHeight;

    public ZegoAvConfig(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
