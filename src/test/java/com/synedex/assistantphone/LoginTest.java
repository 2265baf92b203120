package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.synedex.assistantphone.activity.QrCodeScanActivity;
import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.register.LoginActivity;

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
        waitUntil(() -> app.registrationID.equals(StubServers.pushId(T1)));
    }

    @Test
    public void emptyMobileOrCodeIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, OWNER);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(StubServers.smsCode(OWNER));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, OWNER);
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        click(login, R.id.btn_get_code);
        waitForToast("验证码获取过于频繁，请稍后再试");
        type(login, R.id.et_code, "000000".equals(StubServers.smsCode(OWNER)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误或已过期");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mobileWithNoTerminalGoesToBinding() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, " 13800000009");
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        type(login, R.id.et_code, StubServers.smsCode("13800000009"));
        click(login, R.id.btn_login);
        Intent scan = waitForStarted(login);
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("13800000009", BaseApplication.getInstance().getLoginMobile());
        shadowOf(login).receiveResult(scan, QrCodeScanActivity.RESULTCODE, null);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginStartsAgainAutomatically() {
        logIn(OWNER);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = waitForStarted(again);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeShowsOwnerDeviceCarAndMemberLabel() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        TextView car = home.findViewById(R.id.tv_car_info);
        waitUntil(() -> "请填写车辆信息".equals(car.getText().toString()));
        assertEquals("张先生", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("设备编号：5001", ((TextView) home.findViewById(R.id.tv_device)).getText().toString());
        assertEquals("开通会员", ((TextView) home.findViewById(R.id.is_vip_tv)).getText().toString());
        assertNotNull(home.findViewById(R.id.rl_liferescue));
    }

    @Test
    public void logOutReturnsToLoginKeepingOnlyTheMobile() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        click(home, R.id.btn_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = waitForStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(BaseApplication.getInstance().getEquipmentData());
        assertEquals(OWNER, BaseApplication.getInstance().getLoginMobile());
    }
}
