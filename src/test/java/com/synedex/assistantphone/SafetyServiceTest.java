/*
 * Tests the rescue and doctor features reached from home: a life rescue video call, a voice road
 * rescue call for members, unanswered-call timeout and redial, hang-up by the seat, the doctor
 * screens and push messages. home() prepares a logged-in home whose started-activity queue is
 * empty. A call screen is built from the intent home started for result through open, which stores
 * its controller in call for teardown. RescueCentre and StubServers play the far side and record
 * requests, and time moves forward through the main looper with idleFor.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synedex.assistantphone.activity.PrivateDoctorDialogActivity;
import com.synedex.assistantphone.activity.PublicDialogActivity;
import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.video.RescueLiveActivity;
import com.synedex.assistantphone.video.RoadRescueLiveActivity;
import com.synedex.assistantphone.video.VideoSettingsManager;
import com.synedex.assistantphone.video.websocket.SessionWebSocket;
import com.synedex.assistantphone.video.widgets.MemberShipDialog;
import com.synedex.assistantphone.video.widgets.NotVIPDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stub.server.RescueCentre;
import stub.server.StubServers;

public class SafetyServiceTest extends AppTestBase {
    /**
     * Controller of the call screen built by open; it stays null in tests that place no call, so
     * endCall skips them.
     */
    private ActivityController<? extends Activity> call;

    /** VideoSettingsManager.isPlaying is static: the call screen must end or the next ReplyEvent is ignored. */
    @After
    public void endCall() {
        if (call != null) {
            // The full pause, stop, destroy order runs the screen's teardown callbacks as a real
            // exit would.
            call.pause().stop().destroy();
        }
    }

    /** Logs in, opens home, waits for the first connection's checkClient answer; forgets the started home. */
    private static HomePageActivity home() {
        logIn(OWNER);
        HomePageActivity home = openHome();
        waitUntil(() -> BaseApplication.getInstance().socketConnectNumber > 0);
        // Cleared so that later reads of started activities see only what the test's own clicks
        // started.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static IntentForResult waitForCall(HomePageActivity home) {
        // peek leaves the intent queued while polling; get then takes it, so the next call needs a
        // fresh start.
        waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Builds the call screen from the intent the fragment started, past checkDialTime's hold-back. */
    private ActivityController<? extends Activity> open(Class<? extends Activity> cls, IntentForResult started) {
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        // setup runs create, start and resume; idle then moves main-looper time forward six
        // seconds.
        call = Robolectric.buildActivity(cls, started.intent).setup();
        idle(6);
        return call;
    }

    private static void idle(int seconds) {
        // idleFor runs everything posted to the main looper up to the given span, moving the
        // paused clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void lifeRescueSendsThePhonesFixIsAnsweredPlaysAndHangsUp() {
        HomePageActivity home = home();
        // simulateLocation hands this fix to the LocationManager, and the single rescue request
        // must carry exactly these values as the lat and lng strings.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        click(home, R.id.rl_liferescue);
        IntentForResult started = waitForCall(home);
        Activity live = open(RescueLiveActivity.class, started).get();
        TextView close = live.findViewById(R.id.ib_wait_close_tv);
        // Waits for the close label to switch to the hang-up text and for the rescue centre to
        // report a live call.
        waitUntil(() -> "挂断".equals(close.getText().toString()) && RescueCentre.inCall());
        List<Map<String, String>> requests = StubServers.rescueRequests();
        assertEquals(1, requests.size());
        assertEquals("31.2304", requests.get(0).get("lat"));
        assertEquals("121.4737", requests.get(0).get("lng"));
        // The channel id is the mobile without its first two characters; for "13800000002" it
        // would be "800000002".
        assertEquals(OWNER.substring(2), VideoSettingsManager.channelId);
        // 3.5 seconds after the answer the timer shows 00:00:03, so only whole seconds are
        // displayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", ((TextView) live.findViewById(R.id.tv_time)).getText().toString());
        waitUntil(() -> RescueCentre.heartbeats() > 0);
        click(live, R.id.ib_wait_close);
        assertTrue(live.isFinishing());
        // The close button finishes the screen with result code 10001 for home.
        assertEquals(10001, shadowOf(live).getResultCode());
        waitUntil(() -> !RescueCentre.inCall());
    }

    /**
     * A hang-up from another session must leave the call open, while the stub's own hang-up must
     * close it.
     */
    @Test
    public void seatHangingUpClosesTheCallAnotherSessionsDoesNot() {
        HomePageActivity home = home();
        click(home, R.id.rl_liferescue);
        Activity live = open(RescueLiveActivity.class, waitForCall(home)).get();
        TextView close = live.findViewById(R.id.ib_wait_close_tv);
        waitUntil(() -> "挂断".equals(close.getText().toString()) && RescueCentre.inCall());
        RescueCentre.hangUpAnotherSession();
        settle(500);
        assertFalse(live.isFinishing());
        StubServers.hangUp();
        waitUntil(live::isFinishing);
    }

    @Test
    public void aCallScreenRecreatedFromSavedStateClosesQuietly() {
        logIn(OWNER);
        // Creating with a non-null Bundle stands in for a restore from saved state; the screen
        // must finish at once. It is destroyed here because it is not kept in call.
        ActivityController<RescueLiveActivity> recreated = Robolectric.buildActivity(RescueLiveActivity.class)
                .create(new Bundle());
        assertTrue(recreated.get().isFinishing());
        recreated.destroy();
    }

    @Test
    public void unansweredCallTimesOutAndTheReplayCallsAgain() {
        // With the seat busy, 90 seconds pass unanswered and the screen finishes with a busy toast
        // and result 90. Fed back to home, that result opens a redial dialog whose button places a
        // new call.
        RescueCentre.setSeatBusy(true);
        HomePageActivity home = home();
        click(home, R.id.rl_liferescue);
        IntentForResult started = waitForCall(home);
        Activity live = open(RescueLiveActivity.class, started).get();
        idle(90);
        assertTrue(live.isFinishing());
        assertEquals("客服忙，请稍后再拨", ShadowToast.getTextOfLatestToast());
        assertEquals(90, shadowOf(live).getResultCode());
        // The result is handed to home by hand because the two activities were built separately.
        shadowOf(home).receiveResult(started.intent, 90, null);
        MemberShipDialog replay = (MemberShipDialog) ShadowDialog.getLatestDialog();
        Button again = replay.findViewById(R.id.push_dialog_determine_btn);
        assertEquals("重播", again.getText().toString());
        again.performClick();
        assertEquals(RescueLiveActivity.class.getName(), waitForCall(home).intent.getComponent().getClassName());
    }

    @Test
    public void memberRoadRescueIsAVoiceCallWithHandsFree() {
        // With the owner made a member through the stub, road rescue opens the voice call screen,
        // whose hands-free button toggles the speakerphone on and off.
        StubServers.setMember(OWNER, true, false, "", "");
        HomePageActivity home = home();
        click(home, R.id.rl_roadrescue);
        Activity road = open(RoadRescueLiveActivity.class, waitForCall(home)).get();
        View handsFree = road.findViewById(R.id.hands_free_layout);
        waitUntil(() -> handsFree.getVisibility() == View.VISIBLE && RescueCentre.inCall());
        AudioManager audio = (AudioManager) road.getSystemService(Context.AUDIO_SERVICE);
        click(road, R.id.hands_free_ibtn);
        assertTrue(audio.isSpeakerphoneOn());
        click(road, R.id.hands_free_ibtn);
        assertFalse(audio.isSpeakerphoneOn());

        // a third party's play request is not also taken as the third-party channel's login
        int logins = channelLogins();
        road.sendBroadcast(new Intent(SessionWebSocket.VIDEO_REQUEST_THIRDPARTY_EVENT)
                .putExtra("name", SessionWebSocket.VIDEO_PLAY_NAME));
        // Idling runs the broadcast receiver, so any channel login it logs is written before the
        // second count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(logins, channelLogins());
    }

    /**
     * Counts log entries under SessionWebSocket.TAG whose message is exactly the login marker.
     * Callers compare two counts, so logins before the first count don't matter.
     */
    private static int channelLogins() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SessionWebSocket.TAG)) {
            n += "loginChannel==================".equals(item.msg) ? 1 : 0;
        }
        return n;
    }

    /**
     * A non-member gets NotVIPDialog from road rescue and no call is started. Its button text can
     * be set. Private doctor opens the public notice page instead, and its close button finishes
     * that page.
     */
    @Test
    public void othersGetTheNotVipPromptAndThePublicDoctorNotice() {
        HomePageActivity home = home();
        click(home, R.id.rl_roadrescue);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotVIPDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((NotVIPDialog) ShadowDialog.getLatestDialog()).setPushDialogDetermineBtnText("开通会员");
        assertEquals("开通会员", ((Button) ShadowDialog.getLatestDialog()
                .findViewById(R.id.push_dialog_determine_btn)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        click(home, R.id.rl_private_doctor);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicDialogActivity.class.getName(), started.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(PublicDialogActivity.class, started).setup().get();
        assertTrue(((TextView) notice.findViewById(R.id.tv_public_notice)).getText().length() > 0);
        click(notice, R.id.btn_close);
        assertTrue(notice.isFinishing());
    }

    /**
     * With the doctor service set in the stub, the doctor page shows the stub's message. Its call
     * button starts ACTION_DIAL with the number as a tel: URI, which needs no call permission, and
     * then finishes the page.
     */
    @Test
    public void privateDoctorShowsTheMessageAndDials() {
        StubServers.setMember(OWNER, false, true, "13912345678", "王医生为您服务");
        HomePageActivity home = home();
        click(home, R.id.rl_private_doctor);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivateDoctorDialogActivity.class.getName(), started.getComponent().getClassName());
        Activity doctor = Robolectric.buildActivity(PrivateDoctorDialogActivity.class, started).setup().get();
        assertEquals("王医生为您服务", ((TextView) doctor.findViewById(R.id.tv_pmd_message)).getText().toString());
        click(doctor, R.id.btn_call);
        Intent dial = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
        assertTrue(doctor.isFinishing());
    }

    @Test
    public void rescuePushShowsTheConnectDialogWhichCalls() {
        HomePageActivity home = home();
        // setPackage limits the push broadcast to this app's receivers; the rescue type in the
        // extra must raise the connect dialog, and its button starts the life rescue call.
        home.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(home.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"rescue\"}"));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MemberShipDialog);
        Dialog push = ShadowDialog.getLatestDialog();
        Button connect = push.findViewById(R.id.push_dialog_determine_btn);
        assertEquals("接通", connect.getText().toString());
        connect.performClick();
        assertEquals(RescueLiveActivity.class.getName(), waitForCall(home).intent.getComponent().getClassName());
    }

    @Test
    public void memberPushForTheDefaultTerminalOpensRoadRescueAndNoOtherTerminals() {
        HomePageActivity home = home();
        // The same openVip push is sent first for another IMEI and then for T1. Only the push for
        // the default terminal T1 may unlock road rescue, so after the first push the click still
        // gives NotVIPDialog.
        String content = "{\"success\":true,\"RoadRescue\":true,\"PMD\":false,\"imei\":\"%s\"}";
        for (String imei : new String[]{"860000000000002", T1}) {
            home.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(home.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, String.format(content, imei))
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"openVip\"}"));
            // Idling lets the receiver handle the push before the road rescue click is checked.
            shadowOf(Looper.getMainLooper()).idle();
            click(home, R.id.rl_roadrescue);
            if (!T1.equals(imei)) {
                assertTrue(ShadowDialog.getLatestDialog() instanceof NotVIPDialog);
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertEquals(RoadRescueLiveActivity.class.getName(), waitForCall(home).intent.getComponent().getClassName());
    }
}
