/*
 * Login tests that drive LoginActivity and HomePageActivity against stub servers: SMS code
 * requests and their errors, login leading to home or to QR binding when the mobile has no
 * terminal, automatic re-login, push ID upload with one retry, what home shows from full or
 * partial saved equipment data, refused permissions and logout. App state is read through
 * BaseApplication, and what reached the server through StubServers.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synedex.assistantphone.activity.QrCodeScanActivity;
import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.local.bean.register.EquipmentBean;
import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.register.LoginActivity;
import com.synedex.assistantphone.video.widgets.NotVIPDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServers;

public class LoginTest extends AppTestBase {

    @Test
    public void loginWithSmsCodeLandsOnHomeAndSavesTheDefaultTerminal() {
        logIn(OWNER);
        BaseApplication app = BaseApplication.getInstance();
        assertEquals(OWNER, app.getLoginMobile());
        assertEquals(T1, app.getEquipmentData().getTerminal().getImei());
        // The push ID upload happens after login, so the test polls until the stored registration
        // ID equals the one the stub recorded for T1.
        waitUntil(() -> app.registrationID.equals(StubServers.pushId(T1)));
    }

    @Test
    public void aRefusedPushIdIsSentOnceMore() {
        // The stub refuses the push ID with success false. The test expects exactly two uploads,
        // the first and one retry, and settle(500) confirms no third one follows.
        StubServers.answer(HttpConfig.UPLOAD_PUSH_ID, 200, "{\"success\":false}", false);
        logIn(OWNER);
        waitUntil(() -> StubServers.hits(HttpConfig.UPLOAD_PUSH_ID) == 2);
        settle(500);
        assertEquals(2, StubServers.hits(HttpConfig.UPLOAD_PUSH_ID));
    }

    @Test
    public void anUnreadableCodeAnswerIsShownAsAFailure() {
        // An HTML body where JSON is expected must end in the format-error toast rather than a
        // crash.
        StubServers.answer(HttpConfig.GET_VERIFICAT, 200, "<html>维护中</html>", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, OWNER);
        click(login, R.id.btn_get_code);
        waitForToast("服务器返回的数据格式错误！");
    }

    @Test
    public void emptyMobileOrCodeIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, OWNER);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A null code shows the stub never received a code request for this mobile.
        assertNull(StubServers.smsCode(OWNER));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, OWNER);
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        // An immediate second request is expected to be refused by the stub as too frequent.
        click(login, R.id.btn_get_code);
        waitForToast("验证码获取过于频繁，请稍后再试");
        // Chooses whichever of two six-digit codes differs from the one issued, so the code is
        // wrong whatever the stub sent.
        type(login, R.id.et_code, "000000".equals(StubServers.smsCode(OWNER)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误或已过期");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mobileWithNoTerminalGoesToBinding() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The leading space is dropped before saving: the stored login mobile is asserted as
        // "13800000009".
        type(login, R.id.et_mobile, " 13800000009");
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        type(login, R.id.et_code, StubServers.smsCode("13800000009"));
        click(login, R.id.btn_login);
        Intent scan = waitForStarted(login);
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("13800000009", BaseApplication.getInstance().getLoginMobile());
        // Returning QrCodeScanActivity.RESULTCODE to the login screen is what moves it on to
        // HomePageActivity.
        shadowOf(login).receiveResult(scan, QrCodeScanActivity.RESULTCODE, null);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginStartsAgainAutomatically() {
        logIn(OWNER);
        // A second login screen opened after a completed login must go straight to home without
        // any input.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = waitForStarted(again);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeShowsOwnerDeviceCarAndMemberLabel() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        TextView car = home.findViewById(R.id.tv_car_info);
        // The car text is filled after home's own request, so it is polled before the other fields
        // are read.
        waitUntil(() -> "请填写车辆信息".equals(car.getText().toString()));
        assertEquals("张先生", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("设备编号：5001", ((TextView) home.findViewById(R.id.tv_device)).getText().toString());
        assertEquals("开通会员", ((TextView) home.findViewById(R.id.is_vip_tv)).getText().toString());
        assertNotNull(home.findViewById(R.id.rl_liferescue));
    }

    @Test
    public void homeCopesWithPartlySavedData() {
        logIn(OWNER);
        BaseApplication app = BaseApplication.getInstance();
        // An equipment bean holding only data (mobile and nickname) and no terminal must still
        // give home the name. The next bean holds only a terminal: home must show the non-member
        // label, and road rescue must open NotVIPDialog.
        app.saveClassBean("equipmentBean", JSON.parseObject("{\"data\":{\"mobile\":\"" + OWNER
                + "\",\"niceName\":\"张三\"}}", EquipmentBean.class));
        HomePageActivity home = openHome();
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());

        app.saveClassBean("equipmentBean", JSON.parseObject("{\"terminal\":{\"imei\":\"" + T1
                + "\",\"cid\":1001}}", EquipmentBean.class));
        home = openHome();
        assertEquals("开通会员", ((TextView) home.findViewById(R.id.is_vip_tv)).getText().toString());
        click(home, R.id.rl_roadrescue);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotVIPDialog);
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsRefused() {
        logIn(OWNER);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Empty permission and result arrays, as Android delivers for an interrupted request, must
        // produce the same refusal toast as a denial.
        home.onRequestPermissionsResult(10000, new String[0], new int[0]);
        assertEquals("未获得相机、麦克风或定位权限，救援视频和位置功能不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutReturnsToLoginKeepingOnlyTheMobile() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        // Confirming exit must open the login screen, clear the saved equipment data and keep the
        // login mobile.
        click(home, R.id.btn_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = waitForStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(BaseApplication.getInstance().getEquipmentData());
        assertEquals(OWNER, BaseApplication.getInstance().getLoginMobile());
    }
}
