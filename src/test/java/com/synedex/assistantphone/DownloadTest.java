/*
 * Tests OkHttpManager.downLoadFile against stubbed endpoints, writing into a temporary folder that
 * is new for each test. An HTTP error page and a cut-off body must both report failure and leave
 * no file. Two downloads started together must each get exactly one callback on their own
 * listener. Callbacks arrive off the test thread, so the tests poll an Outcome's fields.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synedex.assistantphone.data.http.HttpConfig;
import com.synedex.assistantphone.data.http.frame.OkHttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import stub.server.StubServers;

public class DownloadTest extends AppTestBase {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Keeps what the download reported ("ok" or "failed") and how often. */
    private static class Outcome implements OkHttpManager.DownLoadListener {
        /**
         * Volatile, so writes made on the callback thread are seen by waitUntil polling on the
         * test thread.
         */
        volatile String result;
        volatile int calls;

        @Override
        public void onSuccess(String msg) {
            result = "ok";
            calls++;
        }

        @Override
        public void onFailed(String msg) {
            result = "failed";
            calls++;
        }
    }

    private Outcome download(String name, String url) {
        Outcome outcome = new Outcome();
        // The target directory is the temporary folder's root, so the existence checks below look
        // in the same place.
        OkHttpManager.getInstance().downLoadFile(false, name, url, dir.getRoot().getPath(), outcome);
        return outcome;
    }

    @Test
    public void anErrorPageOrACutAnswerFailsAndLeavesNoFile() {
        // Existing endpoints serve as download URLs: LOG_OUT_URL answers with a 500 HTML page, and
        // USER_LIST answers 200 with the last flag set, which the test treats as the cut-off case.
        StubServers.answer(HttpConfig.LOG_OUT_URL, 500, "<html>服务器错误</html>", false);
        StubServers.answer(HttpConfig.USER_LIST, 200, "partial body", true);
        Outcome error = download("error.bin", HttpConfig.LOG_OUT_URL);
        Outcome cut = download("cut.bin", HttpConfig.USER_LIST);
        waitUntil(() -> error.result != null && cut.result != null);
        assertEquals("failed", error.result);
        assertEquals("failed", cut.result);
        assertFalse(new File(dir.getRoot(), "error.bin").exists());
        assertFalse(new File(dir.getRoot(), "cut.bin").exists());
    }

    @Test
    public void twoDownloadsStartedTogetherEachTellTheirOwnCaller() {
        Outcome first = download("a.json", HttpConfig.HEARTBEAT_INTERVAL);
        Outcome second = download("b.json", HttpConfig.HEARTBEAT_INTERVAL);
        waitUntil(() -> first.result != null && second.result != null);
        // The extra wait after both results arrive gives a late second callback time to show up in
        // calls.
        settle(200);
        assertEquals("ok", first.result);
        assertEquals(1, first.calls);
        assertEquals(1, second.calls);
        assertTrue(new File(dir.getRoot(), "a.json").length() > 0);
    }
}
