/*
 * Gives each key in SharePreferenceConstant a named getter and setter over PreferenceUtils, so
 * callers store and read the app keys, token, terminal and device identifiers, animation levels,
 * demo flag, menu data, trip data and hotspot time without handling key strings. Every call goes
 * through the Context captured at construction. String reads pass "" as the default. Int reads
 * pass 0 or -1 and the long read passes 0.
 */
package com.synedex.assistantphone.utils;

import android.content.Context;

/**
 * SharePreference的修改和读取
 */
public class SharePreferenceTools {

	/**
	 * Set once in the constructor and shared by all methods.
	 */
	private Context context;

	/**
	 * SharePreference的操作类
	 */
	public SharePreferenceTools(Context context) {
		// Keeping the application Context means this object does not hold an Activity alive; a
		// null argument throws NullPointerException here.
		this.context = context.getApplicationContext();
	}

	/**
	 * 保存返回的Appkey
	 */
	public void setSaveReturnAppKey(String appkey) {
		// The server-returned key has its own entry, separate from SP_KEY_APPKEY.
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_RETURN_APPKEY, appkey);
	}

	public void setSaveToken(String token) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_TOKEN, token);
	}

	public void setSaveTerminalId(String terminalId) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_TERMINALID, terminalId);
	}

	public void setSaveMobile(String mobile) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_MOBILE, mobile);
	}

	public void setSaveCID(String cid) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_CID, cid);
	}

	public void setSavePlatfromTerinalId(String platfromTerinalId) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_PALTFORMS_TERMINALID,
				platfromTerinalId);
	}

	public void setSaveDeviceMobile(String deviceMobile) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_DEVICEMOBLIE, deviceMobile);
	}

	public void setSaveICCID(String iccid) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_ICCID, iccid);
	}

	public void setSaveDeviceId(String deviceId) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_DEVICEID, deviceId);
	}

	public void setBootAnimalVC(String vc) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_BOOTANIMAL_VC, vc);
	}

	public void setWaitAnimalVC(String vc) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_WAITANIMAL_VC, vc);
	}

	/**
	 * Despite the general name, this always writes the fixed PUSH_FILE_PATH key, the one getParam
	 * reads.
	 */
	public void setParam(String param) {
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.PUSH_FILE_PATH, param);
	}

	public String getParam() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.PUSH_FILE_PATH, "");
	}

	/**
	 * 得到待机动画档位
	 */
	public String getWaitAnimalVC() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_WAITANIMAL_VC, "");
	}

	/**
	 * 得到开机动画档位
	 */
	public String getBootAnimalVC() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_BOOTANIMAL_VC, "");
	}

	/**
	 * 得到保存的Appkey
	 */
	public String getSaveAppkey() {
		// Reads SP_KEY_APPKEY, not the server-returned entry that setSaveReturnAppKey writes and
		// getSaveReturnAppKey reads.
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_APPKEY, "");
	}

	/**
	 * 得到保存的返回appKey
	 */
	public String getSaveReturnAppKey() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_RETURN_APPKEY, "");
	}

	/**
	 * 得到保存的TerminalID
	 */
	public String getSaveTerminalid() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_TERMINALID, "");

	}

	/**
	 * 得到保存的Token
	 * 
	 * @return token
	 */
	public String getSaveToken() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_TOKEN, "");
	}

	/**
	 * 得到保存的CID
	 */
	public String getSaveCID() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_CID, "");
	}

	/**
	 * 得到保存的手机号码
	 */
	public String getSaveMobile() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_MOBILE, "");
	}

	/**
	 * 得到保存的ICCID
	 */
	public String getSaveICCID() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_ICCID, "");
	}

	/**
	 * 得到保存的DeviceId
	 */
	public String getSaveDeviceID() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_DEVICEID, "");
	}

	/**
	 * 得到保存的硬件号码
	 */
	public String getSaveDeviceMoblie() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_DEVICEMOBLIE, "");
	}

	/**
	 * 得到厂商的唯一标识
	 */
	public String getSavePlatfromTerinalId() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_PALTFORMS_TERMINALID, "");
	}

	/**
	* 得到是否Demo
	*/
	public int getSaveStoreDemo() {
		// The demo flag is kept as an int, and 0 is passed as the default.
		return PreferenceUtils.getPrefInt(context,
				SharePreferenceConstant.SP_KEY_STORE_DEMO, 0);
	}

	/**
	* 设置是否Demo
	*/
	public void setSaveStoreDemo(int storeDemo) {
		// Writes with setPrefInt, matching the int read in getSaveStoreDemo.
		PreferenceUtils.setPrefInt(context,
				SharePreferenceConstant.SP_KEY_STORE_DEMO, storeDemo);
	}

	/**
	 * 得到保存的菜单信息
	 */
	public String getSaveMenuData() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_MENU_DATA, "");
	}

	/**
	 * 设置保存的菜单信息
	 */
	public void setSaveMenuData(String menuData) {
		// Menu data is stored as one string, so any structure has to be encoded by the caller.
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_MENU_DATA, menuData);
	}

	/**
	 * 设置试驾行程相关数据
	 */
	public void setSaveHistrTripData(String value) {
		// Trip data is likewise a single string; each call replaces the previous value.
		PreferenceUtils.setPrefString(context,
				SharePreferenceConstant.SP_KEY_HISTR_TRIP, value);

	}

	/**
	 * 得到试驾行程相关数据
	 */
	public String getSaveHistrTripData() {
		return PreferenceUtils.getPrefString(context,
				SharePreferenceConstant.SP_KEY_HISTR_TRIP, "");

	}

	/**
	 * 保存WiFi开启的记录时间
	 */
	public void setSaveWiFiApRecordTime(long time) {
		// The time is passed through unchanged as a long.
		PreferenceUtils.setSettingLong(context,
				SharePreferenceConstant.WIFIAP_RECORD_TIME,time);
	}

	/**
	 * 读取WiFi开启的记录时间
	 */
	public long getSaveWiFiApRecordTime() {
		// Passes 0 as the default, so a missing entry looks the same as a stored time of 0.
		return PreferenceUtils
				.getPrefLong(context,
						SharePreferenceConstant.WIFIAP_RECORD_TIME, 0);
	}

	/**
	 * 设置当前试驾Id
	 */
	public void setTripCurrentTripId(int tripId) {
		// Trip ids are stored as ints under SP_KEY_TRIP_CURRENTID.
		PreferenceUtils.setPrefInt(context,SharePreferenceConstant.SP_KEY_TRIP_CURRENTID,
				tripId);
	}

	/**
	 * 获取当前试驾Id
	 */
	public int getTripCurrentTripId() {
		// The -1 default lets callers tell an unset trip from a stored id of 0.
		return PreferenceUtils.getPrefInt(context, SharePreferenceConstant.SP_KEY_TRIP_CURRENTID,-1);
	}
}
