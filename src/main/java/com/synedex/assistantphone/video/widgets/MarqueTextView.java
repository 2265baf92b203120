/*
 * A TextView that always reports itself as focused, so a marquee set on it scrolls even when
 * another view holds input focus.
 */
package com.synedex.assistantphone.video.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Describe: TextView自动显示滚动的方法内部类
 */
public class MarqueTextView extends TextView {

    /**
     * 原生的TextView代码中有此方法，只是返回值false修改为true即可
     */
    public boolean isFocused() {
        // TextView only runs its marquee while focused; answering true keeps the scroll going.
        return true;
    }
    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public MarqueTextView(Context context) {
        super( context );
    }
}
