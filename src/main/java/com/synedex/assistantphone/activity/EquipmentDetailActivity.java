/*
 * Shows one terminal, passed in the intent as "dataBean", together with the users bound to it.
 * onCreate reads the bean and asks AllLoginInterface for the user list with handler; initView
 * fills in the device fields. handler turns replies into UI: 1023 reads the list from
 * BaseApplication and builds the adapter, 1024 shows the empty state, and 1025 requests the list
 * again. onActivityResult treats a result code as the index of a user to unbind.
 */
package com.synedex.assistantphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.adapter.BindingEquipmentAdapter;
import com.synedex.assistantphone.adapter.DeviceListAdapter;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.local.bean.UserListBean;
import com.synedex.assistantphone.register.AllLoginInterface;
import com.synedex.assistantphone.utils.DateUtil;
import com.synedex.assistantphone.utils.DividerItemDecoration;

public class EquipmentDetailActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private TextView tv_title;
	private TerminalListBean.DataBean dataBean;
	private RecyclerView rv;
	private BindingEquipmentAdapter adapter;
	/**
	 * Set only when message 1023 arrives; the unbind index in onActivityResult refers to its data
	 * list.
	 */
	private UserListBean userListBean;
	private TextView tv_save;

	private TextView tv_imei;
	private TextView tv_iccid;
	private TextView tv_reg_time;
	private TextView tv_equipment_num;
	private TextView tv_equipment_model;
	private ImageView terminal_type_iv;
	private ImageView not_list_date_iv;

	/**
	 * Receives user-list and unbind outcomes from AllLoginInterface by message code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1023:   // 获取用户列表成功
					not_list_date_iv.setVisibility(View.GONE);
					rv.setVisibility(View.VISIBLE);
					// The list is taken from BaseApplication rather than from the message, so 1023
					// relies on it being stored there before the message is sent.
					userListBean = BaseApplication.getInstance().getUserListBean();
					// For three bound users the label reads "已有3个用户绑定你的设备".
					tv_equipment_num.setText("已有" + userListBean.getData().size() + "个用户绑定你的设备");
					adapter = new BindingEquipmentAdapter(EquipmentDetailActivity.this, userListBean.getData(), handler);
					// Row taps are accepted but do nothing.
					adapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
						@Override
						public void OnItemClick(View view, int position) {

						}
					});
					rv.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					break;
				case 1025 :
					// Requests the list again; the reply arrives here as 1023 or 1024.
					AllLoginInterface.getUserList(dataBean.getImei(), dataBean.getId(), handler);
					break;
				case 1024:  // 获取用户列表失败 （没有用户绑定）
					tv_equipment_num.setText("没有其他用户绑定你的设备");
					not_list_date_iv.setVisibility(View.VISIBLE);
					rv.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_detail);
		intent = getIntent();
		// The bean's IMEI and id are used straight away for the user-list request, so the caller
		// must supply it.
		dataBean = (TerminalListBean.DataBean) intent.getSerializableExtra("dataBean");
		AllLoginInterface.getUserList(dataBean.getImei(), dataBean.getId(), handler);
		initView();
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		toolbar.setTitle("");
		setupToolbar(this, toolbar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_save = (TextView) findViewById(R.id.tv_save);

		terminal_type_iv = (ImageView) findViewById(R.id.terminal_type_iv);
		tv_equipment_model = (TextView) findViewById(R.id.tv_equipment_model);
		tv_imei = (TextView) findViewById(R.id.tv_imei);
		tv_iccid = (TextView) findViewById(R.id.tv_iccid);
		tv_reg_time = (TextView) findViewById(R.id.tv_reg_time);
		tv_equipment_num = (TextView) findViewById(R.id.tv_equipment_num);
		not_list_date_iv = (ImageView) findViewById(R.id.not_list_date_iv);

		rv = (RecyclerView) findViewById(R.id.rv);

		if (dataBean != null) {
			// Types 0, 1, 3 and 4 each set an image and model text; any other value, such as 2,
			// leaves the layout defaults.
			switch (dataBean.getTerminalType()) {
				case 0:
					terminal_type_iv.setBackgroundResource(R.drawable.big_screen);
					tv_equipment_model.setText("大屏机");
					break;
				case 1:
					terminal_type_iv.setBackgroundResource(R.drawable.rear_view_mirror);
					tv_equipment_model.setText("后视镜");
					break;
				case 3:
					terminal_type_iv.setBackgroundResource(R.drawable.driving_recorder);
					tv_equipment_model.setText("行车记录仪（无屏）");
					break;
				case 4:
					terminal_type_iv.setBackgroundResource(R.drawable.driving_recorder_have);
					tv_equipment_model.setText("行车记录仪（有屏）");
					break;
			}
		}

		tv_imei.setText("IMEI:" + dataBean.getImei());
		tv_iccid.setText("ICCID:" + dataBean.getIccid());

		// The bind time is the bean's creation time formatted as a date without time of day.
		String time = DateUtil.transferLongToDate("yyyy-MM-dd", dataBean.getCreateTime());

		tv_reg_time.setText("绑定时间:" + time);
		tv_save.setVisibility(View.INVISIBLE);


		tv_title.setText("设备管理");
		LinearLayoutManager manager = new LinearLayoutManager(EquipmentDetailActivity.this);
		rv.setLayoutManager(manager);

		rv.addItemDecoration(new DividerItemDecoration(this, 3915));
	}


	/**
	 * Same request as message 1025; results come back through handler.
	 */
	private void refreshAdapter() {
		//刷新数据
		AllLoginInterface.getUserList(dataBean.getImei(), dataBean.getId(), handler);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than a cancelled dialog is used as the index of the user to unbind,
		// and the outcome comes back through handler.
		if (resultCode != SelectDialogActivity.RESULT_CANCEL) {
				// Result code 1 unbinds the second bound user, sending that entry's IMEI and
				// mobile; the outcome is reported to handler.
				AllLoginInterface.unbindUser(userListBean.getData().get(resultCode).getImei(), userListBean.getData().get(resultCode).getMobile(), handler);
			}
	}
}
