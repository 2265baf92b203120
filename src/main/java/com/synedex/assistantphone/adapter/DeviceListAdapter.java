/*
 * Shows the user's bound terminals followed by one footer row that adds a new terminal. Each data
 * row shows the model label and image chosen by terminal type, the IMEI, ICCID and bind date, a
 * checkbox for the default terminal, and an arrow shown only for clickable items. Row actions open
 * the detail screen, switch the default device through OnItemClickListener, or start an unbind
 * confirmation. The footer opens QrCodeScanActivity for a result. Rows with their own activities
 * cast the context to DeviceManageActivity, so the adapter must be created with that activity as
 * context.
 */
package com.synedex.assistantphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.assistantphone.R;
import com.synedex.assistantphone.activity.DeviceManageActivity;
import com.synedex.assistantphone.activity.EquipmentDetailActivity;
import com.synedex.assistantphone.activity.QrCodeScanActivity;
import com.synedex.assistantphone.activity.SelectDialogActivity;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.DateUtil;
import com.synedex.assistantphone.utils.StatisticsUtils;

import java.io.Serializable;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * One extra row after the data, the add-terminal footer.
     */
    private int mBottomCount = 1;

    private Context context;
    private List<TerminalListBean.DataBean> dataBeen;
    private Handler handler;
    private OnItemClickListener onItemclickListener;

    public DeviceListAdapter(Context context, List<TerminalListBean.DataBean> dataBeen, Handler handler) {
        this.dataBeen = dataBeen;
        this.context = context;
        this.handler = handler;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 terminals, positions 0 to 2 are content and position 3, equal to the size, is the
        // footer; an empty list gives only the footer at 0.
        if (position >= dataBeen.size()) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content rows and the footer use different layouts and holder classes; onBindViewHolder
        // tells them apart with instanceof.
        if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_device_list_item, parent, false);
            return new ContentViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_foot, parent, false);
            return new BottomViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 如果是内容类型的Item
        if (holder instanceof ContentViewHolder) {
            // Terminal types 0, 1, 3 and 4 each set a model label and a matching device image.
            switch (dataBeen.get(position).getTerminalType()) {
                case 0:
                    ((ContentViewHolder) holder).tv_equipment_model.setText("大屏机");
                    ((ContentViewHolder) holder).equipment_iv.setBackgroundResource(R.drawable.big_screen);
                    break;
                case 1:
                    ((ContentViewHolder) holder).tv_equipment_model.setText("后视镜");
                    ((ContentViewHolder) holder).equipment_iv.setBackgroundResource(R.drawable.rear_view_mirror);
                    break;
                case 3:
                    ((ContentViewHolder) holder).tv_equipment_model.setText("行车记录仪（无屏）");
                    ((ContentViewHolder) holder).equipment_iv.setBackgroundResource(R.drawable.driving_recorder);
                    break;
                case 4:
                    ((ContentViewHolder) holder).tv_equipment_model.setText("行车记录仪（有屏）");
                    ((ContentViewHolder) holder).equipment_iv.setBackgroundResource(R.drawable.driving_recorder_have);
                    break;
            }
            ((ContentViewHolder) holder).tv_imei.setText("IMEI:" + dataBeen.get(position).getImei());
            ((ContentViewHolder) holder).tv_iccid.setText("ICCID:" + dataBeen.get(position).getIccid());
            String bindTime = DateUtil.transferLongToDate("yyyy-MM-dd", dataBeen.get(position).getCreateTime());
            ((ContentViewHolder) holder).tv_reg_time.setText("绑定时间:" + bindTime);

            // The checkbox is set on every bind, checked or cleared, because holders are recycled
            // between rows.
            if (dataBeen.get(position).isDefault()) {
                ((ContentViewHolder) holder).iv_select.setChecked(true);
            } else {
                ((ContentViewHolder) holder).iv_select.setChecked(false);
            }

            // Set on every bind, like the checkbox, so a recycled row shows its own arrow.
            if (dataBeen.get(position).isClick() == false) {
                ((ContentViewHolder) holder).next_step_iv.setVisibility(View.INVISIBLE);
                holder.itemView.findViewById(R.id.next_step_tv).setVisibility(View.INVISIBLE);
            } else {
                ((ContentViewHolder) holder).next_step_iv.setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.next_step_tv).setVisibility(View.VISIBLE);
            }
            ((ContentViewHolder) holder).next_step_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EquipmentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", (Serializable) dataBeen.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ((ContentViewHolder) holder).toggle_equipment_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a listener. Tapping the default row keeps its box
                    // checked and shows a toast; tapping any other row passes the bind-time
                    // position to the listener to switch the default.
                    if (onItemclickListener != null) {
                        if (dataBeen.get(position).isDefault()) {
                            ((ContentViewHolder) holder).iv_select.setChecked(true);
                            LogUtils.showToast(context, "已是默认终端，无需切换！");
                        } else {
                            onItemclickListener.OnItemClick(v, position);
                        }
                    }
                }
            });

            ((ContentViewHolder) holder).unbundling_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unbinding the default terminal is blocked only while other terminals exist.
                    // With 3 terminals and the default row tapped, a toast appears; with one
                    // terminal, the dialog opens even though it is the default. The dialog gets
                    // the row position and returns to DeviceManageActivity under request code 1.
                    if (dataBeen.size() > 1) {
                        if (dataBeen.get(position).isDefault()) {
                            Toast.makeText(context, "请先切换默认设备，再进行解绑操作", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, SelectDialogActivity.class);
                            intent.putExtra("position", position);
                            ((DeviceManageActivity) context).startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, SelectDialogActivity.class);
                        intent.putExtra("position", position);
                        ((DeviceManageActivity) context).startActivityForResult(intent, 1);
                    }
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a statistics point, then starts the scanner under request code 1014;
                    // QrCodeScanActivity answers with RESULTCODE after a bind or NOT_ADD after
                    // Back.
                    StatisticsUtils.setPoint("addTerminal", "addTerminal", context, "addTerminalEvent");
                    Intent intent = new Intent();
                    intent.setClass(context, QrCodeScanActivity.class);
                    ((DeviceManageActivity) context).startActivityForResult(intent, 1014);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Data rows plus the footer, so the count is at least 1 even when the list is empty.
        return dataBeen.size() + mBottomCount;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_equipment_model;
        private TextView tv_imei;
        private TextView tv_iccid;
        private TextView tv_reg_time;
        private ImageView next_step_iv;
        private LinearLayout toggle_equipment_ll;
        private AppCompatCheckBox iv_select;
        private Button unbundling_btn;
        private ImageView equipment_iv;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_equipment_model = (TextView) itemView.findViewById(R.id.tv_equipment_model);
            equipment_iv = (ImageView) itemView.findViewById(R.id.equipment_iv);
            tv_imei = (TextView) itemView.findViewById(R.id.tv_imei);
            tv_iccid = (TextView) itemView.findViewById(R.id.tv_iccid);
            tv_reg_time = (TextView) itemView.findViewById(R.id.tv_reg_time);
            next_step_iv = (ImageView) itemView.findViewById(R.id.next_step_iv);
            toggle_equipment_ll = (LinearLayout) itemView.findViewById(R.id.toggle_equipment_ll);
            iv_select = (AppCompatCheckBox) itemView.findViewById(R.id.iv_select);
            unbundling_btn = (Button) itemView.findViewById(R.id.unbundling_btn);
        }
    }

    /**
     * Holds only the footer's item view, which onBindViewHolder gives a click listener.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
