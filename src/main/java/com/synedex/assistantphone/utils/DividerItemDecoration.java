/*
 * Draws the theme's listDivider drawable under every visible RecyclerView child and reserves that
 * much space below each item. With orientation HORIZONTAL_LIST (0), it does nothing.
 */
package com.synedex.assistantphone.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView列表分割线（系统listDivider），每行下面画一条
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads listDivider from the context's theme; if the theme has none, the drawable is null
        // and both callbacks skip their work.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || mOrientation == HORIZONTAL_LIST) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts at the child's bottom edge, inside the gap getItemOffsets
            // reserved. With an intrinsic height of 2 px, it fills from bottom to bottom + 2
            // across the padded width, including under the last child.
            int top = child.getBottom();
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null && mOrientation != HORIZONTAL_LIST) {
            // Only the bottom is offset, by exactly the divider's intrinsic height, so drawing and
            // spacing stay in step.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
