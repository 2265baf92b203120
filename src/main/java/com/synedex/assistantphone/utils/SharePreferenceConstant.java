package com.synedex.assistantphone.utils;

/**
 * SharePreference的Key值
 */
public class SharePreferenceConstant {
	/**
	 * 存放PUSH RECEIVER里面的提示文件的路径
	 */
	public static String PUSH_FILE_PATH = "push_file_path";

	/**
	 * appKey
	 */
	public static String SP_KEY_APPKEY = "appkey";

	/**
	 * 服务器返回的appKey
	 */
	public static String SP_KEY_RETURN_APPKEY = "return_appkey";

	/**
	 * 保存的终端ID
	 */
	public static String SP_KEY_TERMINALID = "terminalId";

	/**
	 * 保存的Token
	 */
	public static String SP_KEY_TOKEN = "token";

	/**
	 * 保存CID
	 */
	public static String SP_KEY_CID = "CID";

	/**
	 * 手机号码
	 */
	public static String SP_KEY_MOBILE = "mobile";

	/**
	 * 硬件号码
	 */
	public static String SP_KEY_DEVICEMOBLIE = "deviceMobile";

	/**
	 * ICCID
	 */
	public static String SP_KEY_ICCID = "iccid";

	/**
	 * 厂商唯一标识
	 */
	public static String SP_KEY_PALTFORMS_TERMINALID = "platformsTerminalId";

	/**
	 * 硬件deviceId
	 */
	public static String SP_KEY_DEVICEID = "deviceId";

	/**
	 * 开机动画档位
	 */
	public static String SP_KEY_BOOTANIMAL_VC = "bootAnimal_vc";

	/**
	 * 待机动画档位
	 */
	public static String SP_KEY_WAITANIMAL_VC = "waitAnimal_vc";

	/**
	* 是否Demo
	*/
	public static String SP_KEY_STORE_DEMO = "storeDemo";
	/**
	* 保存的菜单信息
	*/
	public static String SP_KEY_MENU_DATA = "key_menu_data";
	/**
	* 试驾行程相关数据
	*/
	public static String SP_KEY_HISTR_TRIP = "histrTrip";

	/**
	* WiFi开启的记录时间
	*/
	public static String WIFIAP_RECORD_TIME = "key_WiFiAP_record_time";
	/**
	* 当前试驾车辆Id
	*/
	public static String SP_KEY_TRIP_CURRENTID = "key_currentTripID";


}
