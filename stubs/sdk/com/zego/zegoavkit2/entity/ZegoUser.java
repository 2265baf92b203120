package com.zego.zegoavkit2.entity;

/**
 * Stand-in for the live-video SDK's channel user (id and display name).
 */
public class ZegoUser {
    public final String userID;
    public final String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
