/*
 * Lists the phones bound to one device, showing each row's mobile number and its bind date
 * formatted as yyyy-MM-dd from createTime. Each row's force-unbind button opens
 * SelectDialogActivity through the hosting EquipmentDetailActivity with request code 2, passing
 * the row position as "position".
 */
package com.synedex.assistantphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.EquipmentDetailActivity;
import com.synedex.assistantphone.activity.SelectDialogActivity;
import com.synedex.assistantphone.data.local.bean.UserListDataBean;
import com.synedex.assistantphone.utils.DateUtil;

import java.util.List;

public class BindingEquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private Context context;
    private List<UserListDataBean> dataBeen;
    private Handler handler;
    private DeviceListAdapter.OnItemClickListener onItemclickListener;

    public BindingEquipmentAdapter(Context context, List<UserListDataBean> dataBeen, Handler handler) {
        this.dataBeen = dataBeen;
        this.context = context;
        this.handler = handler;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(final DeviceListAdapter.OnItemClickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the data size are typed as bottom; getItemCount counts only data
        // rows.
        if (position >= dataBeen.size()) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout and ContentViewHolder, so the cast in
        // onBindViewHolder always gets a ContentViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_binding_equipment, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = ((ContentViewHolder) holder);
        viewHolder.binding_phone_tv.setText("绑定手机:" + dataBeen.get(position).getMobile());

        String binding_date = DateUtil.transferLongToDate("yyyy-MM-dd", dataBeen.get(position).getCreateTime());
        viewHolder.binding_time_tv.setText("绑定时间:" + binding_date);
        // The listener is replaced on each bind and keeps the position from that bind. The cast
        // requires the adapter's context to be an EquipmentDetailActivity, or it throws
        // ClassCastException.
        viewHolder.coercion_unbind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SelectDialogActivity.class);
                intent.putExtra("position", position);
                ((EquipmentDetailActivity) context).startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeen.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView binding_phone_tv;
        private TextView binding_time_tv;
        private Button coercion_unbind_btn;

        public ContentViewHolder(View itemView) {
            super(itemView);

            binding_phone_tv = (TextView) itemView.findViewById(R.id.binding_phone_tv);
            binding_time_tv = (TextView) itemView.findViewById(R.id.binding_time_tv);
            coercion_unbind_btn = (Button) itemView.findViewById(R.id.coercion_unbind_btn);
        }
    }
}
