/*
 * Tests the hot update of the JS bundle. A GatewayServer on HTTPS answers with a js entry of
 * version 1.0.1 and serves bundle.zip. The default HTTPS socket factory is replaced with one that
 * trusts the gateway's certificate and is put back after each test. The tests cover a full update
 * that is unzipped, recorded and loaded at the next start; a failed download and an unreadable
 * zip; an old bundle removed after an app upgrade; and copyPatchImgs with a folder among its
 * files.
 */
package com.bellavo.wmstms.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.communicate.UpdateModule;
import com.facebook.react.ReactNativeHost;
import com.soldavan.rnhotsdk.utils.FileUtils;
import com.soldavan.rnhotsdk.utils.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import gateway.GatewayServer;

/**
 * Job 11: UpdateModule.jsBundleUpdate. RNHotKit's gateway host names lead to 127.0.0.1 (the hosts file
 * of surefire's argLine), where the gateway stand-in answers over HTTPS with the certificate of
 * stubs/gateway/gateway-tls.p12 and serves the zip. The JDK's own TLS runs the HTTPS (Conscrypt,
 * which Robolectric installs first, breaks its start).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JsBundleUpdateTest {
    private static final File KEYSTORE = new File("stubs/gateway/gateway-tls.p12");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The JVM's default factory is saved so that tearDown can restore it and later tests do not
     * keep this test's trust store.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private File zip;
    private GatewayServer gateway;
    private UpdateModule module;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFile();
        Files.write(data.toPath(), ("{\"js\":{\"version\":\"1.0.1\",\"file\":\"bundle.zip\",\"desc\":\"页面更新\","
                + "\"isForceUpdate\":true,\"isHotUpdate\":true}}").getBytes(UTF_8));
        // The zip is only named here; each test either writes it or leaves it missing.
        zip = new File(tmp.newFolder(), "bundle.zip");
        // Passing the keystore makes the gateway serve HTTPS, on a free port chosen by port 0.
        gateway = GatewayServer.start(0, data, zip.getParentFile(), KEYSTORE);

        // The same PKCS12 file that the gateway uses is loaded as a trust store, so the client
        // accepts the gateway's certificate.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        // The factory is set as the JVM-wide default, so connections that the module opens by
        // itself use it with no change to the module.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        Robolectric.buildActivity(MainActivity.class).setup();
        module = (UpdateModule) MainApplication.instance.getReactNativeHost().getNativeModule("UpdateModule");
    }

    @After
    public void tearDown() {
        gateway.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    @Test
    public void bundleIsUnzippedRecordedAndLoadedAtNextStart() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name is the file that must appear under hotload in the files folder, as
            // checked below.
            out.putNextEntry(new ZipEntry("index.android.jsbundle"));
            out.write("__d(\"1.0.1\")".getBytes(UTF_8));
        }
        // A null env is the first case and must end in the logged error; the next call then uses a
        // real env name.
        module.jsBundleUpdate(null, "7", "o1", "10.0.0.2");
        assertTrue(ShadowLog.getLogsForTag("rn_hotsdk").stream().anyMatch(l -> l.msg.equals("error:  env:null")));

        module.jsBundleUpdate("sit", "7", "o1", "10.0.0.2");
        // The update finishes asynchronously, so the test waits until the module reports the new
        // bundle version.
        AppUpdateTest.await(() -> "1.0.1".equals(module.jsBundleVersion()));
        File bundle = new File(MainApplication.instance.getFilesDir(), "hotload/index.android.jsbundle");
        assertEquals("__d(\"1.0.1\")", new String(Files.readAllBytes(bundle.toPath()), UTF_8));

        // the next start: the host makes its context and modules anew and loads the downloaded bundle
        ReactNativeHost host = MainApplication.instance.getReactNativeHost();
        // Clearing the modules and setting the host's reactContext to null by reflection makes the
        // next setup build them anew, as a cold start would.
        host.getNativeModules().clear();
        ReflectionHelpers.setField(host, "reactContext", null);
        // The logs are cleared so that the first ReactNativeHost line comes from this start.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("ReactNativeHost").get(0).msg.startsWith("loading JS bundle: " + bundle));
    }

    @Test
    public void failedDownloadAndUnreadableZipReachOnError() throws Exception {
        module.jsBundleUpdate("prod", "7", "o1", "10.0.0.2"); // no zip yet: the download fails
        // The failure is awaited in MainApplication's log, and the logged message must name the
        // zip.
        AppUpdateTest.await(() -> ShadowLog.getLogsForTag("MainApplication").stream()
                .anyMatch(l -> l.msg.contains("failed: ") && l.msg.contains("bundle.zip")));

        // Plain text under the zip's name downloads but cannot be unzipped, so the version must
        // stay at 0.0.0.
        Files.write(zip.toPath(), "not a zip".getBytes(UTF_8));
        module.jsBundleUpdate("prod", "7", "o1", "10.0.0.2");
        AppUpdateTest.await(() -> ShadowLog.getLogsForTag("MainApplication").stream()
                .anyMatch(l -> l.msg.contains("解压失败")));
        assertEquals("0.0.0", module.jsBundleVersion());
    }

    @Test
    public void appUpgradeDropsTheOldBundle() throws Exception {
        MainApplication app = MainApplication.instance;
        // The installed version name is raised to 1.10.0 while the stored one stays 1.9.0, so the
        // two no longer match when the update runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        SPHelper.Companion.writeVersionName(app, "1.9.0");
        File bundle = new File(app.getFilesDir(), "hotload/index.android.jsbundle");
        bundle.getParentFile().mkdirs();
        // An empty file is enough, because only whether the bundle still exists is checked.
        bundle.createNewFile();
        module.jsBundleUpdate("prod", "7", "o1", "10.0.0.2");
        // The stored version reaching 1.10.0 shows that the upgrade check has run, and after that
        // the old bundle must be gone.
        AppUpdateTest.await(() -> "1.10.0".equals(SPHelper.Companion.readVersionName(app)));
        assertFalse(bundle.exists());
    }

    @Test
    public void copyPatchImgsSkipsWhatItCannotOpen() throws Exception {
        File src = tmp.newFolder("src"), dest = tmp.newFolder("dest");
        Files.write(new File(src, "a.png").toPath(), "png".getBytes(UTF_8));
        // A sub folder sits beside the file; the copy must get past it and still copy a.png.
        new File(src, "sub").mkdir();
        FileUtils.Companion.copyPatchImgs(src + File.separator, dest + File.separator);
        assertEquals("png", new String(Files.readAllBytes(new File(dest, "a.png").toPath()), UTF_8));
    }
}
