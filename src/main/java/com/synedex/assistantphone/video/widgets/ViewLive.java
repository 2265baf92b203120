/*
 * Wraps a full-size TextureView that the video SDK renders into, and tracks which stream it shows
 * with a text tag plus a quality value. The tag is parsed on demand by the static helpers.
 * toFullScreen swaps tags with the big view, then re-binds each TextureView to the SDK so the
 * pictures follow their tags.
 */
package com.synedex.assistantphone.video.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.synedex.assistantphone.video.utils.ZegoAVKitUtil;
import com.zego.zegoavkit2.ZegoAVKit;

/**
 * 一个推流或拉流画面：内含交给 SDK 的 TextureView。
 * liveTag 为 "streamOrdinal&streamID"（拉流 0/1/2，推流 100），空串表示空闲。
 */
public class ViewLive extends FrameLayout {
    private static final String SEPARATOR = "&";
    /** 推流画面的 streamOrdinal */
    private static final int PUBLISH_ORDINAL = 100;

    private final TextureView mTextureView;
    private String mLiveTag = "";
    private int mLiveQuality = 0;

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * A view is free only when its tag is empty, which both setFree and setLiveTag(null) produce.
     */
    public boolean isFree() {
        return mLiveTag.length() == 0;
    }

    public void setFree() {
        mLiveTag = "";
        mLiveQuality = 0;
    }

    public String getLiveTag() {
        return mLiveTag;
    }

    public void setLiveTag(String liveTag) {
        mLiveTag = liveTag == null ? "" : liveTag;
    }

    public void setLiveTag(int streamOrdinal, String streamID) {
        // Ordinal 1 and ID "abc" give "1&abc". The ID may itself contain &, because parsing splits
        // only at the first separator.
        mLiveTag = streamOrdinal + SEPARATOR + streamID;
    }

    public int getLiveQuality() {
        return mLiveQuality;
    }

    public void setLiveQuality(int liveQuality) {
        mLiveQuality = liveQuality;
    }

    public int getStreamOrdinal() {
        return getStreamOrdinalFromLiveTag(mLiveTag);
    }

    public String getStreamID() {
        return getStreamIDFromLiveTag(mLiveTag);
    }

    /** 与大画面交换内容，并把两路流重新挂到各自的新 TextureView 上 */
    public void toFullScreen(ViewLive vlBigView, ZegoAVKit zegoAVKit) {
        // Nothing moves when there is no big view, when this view is the big view, or when this
        // view shows no stream.
        if (vlBigView == null || vlBigView == this || isFree()) {
            return;
        }
        String bigTag = vlBigView.getLiveTag();
        int bigQuality = vlBigView.getLiveQuality();
        vlBigView.setLiveTag(mLiveTag);
        vlBigView.setLiveQuality(mLiveQuality);
        setLiveTag(bigTag);
        setLiveQuality(bigQuality);
        // Tags and qualities are swapped even without an SDK object; only the re-binding needs
        // one.
        if (zegoAVKit != null) {
            vlBigView.attachTo(zegoAVKit);
            attachTo(zegoAVKit);
        }
    }

    private void attachTo(ZegoAVKit zegoAVKit) {
        int ordinal = getStreamOrdinal();
        // Ordinal 100 binds the local preview, and an ordinal with a remote-view index binds that
        // index. -1 or any other value binds nothing, as with a free big view swapped into this
        // one.
        if (ordinal == PUBLISH_ORDINAL) {
            zegoAVKit.setLocalView(mTextureView);
        } else if (ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(ordinal) != null) {
            zegoAVKit.setRemoteView(ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(ordinal), mTextureView);
        }
    }

    /** 空闲或格式不对时返回 -1 */
    public static int getStreamOrdinalFromLiveTag(String liveTag) {
        if (liveTag == null || !liveTag.contains(SEPARATOR)) {
            return -1;
        }
        try {
            // "1&abc" parses to 1; a non-numeric prefix such as "x&abc" gives -1.
            return Integer.parseInt(liveTag.substring(0, liveTag.indexOf(SEPARATOR)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 空闲时返回空串 */
    public static String getStreamIDFromLiveTag(String liveTag) {
        if (liveTag == null || !liveTag.contains(SEPARATOR)) {
            return "";
        }
        return liveTag.substring(liveTag.indexOf(SEPARATOR) + 1);
    }
}
