package com.synedex.assistantphone.video.websocket.bean;

/**
 * Describe:高德网络地理编码返回的数据
 */
public class GaoDeWebAddressReponse {
}
