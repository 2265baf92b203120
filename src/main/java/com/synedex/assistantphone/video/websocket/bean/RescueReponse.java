package com.synedex.assistantphone.video.websocket.bean;

/**
 * Describe:一键救援请求（RescueDao）返回的数据
 */
public class RescueReponse {
}
