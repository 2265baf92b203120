/*
 * Drives the device-management screens under Robolectric against the stub servers: listing the
 * account's terminals, switching the default, unbinding through a confirm dialog, adding a
 * terminal by QR scan, and showing a terminal's detail with its other bound phones. Each test logs
 * in and builds DeviceManageActivity through openDevices, then reaches list rows through row(),
 * which lays the list out first. Screens started by the app are not launched here. Instead, a test
 * takes the recorded intent from the shadow, builds the target activity itself, and hands its
 * result back with receiveResult. A switch or add is checked through BaseApplication: the default
 * terminal's IMEI, the push registration id and a new session web socket.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synedex.assistantphone.activity.DeviceManageActivity;
import com.synedex.assistantphone.activity.EquipmentDetailActivity;
import com.synedex.assistantphone.activity.QrCodeScanActivity;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.synedex.assistantphone.activity.SelectDialogActivity;
import com.synedex.assistantphone.adapter.DeviceListAdapter;
import com.synedex.assistantphone.bean.TerminalListBean;
import com.synedex.assistantphone.data.http.HttpConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import stub.server.StubServers;

public class TerminalTest extends AppTestBase {
    /**
     * IMEIs the stub servers know: T2 is the owner's second terminal, and T4 is one not yet bound
     * to anyone.
     */
    private static final String T2 = "860000000000002";
    private static final String T4 = "860000000000004";

    /** Logs in and opens device management once its list has come. */
    private static RecyclerView openDevices(String mobile, DeviceManageActivity[] screen) {
        logIn(mobile);
        // The activity goes back through screen[0] because the method's return value is already
        // the list.
        screen[0] = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        RecyclerView rv = screen[0].findViewById(R.id.rv);
        // Waiting for the adapter stands for the list having arrived, so the rows can be read
        // directly afterwards.
        waitUntil(() -> rv.getAdapter() != null);
        // Each call removes one recorded start, hence the empty body; after the loop, the next
        // start a test reads is one the device screen made.
        while (shadowOf(screen[0]).getNextStartedActivityForResult() != null) {
            // drops the home page that logging in started
        }
        return rv;
    }

    /** A view of row i (the row itself for id 0), after laying out the list. */
    private static View row(RecyclerView rv, int i, int id) {
        // Measured at a fixed 1080x1920 and laid out on every call so that holders exist for the
        // current adapter contents; a position with no holder gives null and the itemView access
        // then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Hands a scanned text (null: nothing found) to the listener the screen registered on its ScannerView. */
    private static void scan(QrCodeScanActivity screen, String text) {
        ScannerView view = screen.findViewById(R.id.scanner_view);
        // ScannerView keeps its listener in a private field, read here by reflection; the screen
        // must have registered it during setup or the next line throws on null.
        OnScannerCompletionListener listener = ReflectionHelpers.getField(view, "listener");
        // A null text passes a null Result, as when nothing was decoded; the parsed result and
        // bitmap are always null here.
        listener.OnScannerCompletion(text == null ? null : new Result(text, null, null, BarcodeFormat.QR_CODE), null, null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean checked(RecyclerView rv, int i) {
        return ((CheckBox) row(rv, i, R.id.iv_select)).isChecked();
    }

    /** Runs the confirm dialog the request opened, pressing the given button (0: back key). */
    private static int answerDialog(Activity host, IntentForResult request, int button) {
        // Built from the request's own intent so the dialog sees the extras the host put in.
        SelectDialogActivity dialog = Robolectric.buildActivity(SelectDialogActivity.class, request.intent).setup().get();
        if (button == 0) {
            dialog.onBackPressed();
        } else {
            click(dialog, button);
        }
        // Every answer, the back key included, must finish the dialog before its result code is
        // read.
        assertTrue(dialog.isFinishing());
        int result = shadowOf(dialog).getResultCode();
        // Handing the code back with the same intent runs the host's onActivityResult as a real
        // return would.
        shadowOf(host).receiveResult(request.intent, result, null);
        return result;
    }

    @Test
    public void listShowsTerminalsAndAnotherRowBecomesTheDefault() {
        DeviceManageActivity[] screen = new DeviceManageActivity[1];
        RecyclerView rv = openDevices(OWNER, screen);
        BaseApplication app = BaseApplication.getInstance();
        // Three rows: terminals T1 and T2, then the footer that starts a scan, as the footer test
        // clicks row 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("IMEI:" + T1, text(row(rv, 0, R.id.tv_imei)));
        assertEquals("大屏机", text(row(rv, 0, R.id.tv_equipment_model)));
        assertEquals("后视镜", text(row(rv, 1, R.id.tv_equipment_model)));
        assertTrue(checked(rv, 0));
        assertFalse(checked(rv, 1));
        // Tapping the row that is already the default only shows a toast.
        row(rv, 0, R.id.toggle_equipment_ll).performClick();
        assertEquals("已是默认终端，无需切换！", ShadowToast.getTextOfLatestToast());

        // The current socket is kept so the test can see that the switch opens a new one.
        Object socket = app.sessionWebSocket;
        row(rv, 1, R.id.toggle_equipment_ll).performClick();
        waitForToast("切换成功");
        assertEquals(T2, app.getEquipmentData().getTerminal().getImei());
        assertFalse(checked(rv, 0));
        assertTrue(checked(rv, 1));
        // A switch also re-registers push under the new terminal and reconnects the web socket;
        // both happen asynchronously, hence the waits rather than asserts.
        waitUntil(() -> app.registrationID.equals(StubServers.pushId(T2)));
        waitUntil(() -> app.sessionWebSocket != null && app.sessionWebSocket != socket);
    }

    @Test
    public void aSecondPhoneSeesItsOwnBindTimeAndNoDetail() {
        RecyclerView rv = openDevices("13800000002", new DeviceManageActivity[1]);
        // Expected bind time from the stub data: a fixed base instant plus 20 days (86400000 ms
        // each), formatted with the default time zone.
        String bound = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1577836800000L + 20 * 86400000L));
        assertEquals("绑定时间:" + bound, text(row(rv, 0, R.id.tv_reg_time)));
        // For a phone that does not own the terminal, the arrow and text leading to the detail are
        // INVISIBLE, so they still take their space in the row.
        assertEquals(View.INVISIBLE, row(rv, 0, R.id.next_step_iv).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 0, R.id.next_step_tv).getVisibility());

        // the row's holder, recycled for a terminal this phone owns, shows the arrow again
        TerminalListBean.DataBean owned = new TerminalListBean.DataBean();
        owned.setIsClick(true);
        // Binding an owned DataBean (isClick true) into the same holder checks that a bind sets
        // both views back to VISIBLE rather than keeping what the earlier bind set.
        new DeviceListAdapter(rv.getContext(), Collections.singletonList(owned), null)
                .onBindViewHolder(rv.findViewHolderForAdapterPosition(0), 0);
        assertEquals(View.VISIBLE, row(rv, 0, R.id.next_step_iv).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 0, R.id.next_step_tv).getVisibility());
    }

    @Test
    public void unbindGoesThroughTheDialogAndTheDefaultIsRefused() {
        DeviceManageActivity[] screen = new DeviceManageActivity[1];
        RecyclerView rv = openDevices(OWNER, screen);
        // Row 0 is the default, so unbinding it is refused with a toast and no dialog is started.
        row(rv, 0, R.id.unbundling_btn).performClick();
        assertEquals("请先切换默认设备，再进行解绑操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen[0]).getNextStartedActivityForResult());

        // Cancel, then the back key (0), then confirm. Only confirm returns 1 and removes the
        // terminal; the other two return 131415 and leave the list as it was.
        for (int button : new int[]{R.id.btn_cancel, 0, R.id.btn_confirm}) {
            row(rv, 1, R.id.unbundling_btn).performClick();
            IntentForResult request = shadowOf(screen[0]).getNextStartedActivityForResult();
            assertEquals(SelectDialogActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(button == R.id.btn_confirm ? 1 : 131415, answerDialog(screen[0], request, button));
        }
        // The list reloads to two rows: the default terminal and the footer.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("IMEI:" + T1, text(row(rv, 0, R.id.tv_imei)));
    }

    @Test
    public void footerScansANewTerminalWhichBecomesTheDefault() {
        DeviceManageActivity[] screen = new DeviceManageActivity[1];
        RecyclerView rv = openDevices(OWNER, screen);
        BaseApplication app = BaseApplication.getInstance();
        // Row 2 is the footer; id 0 clicks the whole row.
        row(rv, 2, 0).performClick();
        IntentForResult request = shadowOf(screen[0]).getNextStartedActivityForResult();
        assertEquals(1014, request.requestCode);
        // The scan screen is built from the recorded intent, so it gets what the device screen
        // passed.
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, request.intent).setup().get();

        Object socket = app.sessionWebSocket;
        // Scanning an unbound IMEI binds it and makes it the default before the scan screen
        // closes, with push re-registered and the socket reopened, as in a switch.
        scan(scan, T4);
        waitUntil(scan::isFinishing);
        assertEquals(QrCodeScanActivity.RESULTCODE, shadowOf(scan).getResultCode());
        assertEquals(T4, app.getEquipmentData().getTerminal().getImei());
        waitUntil(() -> app.registrationID.equals(StubServers.pushId(T4)));
        waitUntil(() -> app.sessionWebSocket != null && app.sessionWebSocket != socket);

        // Returning RESULTCODE makes the device screen reload: the new terminal shows third,
        // before the footer, and is checked as the default.
        shadowOf(screen[0]).receiveResult(request.intent, QrCodeScanActivity.RESULTCODE, null);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("IMEI:" + T4, text(row(rv, 2, R.id.tv_imei)));
        assertTrue(checked(rv, 2));
    }

    @Test
    public void scanRefusedShowsTheDialogNoResultClosesAndBackReturnsNotAdd() {
        logIn(OWNER);
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        // T2 is already bound, so the scan screen asks in an AlertDialog whether to rescan;
        // waiting for its message view ensures the dialog is built before it is read.
        scan(scan, T2);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该设备已绑定,是否重新扫描？", text(dialog.findViewById(android.R.id.message)));
        // The positive button keeps the screen open for another scan and leaves T1 as the default.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(scan.isFinishing());
        assertEquals(T1, BaseApplication.getInstance().getEquipmentData().getTerminal().getImei());

        // A scan with no result shows a toast and closes the screen.
        scan(scan, null);
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        // A fresh screen is used because the first is already finishing; closing it with back sets
        // NOT_ADD as its result.
        QrCodeScanActivity back = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(QrCodeScanActivity.NOT_ADD, shadowOf(back).getResultCode());
    }

    @Test
    public void detailSaysNoUsersWhenTheirListCannotBeLoaded() {
        DeviceManageActivity[] screen = new DeviceManageActivity[1];
        RecyclerView rv = openDevices(OWNER, screen);
        // The stub server answers the user-list request with status 500 before the detail opens,
        // so the detail's first load fails.
        StubServers.answer(HttpConfig.USER_LIST, 500, "error", false);
        row(rv, 0, R.id.next_step_iv).performClick();
        // The detail is started without a request code, so it is read with getNextStartedActivity.
        Intent intent = shadowOf(screen[0]).getNextStartedActivity();
        EquipmentDetailActivity detail = Robolectric.buildActivity(EquipmentDetailActivity.class, intent).setup().get();
        TextView count = detail.findViewById(R.id.tv_equipment_num);
        // A failed load shows the same no-users text as an empty list.
        waitUntil(() -> "没有其他用户绑定你的设备".equals(count.getText().toString()));
    }

    @Test
    public void detailListsBoundPhonesAndForceUnbindsOne() {
        DeviceManageActivity[] screen = new DeviceManageActivity[1];
        RecyclerView rv = openDevices(OWNER, screen);
        assertEquals(View.VISIBLE, row(rv, 0, R.id.next_step_iv).getVisibility());
        row(rv, 0, R.id.next_step_iv).performClick();
        Intent intent = shadowOf(screen[0]).getNextStartedActivity();
        EquipmentDetailActivity detail = Robolectric.buildActivity(EquipmentDetailActivity.class, intent).setup().get();
        assertEquals("IMEI:" + T1, text(detail.findViewById(R.id.tv_imei)));
        assertEquals("ICCID:89860000000000000001", text(detail.findViewById(R.id.tv_iccid)));
        assertEquals("大屏机", text(detail.findViewById(R.id.tv_equipment_model)));
        TextView count = detail.findViewById(R.id.tv_equipment_num);
        // The count text changes once the user list loads: here one other phone is bound.
        waitUntil(() -> "已有1个用户绑定你的设备".equals(count.getText().toString()));
        RecyclerView users = detail.findViewById(R.id.rv);
        assertEquals("绑定手机:13800000002", text(row(users, 0, R.id.binding_phone_tv)));

        // Force unbind uses the same confirm dialog, but confirm yields result 0 on this screen,
        // not 1 as on the device list.
        row(users, 0, R.id.coercion_unbind_btn).performClick();
        IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(0, answerDialog(detail, request, R.id.btn_confirm));
        // After the unbind the list is empty: the no-users text and the empty-list image both
        // show.
        waitUntil(() -> "没有其他用户绑定你的设备".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.not_list_date_iv).getVisibility());
    }
}
