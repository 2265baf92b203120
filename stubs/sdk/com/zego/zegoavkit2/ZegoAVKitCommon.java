package com.zego.zegoavkit2;

/**
 * Stand-in for the live-video SDK's shared types (view indexes, view modes, capture rotation and
 * stream quality reports). Only the members the app uses.
 */
public class ZegoAVKitCommon {

    /** 三个拉流画面的位置，code 即 ViewLive 的 streamOrdinal */
    public enum ZegoRemoteViewIndex {
        First(0), Second(1), Third(2);

        public final int code;

        ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFill
    }

    public enum ZegoCameraCaptureRotation {
        Rotate_0, Rotate_270
    }

    /** 拉流质量：quality 0 优 ... 3 差 */
    public static class PlayStreamQuality {
        public int quality;
        public double vnetFps;
        public double akbps;
    }

    /** 推流质量 */
    public static class StreamQuality {
        public int quality;
        public double videoFPS;
        public double videoBitrate;
    }
}
