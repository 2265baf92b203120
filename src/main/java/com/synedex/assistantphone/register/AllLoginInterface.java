/*
 * Sends the app's login, default-device, push-ID, user-list and unbind requests, and reports each
 * outcome to the caller's Android Handler as a numeric message code. Every method follows the same
 * path: it creates its DAO on first use, installs a new RequestListener, and then sends the
 * request. The listener parses the reply with org.json to read the success field, and on success
 * reparses the whole text into a bean with JsonParsingUtils. Parsed beans go into static fields
 * and are saved through BaseApplication. Refusals from the login and device calls are turned into
 * codes by errCode, and the push-ID upload retries once using the IMEI from the stored
 * equipmentBean.
 */
package com.synedex.assistantphone.register;

import android.os.Handler;
import android.os.Message;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.data.http.RequestListener;
import com.synedex.assistantphone.data.http.post.home.UnbindTerminalDao;
import com.synedex.assistantphone.data.http.post.home.UnbindUserDao;
import com.synedex.assistantphone.data.http.post.home.UserListDao;
import com.synedex.assistantphone.data.http.post.register.AutomaticLoginDao;
import com.synedex.assistantphone.data.http.post.register.GetEquipmentDao;
import com.synedex.assistantphone.data.http.post.register.GetLoginDao;
import com.synedex.assistantphone.data.http.post.register.UploadPushIdDao;
import com.synedex.assistantphone.data.local.bean.UserListBean;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.data.local.bean.register.LoginBean;
import com.synedex.assistantphone.log.LogUtils;
import com.synedex.assistantphone.utils.JsonParsingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never instantiated. All state lives in static fields shared by every caller, so a bean parsed by
 * one call stays readable by later ones until a newer response overwrites it.
 */
public final class AllLoginInterface {

    /**
     * Each method creates its own DAO once, the first time it is called, and reuses it afterwards.
     * Only the listener attached to it changes between calls.
     */
    private static GetLoginDao getLoginDao;
    private static GetEquipmentDao getEquipmentDao;
    private static AutomaticLoginDao automaticLoginDao;
    private static UploadPushIdDao uploadPushIdDao;
    /** Set just before the push ID upload sends its one retry, so the retry's own call knows it. */
    private static boolean uploadPushIdRetry;
    /**
     * These three fields and userListBean are package-private, unlike the fields around them, so
     * other classes in this package can reach them directly.
     */
    static UserListDao userListDao;
    static UnbindUserDao unbindUserDao;
    static UnbindTerminalDao unbindTerminalDao;

    /**
     * Each field holds the most recent parsed successful response. equipmentBean is written by
     * both getEquipmentData and automaticLogin, and uploadPushID's retry reads its terminal IMEI.
     */
    private static LoginBean loginBean;
    private static EquipmentBean equipmentBean;
    static UserListBean userListBean;

    private AllLoginInterface() {
    }

