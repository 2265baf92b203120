/*
 * Wraps a RecyclerView row and builds its ViewHolder once in the constructor, so binding reuses
 * the cached child views.
 */
package com.synedex.assistantphone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * AutoRVAdapter的holder，子控件由ViewHolder缓存
 */
public class RVHolder extends RecyclerView.ViewHolder {
    private final ViewHolder viewHolder;

    public RVHolder(View itemView) {
        super(itemView);
        viewHolder = ViewHolder.getViewHolder(itemView);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
