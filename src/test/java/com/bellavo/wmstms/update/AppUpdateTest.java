/*
 * Tests UpdateModule's app update flow against a local GatewayServer, which answers update checks
 * with the JSON in a temp file and serves an APK from a temp folder. newest rewrites that JSON
 * before each check. fromJs calls the module on a thread with a Looper and then drains the main
 * looper. await polls a condition while idling the main looper. One test accepts the update dialog
 * and follows the download to the install intent, then checks getAppVersion and callPhone. The
 * other covers an app that is already up to date, an error reply from the service and a refused
 * connection.
 */
package com.bellavo.wmstms.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.communicate.UpdateModule;
import com.bellavo.wmstms.constant.AppConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import gateway.GatewayServer;

/** Job 10: UpdateModule.update against the gateway stand-in; getAppVersion; callPhone. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private GatewayServer gateway;
    private UpdateModule module;

    @Before
    public void setUp() throws Exception {
        // data holds the JSON that the gateway returns for update checks; it starts empty, and
        // newest fills it.
        data = tmp.newFile();
        File files = tmp.newFolder();
        // A 200,000-byte APK of random bytes from a fixed seed, so the length of the downloaded
        // file can be compared exactly.
        byte[] apk = new byte[200_000];
        new Random(7).nextBytes(apk);
        Files.write(new File(files, "wmstms-2.0.0.apk").toPath(), apk);
        // Port 0 lets the gateway pick a free port, which is read back through port() to build the
        // request URL.
        gateway = GatewayServer.start(0, data, files);
        Robolectric.buildActivity(MainActivity.class).setup();
        module = (UpdateModule) MainApplication.instance.getReactNativeHost().getNativeModule("UpdateModule");
        // AppConstant keeps the external storage folder of the first test; a device has only one
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstant.APP_ROOT_PATH).getParentFile().toPath());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * The file name matches the APK written in setUp. With isForceUpdate false, the test expects
     * the dialog's cancel button to be visible.
     */
    private void newest(String version) throws Exception {
        Files.write(data.toPath(), ("{\"app\":{\"version\":\"" + version + "\",\"file\":\"wmstms-2.0.0.apk\","
                + "\"desc\":\"修复若干问题\",\"isForceUpdate\":false}}").getBytes(UTF_8));
    }

    /** Calls the module as RN does, on its own module thread (which has a Looper). */
    private void fromJs(Runnable call) throws Exception {
        // The thread gets a Looper first, as the module's own thread would have. The join waits up
        // to 20 s, and the main looper is then idled so that posted dialogs and toasts appear.
        Thread t = new Thread(() -> { Looper.prepare(); call.run(); });
        t.start();
        t.join(20_000);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tries up to 200 times at 50 ms, about 10 s, idling the main looper each round. Null and
     * FALSE mean "not yet"; any other value is returned. This lets the same helper wait on boolean
     * checks and on values.
     */
    static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = check.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        newest("2.0.0");
        // 2.0.0 is newer than the 1.0.0 that getAppVersion reports below, so the update dialog is
        // shown.
        fromJs(() -> module.update(false, "7", "o1", "http://127.0.0.1:" + gateway.port() + "/request", "u1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());

        dialog.findViewById(R.id.btn_update_confirm).performClick();
        // The install intent is awaited because it arrives only after the download has finished.
        Intent install = await(() -> shadowOf(MainApplication.instance).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("UpdateHelper").stream().anyMatch(l -> l.msg.equals("onProgress：  100")));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI of the app's file provider, not as a
        // file path.
        assertEquals("content://com.bellavo.wmstms.fileprovider/download/wmstms-2.0.0.apk", install.getDataString());
        // The file is read from APP_ROOT_PATH plus DOWNLOAD_DIR, the same folder the other test
        // expects to be cleared.
        assertEquals(200_000, new File(AppConstant.APP_ROOT_PATH + AppConstant.DOWNLOAD_DIR, "wmstms-2.0.0.apk").length());

        String[] version = new String[1];
        // getAppVersion answers through a callback, so its value is awaited rather than read at
        // once.
        module.getAppVersion(args -> version[0] = (String) args[0]);
        assertEquals("1.0.0", await(() -> version[0]));
        // callPhone is expected to open the dialer with the number, not to place the call.
        module.callPhone("10086");
        Intent dial = shadowOf(MainApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void latestVersionAndServiceError() throws Exception {
        // 1.0.0 equals the installed version, so no dialog is shown and a toast reports that the
        // app is current.
        newest("1.0.0");
        // A leftover file in the download folder must be deleted once the check finds no newer
        // version.
        File old = new File(AppConstant.APP_ROOT_PATH + AppConstant.DOWNLOAD_DIR, "old.apk");
        old.getParentFile().mkdirs();
        old.createNewFile();
        fromJs(() -> module.update(true, "7", "o1", "http://127.0.0.1:" + gateway.port() + "/request", "u1"));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        await(() -> !old.exists());

        // A second server on a free port answers HTTP 200 with success false, so the error has to
        // be read from the body, not from the status.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            byte[] b = "{\"success\":false,\"error\":{\"code\":500,\"message\":\"down\"}}".getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        failing.start();
        fromJs(() -> module.update(true, "7", "o1", "http://127.0.0.1:" + failing.getAddress().getPort() + "/", "u1"));
        // Once this server has stopped, its port refuses connections, and the last call in this
        // test relies on that.
        failing.stop(0);
        assertEquals("更新检查服务异常", ShadowToast.getTextOfLatestToast());

        // a refused check request gets the same message
        ShadowToast.reset();
        fromJs(() -> module.update(true, "7", "o1", "http://127.0.0.1:" + failing.getAddress().getPort() + "/", "u1"));
        assertEquals("更新检查服务异常", ShadowToast.getTextOfLatestToast());
    }
}
