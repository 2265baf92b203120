/*
 * Serializable holder of a roomId; the fixed serialVersionUID keeps stored copies readable while
 * the fields stay compatible.
 */
package com.synedex.assistantphone.video.websocket.bean;

import java.io.Serializable;

/**
 * trigger 下发内容里的房间信息（拍摄设备建通时用 roomId），保存在本地。
 */
public class RoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
