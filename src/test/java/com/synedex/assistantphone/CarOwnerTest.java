/*
 * Robolectric tests for the car-owner screens: the car form that can be saved once and then turns
 * read-only, the shared loading-dialog helper, the help popup, the car map's hand-off to a
 * navigation app, sending a searched place to the terminal, and the member web page. Each test
 * logs in with the base class helpers, builds an activity, clicks views and waits for toasts,
 * dialogs or view state. The stub servers answer the app's requests and are read back to check
 * what the app sent. openCarInfo and text are the shared helpers the tests use to open the form
 * and read fields.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synedex.assistantphone.activity.CarInfoManageActivity;
import com.synedex.assistantphone.activity.CarLocationActivity;
import com.synedex.assistantphone.activity.IsVipWebView;
import com.synedex.assistantphone.activity.NavigationSendActivity;
import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.register.LoginActivity;
import com.synedex.assistantphone.utils.UpdataDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServers;

public class CarOwnerTest extends AppTestBase {

    /**
     * Runs the form through its full lifecycle, then polls until the latest dialog has closed, so
     * the form's opening load has finished before a test reads or types into fields.
     */
    private static CarInfoManageActivity openCarInfo() {
        CarInfoManageActivity activity = Robolectric.buildActivity(CarInfoManageActivity.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * The cast requires the id to name a TextView or a subclass such as EditText, otherwise a
     * ClassCastException fails the test.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Saving with only a brand is refused with an error toast and the form stays open. Once a date
     * and plate are added, the save succeeds and the form finishes. Reopening shows the saved
     * values, hides save, shows the warning and leaves plate and date uneditable.
     */
    @Test
    public void registeredOwnerEntersTheCarOnceThenItIsLocked() {
        logIn(OWNER);
        CarInfoManageActivity form = openCarInfo();
        assertTrue(form.findViewById(R.id.et_car_no).isFocusable());
        type(form, R.id.et_car_brand, "丰田");
        click(form, R.id.tv_save);
        waitForToast("车辆信息填写错误");
        assertFalse(form.isFinishing());

        click(form, R.id.et_car_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field is expected to read
        // "2021-03-09".
        picker.updateDate(2021, 2, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The field is filled from the dialog's callback, so the test polls for the formatted text
        // instead of reading it straight after the click.
        waitUntil(() -> "2021-03-09".equals(text(form, R.id.et_car_date)));
        type(form, R.id.et_car_no, "京B54321");
        click(form, R.id.tv_save);
        waitForToast("保存成功");
        assertTrue(form.isFinishing());

        // A new activity instance has to reload the data, so these values come from what the save
        // stored, not from the first form's views.
        CarInfoManageActivity again = openCarInfo();
        assertEquals("京B54321", text(again, R.id.et_car_no));
        assertEquals("丰田", text(again, R.id.et_car_brand));
        assertEquals(View.GONE, again.findViewById(R.id.tv_save).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_warning).getVisibility());
        assertFalse(again.findViewById(R.id.et_car_no).isFocusable());
        assertFalse(again.findViewById(R.id.et_car_date).isClickable());
    }

    /**
     * Logged in as a different mobile, with no save in this test, the form is expected to open
     * read-only.
     */
    @Test
    public void anotherMobileSeesTheCarLocked() {
        logIn("13800000002");
        CarInfoManageActivity form = openCarInfo();
        assertEquals(View.GONE, form.findViewById(R.id.tv_save).getVisibility());
        assertFalse(form.findViewById(R.id.et_car_no).isFocusable());
        assertFalse(form.findViewById(R.id.et_car_date).isEnabled());
    }

    /**
     * Only the mobile is stored, with no login and no equipment data. The form is built directly
     * without waiting on a load dialog, and it must still open locked.
     */
    @Test
    public void withoutASavedTerminalTheFormOpensLocked() {
        BaseApplication.getInstance().saveString("mobile", OWNER);
        CarInfoManageActivity form = Robolectric.buildActivity(CarInfoManageActivity.class).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.tv_save).getVisibility());
        assertFalse(form.findViewById(R.id.et_car_no).isFocusable());
    }

    /**
     * Shows three dialogs through different show overloads; one dismiss must close all of them. A
     * dialog cancelled by the user must not be reused when the helper next shows on a new host.
     */
    @Test
    public void loadingDialogsAreAllClosedAndACancelledOneIsNotShownAgain() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UpdataDialog loading = UpdataDialog.newInstance();
        loading.show(host);
        Dialog first = ShadowDialog.getLatestDialog();
        loading.show(host, true);
        Dialog second = ShadowDialog.getLatestDialog();
        loading.show(host);
        // A single dismiss is expected to close every dialog shown so far, not only the latest.
        loading.dismiss();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loading.show(host, "正在加载...");
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.cancel();
        // The first host finishes before the next show, so the new dialog must belong to the
        // freshly built LoginActivity.
        host.finish();
        loading.show(Robolectric.buildActivity(LoginActivity.class).setup().get(), "正在加载...");
        assertNotSame(cancelled, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.dismiss();
    }

    /**
     * The help icon opens a PopupWindow, read from the application shadow, and the close image
     * inside its content view must dismiss it.
     */
    @Test
    public void examplePopupOpensAndCloses() {
        logIn(OWNER);
        CarInfoManageActivity form = openCarInfo();
        click(form, R.id.iv_doubt1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Without the navigation app installed, the info window button opens the app's web page. Once
     * the app is registered, the same button starts a navi URI that carries the car's latitude and
     * longitude.
     */
    @Test
    public void carLocationIsConvertedAndItsInfoWindowStartsNavigation() {
        logIn(OWNER);
        CarLocationActivity map = Robolectric.buildActivity(CarLocationActivity.class).setup().get();
        // The info window is built only after the location arrives, so the test polls for the
        // button instead of assuming it exists after setup.
        waitUntil(() -> map.findViewById(R.id.start_amap_app) != null);
        assertEquals("您的爱车位置：", text(map, R.id.title));
        assertEquals("北京市东城区王府井大街附近", text(map, R.id.snippet));

        click(map, R.id.start_amap_app);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://wap.amap.com/", download.getDataString());

        // Registering a PackageInfo with the shadow PackageManager is enough for the
        // installed-package check to find the app; no activity is declared for it.
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amapApp);
        click(map, R.id.start_amap_app);
        String navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // Coordinates are checked as substrings, so parameter order and any other query parameters
        // don't affect the test.
        assertTrue(navi, navi.startsWith("androidamap://navi?") && navi.contains("lat=39.915663")
                && navi.contains("lon=116.404517"));
    }

    /**
     * An empty search is refused with a toast. A search for a place fills the list. Choosing the
     * second row and saving must send that row's title to the default terminal T1, which the stub
     * records.
     */
    @Test
    public void bookedPlaceIsSentToTheDefaultTerminal() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        click(home, R.id.tv_navigation);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is built from the intent home started, so any extras home passed are present.
        NavigationSendActivity page = Robolectric.buildActivity(NavigationSendActivity.class, started).setup().get();
        click(page, R.id.btn_search);
        assertEquals("请输入要搜索的地点", ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_search, "北京");
        click(page, R.id.btn_search);
        RecyclerView rv = page.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null);
        // A hand-built hierarchy is never attached to a window, so measure and layout are called
        // by hand; without them no view holders exist and findViewHolderForAdapterPosition returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertTrue(rv.getAdapter().getItemCount() > 1);
        // Picking row 1 rather than row 0 checks that the chosen row, not simply the first one, is
        // what reaches the terminal.
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) second.findViewById(R.id.title_text_view)).getText().toString();
        second.performClick();
        click(page, R.id.tv_save);
        waitForToast("已发送到车机");
        assertEquals(name, StubServers.lastNavigation(T1));
    }

    /**
     * On a second phone, the member page URL must carry the owner's mobile, not the logged-in one.
     * After returning to home, the label still shows the unpaid text.
     */
    @Test
    public void memberPageOfASecondPhoneShowsTheOwnerWhoStaysUnpaid() {
        logIn("13800000002");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class);
        // Permissions are granted before setup, so home's permission check passes during its
        // creation instead of prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = controller.setup().get();
        click(home, R.id.is_vip_ll);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IsVipWebView page = Robolectric.buildActivity(IsVipWebView.class, started).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/platformsSafety/service/vip/memberPage?mobile=" + OWNER));
        page.finish();
        // Pausing and resuming stands in for returning from the web page, so any refresh tied to
        // resume has run before the label is checked.
        controller.pause().resume();
        assertEquals("开通会员", text(home, R.id.is_vip_tv));
    }
}
