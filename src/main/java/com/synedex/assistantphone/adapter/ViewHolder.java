/*
 * Caches child views of one row view. getViewHolder attaches a holder as the view's tag on first
 * use and returns that same holder afterwards, and get() fills a SparseArray keyed by view id so
 * each child is searched for once.
 */
package com.synedex.assistantphone.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
    private SparseArray<View> viewHolder;
    private View view;  //父控件

    public static ViewHolder getViewHolder(View view)
    {
        ViewHolder viewTag = (ViewHolder) view.getTag();
        if (viewTag == null)
        {
            viewTag = new ViewHolder(view);
            // This tag is set after the constructor's own setTag, so the view ends up tagged with
            // the holder and the next call takes the reuse path.
            view.setTag(viewTag);
        }
        return viewTag;
    }

    private ViewHolder(View view)
    {
        this.view = view;
        this.viewHolder = new SparseArray<View>();
        view.setTag(viewHolder);//把viewHolder设置给父容器
    }

    public <T extends View> T get(int id)
    {
        View childView = viewHolder.get(id);
        // A null result is stored as well, but null counts as a miss, so that id is searched again
        // on each call.
        if (childView == null)//等于null就从父view中查找
        {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        // The cast is unchecked; a wrong type fails where the result is used as that type.
        return (T) childView;
    }

    public View getConvertView()
    {
        return view;
    }

    public TextView getTextView(int id)
    {
        return get(id);
    }

    public Button getButton(int id)
    {
        return get(id);
    }

    public ImageView getImageView(int id)
    {
        return get(id);
    }

    public CheckBox getCheckBox(int id)
    {
        return get(id);
    }

    public void setText(int id, CharSequence text)
    {
        getTextView(id).setText(text);
    }

    public void setVisibility(int id, int visibility)
    {
        get(id).setVisibility(visibility);
    }
}
