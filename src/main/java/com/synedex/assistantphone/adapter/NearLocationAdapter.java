/*
 * Shows a list of PoiItem results in a RecyclerView, one row per item with its title and a joined
 * address, and ticks the checkbox of one selected row. The selected index lives in layoutPosition,
 * which every bound row reads. A row click updates it, rebinds all rows through
 * notifyDataSetChanged, then tells the registered listener which position was chosen. With no
 * listener set, clicks change nothing.
 */
package com.synedex.assistantphone.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.synedex.assistantphone.R;

import java.util.List;

public class NearLocationAdapter extends RecyclerView.Adapter<NearLocationAdapter.ViewHolder> {

    /**
     * The list is held by reference, so binding and getItemCount read its current contents.
     */
    private List<PoiItem> poiItems;
    private Context context;

    private OnItemClickListener onItemclickListener; //点击监听
    /**
     * Starts at Java's default 0, so before any click the first row is the ticked one.
     */
    private int layoutPosition; //点击索引值


    public NearLocationAdapter(List<PoiItem> poiItems, Context context) {

        this.poiItems = poiItems;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_amap_address,
                parent, false);
        return new NearLocationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String title = poiItems.get(position).getTitle();
        // Parts are joined with no separator: province "A", city "B", district "C" and snippet "D"
        // show as "ABCD".
        String address = poiItems.get(position).getProvinceName() + poiItems.get(position).getCityName() + poiItems.get(position).getAdName()+poiItems.get(position).getSnippet();

        holder.title_text_view.setText(title);
        holder.secondary_text_view.setText(address);

        // A new listener is attached on every bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemclickListener != null) {
                    // 用之前缓存的索引值
                    layoutPosition = holder.getLayoutPosition();
                    // Rebinding every row clears the old tick, since each bind recomputes its
                    // checkbox from layoutPosition; the listener is told of the click only after
                    // that.
                    notifyDataSetChanged();
                    onItemclickListener.OnItemClick(view, layoutPosition);
                }
            }
        });

        if (position ==0){
            holder.iv_tick.setChecked(true);
        }

        // The checkbox is set both ways because a recycled row keeps the checked state of the item
        // it showed before.
        if (position == layoutPosition) {
            // 比较索引值
            holder.iv_tick.setChecked(true);
        } else {
            holder.iv_tick.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

     /**
      * Finds the three child views once per inflated row so binding does no repeated lookups.
      */
     class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title_text_view;
        private final TextView secondary_text_view;
        private final AppCompatCheckBox iv_tick;
        private View rootView; //条目的布局文件

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            title_text_view = (TextView) rootView.findViewById(R.id.title_text_view);
            secondary_text_view = (TextView) rootView.findViewById(R.id.secondary_Text_view);
            iv_tick = (AppCompatCheckBox) rootView.findViewById(R.id.iv_tick);
        }
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

}