    /**
     * 获取登录数据
     *
     * @param user_id
     * @param token
     * @param handler
     */
    public static void getLoginData(final String user_id, final String token, final Handler handler) {
        if (getLoginDao == null) {
            getLoginDao = new GetLoginDao();
        }
        // Every call replaces the previous listener on the shared DAO. The request itself is sent
        // only at the end of the method, after this listener is in place.
        getLoginDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    LogUtils.e("dev", "getLoginData():data == " + data);
                    // getString yields "true" whether the server sends a boolean or a string. If
                    // "success" is missing, a JSONException is thrown and caught below, and the
                    // handler gets 1020.
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        // The raw text is parsed a second time, into a LoginBean. The JSONObject
                        // above is used only to read success and to supply errCode.
                        loginBean = JsonParsingUtils.jsonToObjectForFastJson(o.toString(), LoginBean.class);
                        // A success whose data list is null or empty counts as "no data" and sends
                        // 1002. errCode also sends 1002, for server error 10004, so the handler
                        // cannot tell these two cases apart by the code alone.
                        if (loginBean.getData() == null || loginBean.getData().size() <= 0) {
                            handler.sendEmptyMessage(1002);
                        } else {
                            // Only a non-empty result is stored: the bean under "loginBean" and
                            // the user_id argument under "mobile". Both are stored before 1003 is
                            // posted.
                            BaseApplication.getInstance().saveClassBean("loginBean", loginBean);
                            BaseApplication.getInstance().saveString("mobile", user_id);
                            LogUtils.e("dev", "保存设备列表");
                            handler.sendEmptyMessage(1003);
                        }
                    } else {
                        // Error codes that errCode does not map are reported as 1020.
                        errCode(data, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1020);
                }
            }

            @Override
            public void onFailer(String code, String error) {
                // The failure code is ignored. A transport failure and a parse error both reach
                // the handler as 1020.
                handler.sendEmptyMessage(1020);
                LogUtils.e("dev", "getLoginData():error == " + error);
            }
        }, null);
        getLoginDao.getSignRequestInfoByPost(user_id, token);
    }

    /**
     * 获取默认设备信息
     *
     * @param terminalUserId
     * @param terminalId
     * @param mobile
     * @param handler
     */
    public static void getEquipmentData(final String terminalUserId, final String terminalId,
                                        final String mobile, final Handler handler) {
        if (getEquipmentDao == null) {
            getEquipmentDao = new GetEquipmentDao();
        }
        getEquipmentDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    LogUtils.e("dev", "getEquipmentData():data == " + data);
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        equipmentBean = JsonParsingUtils.jsonToObjectForFastJson(o.toString(), EquipmentBean.class);
                        // When success is "true" but data is null, nothing is saved and the
                        // handler receives no message at all. Only the log line below runs.
                        if (equipmentBean.getData() != null) {
                            BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
                            LogUtils.e("dev", "保存默认设备信息 :" + equipmentBean.getData().getNiceName());
                            handler.sendEmptyMessage(1005);
                        }
                        LogUtils.e("dev", "获取到默认终端信息");
                    } else {
                        errCode(data, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1020);
                }
            }

            @Override
            public void onFailer(String code, String error) {
                handler.sendEmptyMessage(1020);
                LogUtils.e("dev", "getEquipmentData():error == " + error);
            }
        }, null);
        // The three arguments are passed through in the order they were received, with no checks
        // on them.
        getEquipmentDao.getSignRequestInfoByPost(terminalUserId, terminalId, mobile);
    }

    /**
     * 自动登录
     *
     * @param user_id
     * @param token
     * @param handler
     */
    public static void automaticLogin(final String user_id, final String token, final String pass_word, final Handler handler) {
        // Sends pass_word along with user_id and token. The reply is read as an EquipmentBean, not
        // a LoginBean, and handled exactly like getEquipmentData: 1005 after saving a device, and
        // no message if data is null.
        if (automaticLoginDao == null) {
            automaticLoginDao = new AutomaticLoginDao();
        }
        automaticLoginDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    LogUtils.e("dev", "automaticLogin():data == " + data);
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        // This overwrites the same static equipmentBean that getEquipmentData
                        // fills, so whichever of the two responses arrives last wins.
                        equipmentBean = JsonParsingUtils.jsonToObjectForFastJson(o.toString(), EquipmentBean.class);
                        if (equipmentBean.getData() != null) {
                            BaseApplication.getInstance().saveClassBean("equipmentBean", equipmentBean);
                            LogUtils.e("dev", "保存默认设备信息 :" + equipmentBean.getData().getNiceName());
                            handler.sendEmptyMessage(1005);
                        }
                        LogUtils.e("dev", "获取到默认终端信息");
                    } else {
                        errCode(data, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1020);
                }
            }

            @Override
            public void onFailer(String code, String error) {
                handler.sendEmptyMessage(1020);
                LogUtils.e("dev", "automaticLogin():error == " + error);
            }
        }, null);
        automaticLoginDao.getSignRequestInfoByPost(user_id, token, pass_word);
    }

    /**
     * 上传推送id
     *
     * @param user_id
     * @param token
     * @param pushID
     */
    public static void uploadPushID(String user_id, String token, String pushID, String manualRegister) {
        // No Handler is taken here, so the caller learns nothing of the outcome. Success is only
        // logged, and a refusal's only effect is the single retry below.
        if (uploadPushIdDao == null) {
            uploadPushIdDao = new UploadPushIdDao();
        }
        // The flag is copied and cleared before the request goes out, so only the call made right
        // after it was set sees true. For example, a first call reads false and is refused; it
        // sets the flag and calls again; that inner call reads true and resets the flag; a refusal
        // of the inner call does nothing.
        final boolean retry = uploadPushIdRetry;
        uploadPushIdRetry = false;
        uploadPushIdDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    LogUtils.e("dev", "uploadPushID():data == " + data);
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        LogUtils.e("dev", "上传推送id");
                    } else if (!retry) {
                        // A non-success response sends the upload once more, with the terminal IMEI,
                        // the application's registrationID, an empty pushID and manualRegister
                        // "1"; a refused retry is not sent again. This needs equipmentBean to be set
                        // already by getEquipmentData or automaticLogin, otherwise it throws a
                        // NullPointerException.
                        uploadPushIdRetry = true;
                        // In the retry, the IMEI is passed in the user_id slot and registrationID
                        // in the token slot.
                        uploadPushID(equipmentBean.getTerminal().getImei(), BaseApplication.getInstance().registrationID, "", "1");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or one that lacks success, is only printed.
                    // It never triggers the retry.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailer(String code, String error) {
                // A transport failure is only logged and does not retry either. The retry runs
                // only after a parsed reply whose success is not "true".
                LogUtils.e("dev", "uploadPushID():error == " + error);
            }
        }, null);
        uploadPushIdDao.getSignRequestInfoByPost(user_id, token, pushID, manualRegister);
    }

    /**
     * 获取用列表
     *
     * @param token
     * @param handler
     */
    public static void getUserList(String token, final int page, final Handler handler) {
        // page is passed to the DAO unchanged. This method does no paging bookkeeping of its own.
        if (userListDao == null) {
            userListDao = new UserListDao();
        }
        userListDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject data = null;
                try {
                    data = new JSONObject(o.toString());
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        userListBean = JsonParsingUtils.jsonToObjectForFastJson(o.toString(), UserListBean.class);
                        // 1023 is sent only for a non-empty list, which is also saved under
                        // "userListBean". An empty or null list sends 1024, the same code as a
                        // refused request, and leaves the earlier saved list untouched.
                        if (userListBean.getData() != null && userListBean.getData().size() > 0) {
                            BaseApplication.getInstance().saveClassBean("userListBean", userListBean);
                            handler.sendEmptyMessage(1023);
                        } else {
                            handler.sendEmptyMessage(1024);
                        }
                    } else {
                        handler.sendEmptyMessage(1024);
                    }
                } catch (JSONException e) {
                    // A parse error sends nothing to the handler, so a caller waiting for 1023 or
                    // 1024 gets neither.
                    e.printStackTrace();
                }
                // Logged after the try block, so data is still null here if the JSONObject
                // constructor threw.
                LogUtils.e("dev", "getUserList():data == " + data);
            }

            @Override
            public void onFailer(String code, String error) {
                // A transport failure is reported as 1024, like a server error.
                handler.sendEmptyMessage(1024);
                LogUtils.e("dev", "getUserList():error == " + error);
            }
        }, null);
        userListDao.getSignRequestInfoByPost(token, page);
    }

    /**
     * 解绑用户
     *
     * @param mobile
     * @param token
     */
    public static void unbindUser(String mobile, String token, final Handler handler) {
        // Reports 1025 when the server accepts and 1026 when it refuses. A malformed reply or a
        // transport failure sends no message.
        if (unbindUserDao == null) {
            unbindUserDao = new UnbindUserDao();
        }
        unbindUserDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        handler.sendEmptyMessage(1025);
                    } else {
                        handler.sendEmptyMessage(1026);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailer(String code, String error) {
                // Unlike getUserList, a transport failure here never reaches the handler. It is
                // only logged.
                LogUtils.e("dev", "unbindUser():error == " + error);
            }
        }, null);
        unbindUserDao.getSignRequestInfoByPost(mobile, token);
    }

    /**
     * 解绑终端
     *
     * @param mobile
     * @param token
     * @param handler
     */
    public static void unbindTerminal(String mobile, String token, final Handler handler) {
        // Follows the same pattern as unbindUser, with its own codes: 1027 on success and 1028 on
        // refusal. Parse errors and transport failures are silent to the handler.
        if (unbindTerminalDao == null) {
            unbindTerminalDao = new UnbindTerminalDao();
        }
        unbindTerminalDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject data = new JSONObject(o.toString());
                    String success = data.getString("success");
                    if ("true".equals(success)) {
                        handler.sendEmptyMessage(1027);
                    } else {
                        handler.sendEmptyMessage(1028);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailer(String code, String error) {
                // As in unbindUser, the handler gets no message when the request itself fails.
                LogUtils.e("dev", "unbindTerminal():error == " + error);
            }
        }, null);
        unbindTerminalDao.getSignRequestInfoByPost(mobile, token);
    }

    /**
     * 错误码处理
     *
     * @param data
     * @param handler
     */
    public static void errCode(JSONObject data, Handler handler) {
        // Called by getLoginData, getEquipmentData and automaticLogin whenever success is not
        // "true". It maps the server's errorCode to a handler code and passes errorMessage as the
        // Message obj for the five listed codes.
        try {
            // A new Message is built for each call, and at most one message is sent: one of the
            // five matched cases, or 1020.
            Message message = new Message();
            // A missing errorCode, or a missing errorMessage in a matched case, throws a
            // JSONException that is caught below. In that case 1020 is sent.
            switch (data.getString("errorCode")) {
                case "10003":
                    message.what = 1007;
                    message.obj = data.getString("errorMessage");
                    handler.sendMessage(message);
                    break;
                case "10004":
                    // Server code 10004 is mapped to 1002, the same code getLoginData sends for a
                    // successful reply with an empty list.
                    message.what = 1002;
                    message.obj = data.getString("errorMessage");
                    handler.sendMessage(message);
                    break;
                case "10005":
                    message.what = 1006;
                    message.obj = data.getString("errorMessage");
                    handler.sendMessage(message);
                    break;
                case "10006":
                    message.what = 1004;
                    message.obj = data.getString("errorMessage");
                    handler.sendMessage(message);
                    break;
                // This code has six digits, unlike the five-digit codes above. Any code not listed
                // here is sent as 1020.
                case "110020":
                    // 110020 is the only matched code whose what value, 1019, lies just below the
                    // 1020 sent for every unmatched code.
                    message.what = 1019;
                    message.obj = data.getString("errorMessage");
                    handler.sendMessage(message);
                    break;
                default:
                    handler.sendEmptyMessage(1020);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException here can happen after a case has already set message.what. The
            // Message is never sent in that case, because sendMessage comes after the getString
            // that throws.
            handler.sendEmptyMessage(1020);
        }
    }

}
