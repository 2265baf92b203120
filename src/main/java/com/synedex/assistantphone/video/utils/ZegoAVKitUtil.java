/*
 * Maps a stream ordinal to the SDK's remote-view index by matching each enum value's code field,
 * not its Java ordinal.
 */
package com.synedex.assistantphone.video.utils;

import com.zego.zegoavkit2.ZegoAVKitCommon;

public class ZegoAVKitUtil {

    /** 拉流序号 0/1/2 对应的画面位置，其它序号返回 null */
    public static ZegoAVKitCommon.ZegoRemoteViewIndex getZegoRemoteViewIndexByOrdinal(int ordinal) {
        // Scans all values in turn; ViewLive uses the result to attach pull streams.
        for (ZegoAVKitCommon.ZegoRemoteViewIndex index : ZegoAVKitCommon.ZegoRemoteViewIndex.values()) {
            if (index.code == ordinal) {
                return index;
            }
        }
        return null;
    }
}
