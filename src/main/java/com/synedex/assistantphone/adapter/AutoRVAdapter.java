/*
 * Provides a generic RecyclerView adapter base over a list of T. Subclasses supply a layout id for
 * each view type and bind rows through the holder's getViewHolder(), while this class inflates
 * rows, counts items and wires an optional row click.
 */
package com.synedex.assistantphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 * RecyclerViewAdapter基类
 */
public abstract class AutoRVAdapter<T> extends RecyclerView.Adapter<RVHolder> {
    public List<T> list;
    public Context context;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference, not copied, and getItemCount reads its size, so it must not
     * be null.
     */
    public AutoRVAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 刷新adapter
     *
     * @param list 数据
     */
    public void UpdateAdapter(List<T> list) {
        // Swaps in the new list reference and redraws every row with a full refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        return new RVHolder(convertView);
    }

    @Override
    public void onViewRecycled(RVHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final RVHolder holder, final int position) {
        onBindViewHolder(holder.getViewHolder(), position);
        // The click listener is attached only if one is set when the row binds, so rows bound
        // earlier get a click handler only when they are bound again. The callback gets a null
        // parent, the bind position and holder.getItemId(), which is RecyclerView.NO_ID unless
        // stable ids are enabled.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, v, position, holder.getItemId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * hold改变
     *
     * @param holder
     * @param position
     */
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    /**
     * 创建item布局文件id
     *
     * @param viewType
     * @return int
     */
    public abstract int onCreateViewLayoutID(int viewType);

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
