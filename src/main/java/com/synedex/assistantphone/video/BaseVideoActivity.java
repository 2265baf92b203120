package com.synedex.assistantphone.video;

import android.support.design.widget.CoordinatorLayout;

import com.synedex.assistantphone.activity.BaseActivity;

/**
 * 救援视频页面的基类：生命救援与道路救援共用。
 */
public abstract class BaseVideoActivity extends BaseActivity {
    /** 页面根布局 R.id.fragment_live，子类在 initViews 里取到后屏蔽触摸 */
    protected CoordinatorLayout fragment_live;

    /** 子类在 onCreate 末尾调用：检查网络后发起救援 */
    public abstract void init();
}
