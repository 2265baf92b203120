package com.zego.zegoavkit2;

/**
 * Stand-in for the live-video SDK's auxiliary audio block, the return type of
 * ZegoLiveCallback.onAuxCallback. The app always returns null, so it carries nothing.
 */
public class AuxData {
}
