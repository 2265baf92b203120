/*
 * Base for Robolectric tests that run the app's screens against the servers in StubServers. The
 * servers start once per class; before each test they are reset and ANDROID_ID is set, and after
 * each test the app's WebSocket is closed. The helpers poll the main looper because server answers
 * arrive on other threads. logIn walks the real login screen from the code request to the home
 * page.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.synedex.assistantphone.home.HomePageActivity;
import com.synedex.assistantphone.register.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServers;

/**
 * Drives the app's screens under Robolectric against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String OWNER = "13800000001";
    protected static final String T1 = "860000000000001";

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Before
    public void resetServers() {
        StubServers.reset();
        // NetworkUtil.getImei reads this ANDROID_ID, so every test sends the same phone code.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Sockets of an earlier test must not reach the next test's application. */
    @After
    public void closeWebSocket() {
        BaseApplication.getInstance().closeWebSocket();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit. Every 20 ms the queued main-looper tasks run, so handler messages and
        // toasts posted from server threads get processed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for answers that must not come. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // millis must stay under the ten-second limit of waitUntil, or the wait fails with "timed
        // out".
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void waitForToast(String text) {
        // Only the most recent toast counts, so a later toast hides an earlier match.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so the following get both returns and consumes it.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick calls the view's OnClickListener directly, so LoginActivity.onClick runs on
        // this thread.
        view.performClick();
    }

    /** Opens the home page with the runtime permissions already granted. */
    protected static HomePageActivity openHome() {
        // Granted before the activity is built, so the home page's permission checks already pass
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Logs in through the login screen as a person would; returns the login screen. */
    protected static LoginActivity logIn(String mobile) {
        // setup runs create through resume; if a login mobile and a terminal are already saved,
        // onCreate may start an auto-login as well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        // The code comes from StubServers for this mobile, so the login request passes the
        // server's check.
        type(login, R.id.et_code, StubServers.smsCode(mobile));
        click(login, R.id.btn_login);
        Intent home = waitForStarted(login);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        return login;
    }
}
