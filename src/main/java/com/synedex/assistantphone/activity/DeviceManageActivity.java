/*
 * Lists the terminals registered to the logged-in mobile number and switches the default terminal
 * when a row is tapped. onCreate builds the Retrofit API and calls initData, which loads the list,
 * finds the row of the current default terminal and wires each row click to changeTerminal. A
 * successful change runs getEquipmentData, which posts 1003 to handler; handleMessage then runs
 * updateTerminalList, which reloads the list, saves both beans, uploads the push ID and reopens
 * the application web socket. Message 1027 reloads the list through initData, and onActivityResult
 * turns a result code into an unbind request.
 */
package com.synedex.assistantphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.adapter.DeviceListAdapter;
import com.synedex.assistantphone.bean.ChangeTerminalResultBean;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.http.post.register.GetEquipmentDao;
import com.synedex.assistantphone.data.http.post.register.UploadPushIdDao;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.register.AllLoginInterface;
import com.synedex.assistantphone.rest.CarOwnerServiceAPI;
import com.synedex.assistantphone.utils.JsonParsingUtils;
import com.synedex.assistantphone.utils.NetworkUtil;
import com.synedex.assistantphone.utils.StatisticsUtils;
import com.synedex.assistantphone.utils.UpdataDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceManageActivity extends BaseActivity implements View.OnClickListener {
	private RecyclerView rv;
	private TextView tv_title;
	private RelativeLayout rv_sm;
	private CarOwnerServiceAPI api;
	private DeviceListAdapter adapter;
	/**
	 * Rows shown by the adapter; row clicks and unbind result codes index into it, and each
	 * successful load replaces it.
	 */
	private List<TerminalListBean.DataBean> listBean;
	private GetEquipmentDao getEquipmentDao;
	/**
	 * Filled by getEquipmentData and saved again by updateTerminalList after the switch.
	 */
	private EquipmentBean equipmentBean;
	UploadPushIdDao uploadPushIdDao;
	/**
	 * newImei and oldImei are set on each row click and are later passed to uploadPushID as the
	 * new and previous terminal.
	 */
	private String newImei;
	private String oldImei;
	/**
	 * Index of the current default terminal, recomputed after each load; if no row matches it
	 * keeps its old value (0 at start), and with duplicate IMEIs the last match wins.
	 */
	private int preposition;
	/**
	 * A result code that onActivityResult ignores.
	 */
	public  int RESULTCODE = 1006;

	private TextView tv_save;

	/**
	 * Routes asynchronous results to the UI thread: 1027 reloads the list, 1003 refreshes it after
	 * a switch; the adapter and unbind calls are also given this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1027:
					initData();
					break;
				case 1003:
					updateTerminalList();
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_manage);
		// Both the terminal list and the terminal change go to the driving socket server address
		// from HttpConfig.
		api = new RestAdapter.Builder().setEndpoint(HttpConfig.getDrivingSocketServerAddr()).build().create(
				CarOwnerServiceAPI.class);
		listBean = new ArrayList<>();
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Shows the progress dialog, requests the list for the login mobile and, on success, rebuilds
	 * the adapter; a null data field only sets listBean to null and leaves the old adapter in
	 * place.
	 */
	private void initData() {
		String loginMobile = BaseApplication.getInstance().getLoginMobile();
		UpdataDialog.newInstance().show(this);
				api.getTerminalList(loginMobile, new Callback<TerminalListBean>() {
					@Override
					public void success(TerminalListBean reportBean, Response response) {
						UpdataDialog.newInstance().dismiss();
						LogUtils.e("-DeviceManage获取终端列表requestUrl-", response.getUrl());
						if(reportBean.getData() != null){
							listBean = reportBean.getData();
							LogUtils.e("-DeviceManage获取终端列表result-", new Gson().toJson(reportBean));
							adapter = new DeviceListAdapter(DeviceManageActivity.this, reportBean.getData(), handler);
							// The default terminal's IMEI comes from the saved equipment data; for
							// rows [A, B, C] with B saved, preposition becomes 1.
							String imei = BaseApplication.getInstance().getEquipmentData().getTerminal().getImei();

							// The whole response is cached under "terminalListBean" for other
							// screens.
							BaseApplication.getInstance().saveClassBean("terminalListBean", reportBean);

							for (int i = 0; i < listBean.size(); i++) {
								if (imei.equals(listBean.get(i).getImei())) {
									preposition = i;
								}
							}


							adapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
								@Override
								public void OnItemClick(View view, int position) {

									// Tapping row 2 while preposition is 0 sends
									// changeTerminal(row 0 IMEI, row 2 IMEI, value of
									// NetworkUtil.getImei(), login mobile).
									newImei = listBean.get(position).getImei();
									oldImei = listBean.get(preposition).getImei();
									String mobileCode = NetworkUtil.getImei();
									String loginMobile = BaseApplication.getInstance().getLoginMobile();
									changeTerminal(oldImei, newImei, mobileCode, loginMobile);


								}
							});

							rv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// An empty list closes the screen, after the adapter has already been
							// set.
							if (listBean.size() <= 0) {
								finish();
							}
						}else{
							listBean = null;
						}

					}

					@Override
					public void failure(RetrofitError error) {
						UpdataDialog.newInstance().dismiss();
						LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
					}
				});

	}


	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setVisibility(View.GONE);
		toolbar.setTitle("");
		setupToolbar(this, toolbar);

		tv_title = (TextView) findViewById(R.id.tv_title);
		rv = (RecyclerView) findViewById(R.id.rv);
		LinearLayoutManager manager = new LinearLayoutManager(DeviceManageActivity.this);
		rv.setLayoutManager(manager);
		tv_title.setText("设备管理");

	}

	/**
	 * Starts this activity from any context; nothing is returned.
	 */
	public static void getInstance(Context context){
		Intent intent = new Intent();
		intent.setClass(context,DeviceManageActivity.class);
		context.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	/**
	 * On a successful change records the "changeDefaultEvent" statistics point, then fetches
	 * equipment data for the new IMEI; a refusal shows the server's error message instead.
	 */
	private void changeTerminal(String oldImei, String newtImei, String mobileCode, String loginMobile) {
		api.changeTerminal(oldImei, newtImei, mobileCode, loginMobile, new Callback<ChangeTerminalResultBean>() {
			@Override
			public void success(ChangeTerminalResultBean connectBean, Response response) {
				if (connectBean.isSuccess()) {
					StatisticsUtils.setPoint("", "", DeviceManageActivity.this,"changeDefaultEvent");
					getEquipmentData(loginMobile, mobileCode, newtImei);
				} else {
					LogUtils.showToast(DeviceManageActivity.this, connectBean.getErrorMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				UpdataDialog.newInstance().dismiss();
				LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
			}
		});
	}


	/**
	 * The DAO is reused, but its listener is replaced on each call. Only a "true" success flag
	 * with non-null data saves the bean and posts 1003. A refusal, a missing "success" key or a
	 * failed request shows a message.
	 */
	public void getEquipmentData(String loginMobile, String mobileCode, String imei) {
		if (getEquipmentDao == null) {
			getEquipmentDao = new GetEquipmentDao();
		}
		getEquipmentDao.setRequestListener(new RequestListener() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					LogUtils.e("yang", "getEquipmentData():data == " + jsonObject);
					if ( "true".equals(jsonObject.getString("success"))) {
						equipmentBean = JsonParsingUtils.jsonToObjectForFastJson(data.toString(), EquipmentBean.class);
						if(equipmentBean.getData() != null) {
							BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
							handler.sendEmptyMessage(1003);
						}
						LogUtils.e("yang", "获取到默认终端信息");
					} else {
						LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
						if ("10006".equals(jsonObject.getString("errorCode"))) {
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
				}
			}
			@Override
			public void onFailer(String code, String error) {
				LogUtils.e("yang", "getEquipmentData():error == " + error);
				LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
			}
		}, null);
		// The listener must be set before this call, since the DAO is shared and its previous
		// listener is replaced.
		getEquipmentDao.getSignRequestInfoByPost(loginMobile, mobileCode, imei);
	}

	/**
	 * Registers the JPush ID against a terminal; the result is only logged and never changes the
	 * screen.
	 */
	public void uploadPushID(String imei, String pushId, String preImei, String flag) {

		if (uploadPushIdDao == null) {
			uploadPushIdDao = new UploadPushIdDao();
		}
		uploadPushIdDao.setRequestListener(new RequestListener() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					LogUtils.e("yang", "uploadPushID():data == " + jsonObject);
					if ( "true".equals(jsonObject.getString("success"))) {
						LogUtils.e("yang","上传推送id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailer(String code, String error) {
				LogUtils.e("yang", "uploadPushID():error == " + error);
			}
		}, null);
		uploadPushIdDao.getSignRequestInfoByPost(imei, pushId, preImei, flag);
	}

	/**
	 * Same load as initData, but it also saves equipmentBean, shows the switch-success toast,
	 * uploads the push ID and restarts the web socket, so it is meant to run after a terminal
	 * change.
	 */
	public void updateTerminalList() {
		String loginMobile = BaseApplication.getInstance().getLoginMobile();
		UpdataDialog.newInstance().show(this);
		api.getTerminalList(loginMobile, new Callback<TerminalListBean>() {
			@Override
			public void success(TerminalListBean reportBean, Response response) {
				UpdataDialog.newInstance().dismiss();
				LogUtils.e("-DeviceManage获取终端列表requestUrl-", response.getUrl());
				if(reportBean.getData() != null){
				listBean = reportBean.getData();
				LogUtils.e("-DeviceManage获取终端列表result-", new Gson().toJson(reportBean));

				BaseApplication.getInstance().saveClassBean("terminalListBean", reportBean);

				adapter = new DeviceListAdapter(DeviceManageActivity.this, reportBean.getData(), handler);
				rv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				LogUtils.showToast(DeviceManageActivity.this, "切换成功");
				BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
				// Read after equipmentBean is saved, so preposition is computed against the newly
				// chosen terminal.
				String imei = BaseApplication.getInstance().getEquipmentData().getTerminal().getImei();

				for (int i = 0; i < listBean.size(); i++) {
					if (imei.equals(listBean.get(i).getImei())) {
						preposition = i;
					}
				}


				adapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
					@Override
					public void OnItemClick(View view, int position) {

						newImei = listBean.get(position).getImei();
						oldImei = listBean.get(preposition).getImei();
						String mobileCode = NetworkUtil.getImei();
						String loginMobile = BaseApplication.getInstance().getLoginMobile();
						changeTerminal(oldImei, newImei, mobileCode, loginMobile);

					}
				});

				rv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (listBean.size() <= 0) {
					finish();
				}

				// Uses the IMEIs recorded by the last row click, with flag "1", and the device's
				// JPush registration ID.
				uploadPushID(newImei, JPushInterface.getRegistrationID(getApplicationContext()), oldImei, "1");
				// An existing session is closed before a new one is opened.
				if (BaseApplication.getInstance().sessionWebSocket!=null){
					BaseApplication.getInstance().closeWebSocket();
				}
				BaseApplication.getInstance().openWebSocket();
				UpdataDialog.newInstance().dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				UpdataDialog.newInstance().dismiss();
				LogUtils.showToast(DeviceManageActivity.this, "获取数据失败，请稍后重试！");
			}
		});

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled dialog is ignored, a binding from the scanner reloads the list, and RESULTCODE
		// or request 1014 does nothing. Any other result code is used as the row index of the
		// device to unbind.
		if (resultCode != SelectDialogActivity.RESULT_CANCEL) {
            if (resultCode == QrCodeScanActivity.RESULTCODE) {
                initData();
            } else  if (resultCode == RESULTCODE ||requestCode == 1014) {

			} else {
				// The result code doubles as the row index: code 2 unbinds the terminal in row 2
				// for the login mobile, with the outcome delivered to handler.
				int position = resultCode;   // 这里对应删除设备adapter.
				AllLoginInterface.unbindTerminal(listBean.get(position).getImei(),
						BaseApplication.getInstance().getLoginMobile(), handler);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i("yang", "--------onRestart-----------");

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
