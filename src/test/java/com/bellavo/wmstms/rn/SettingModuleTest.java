/*
 * Tests two native modules and the HawkSave store against Robolectric shadows. getLoc is driven
 * through its answer codes by toggling location providers, granting permissions and setting a last
 * known fix. isInstall is checked before and after a package is installed. HawkSave's defaults are
 * pinned, along with which values removeAllInfo keeps. Each test sets up the activity first so
 * that MainApplication.instance and its host exist.
 */
package com.bellavo.wmstms.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.api.db.HawkSave;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingModuleTest {
    /**
     * A minimal promise that keeps the last resolved value, or the code and message joined into
     * one string on reject, so a test can compare a single value.
     */
    static class P implements Promise {
        Object value;

        public void resolve(Object v) {
            value = v;
        }

        public void reject(String code, String msg) {
            value = code + msg;
        }
    }

    private static ReactNativeHost start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return MainApplication.instance.getReactNativeHost();
    }

    /**
     * Calls getLoc with a fresh promise and reads one key of the resolved map; the cast fails if
     * getLoc resolves with anything other than a JavaOnlyMap.
     */
    private static Object code(SettingModule module, String key) {
        P p = new P();
        module.getLoc(p);
        return ((JavaOnlyMap) p.value).toHashMap().get(key);
    }

    @Test
    public void getLocAnswersItsFourCodes() {
        SettingModule module = (SettingModule) start().getNativeModule("SettingModule");
        MainApplication app = MainApplication.instance;
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        // The cases build on each other in order: no provider, then a provider without
        // permissions, then permissions without a fix, then a fix. The code goes 2, 1, 3, 0 as
        // each condition is met.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(2, code(module, "code"));

        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(1, code(module, "code"));

        // Fine and coarse location are granted together, so this test does not tell which of the
        // two getLoc needs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(3, code(module, "code"));

        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLongitude(120.1);
        loc.setLatitude(30.2);
        // The fix is put on the network provider, which is the only provider enabled at this
        // point.
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        assertEquals(0, code(module, "code"));
        // The location comes back as a list, with longitude first and latitude second.
        assertEquals(Arrays.asList(120.1, 30.2), code(module, "location"));
    }

    @Test
    public void isInstallAsksThePackageManager() {
        ThdNavModule module = (ThdNavModule) start().getNativeModule("ThdNavModule");
        P p = new P();
        // One promise is reused for both calls, so each assert sees only the latest resolve.
        module.isInstall("com.example.absent", p);
        assertEquals(false, p.value);

        PackageInfo nav = new PackageInfo();
        nav.packageName = "com.example.navigation";
        // Installing the package through the package manager shadow is enough for isInstall to
        // answer true.
        shadowOf(MainApplication.instance.getPackageManager()).installPackage(nav);
        module.isInstall("com.example.navigation", p);
        assertEquals(true, p.value);
    }

    @Test
    public void hawkSaveDefaultsAndRemoveAllInfoKeepsLocationTypeAndPaperHeight() {
        HawkSave save = HawkSave.getInstance();
        assertEquals(34, save.getPaperHeight());
        assertEquals(0, save.getLocationType());
        assertEquals("", save.getImageToken());
        assertEquals(0, save.getBusinessType());

        // Each value saved here differs from its default, so the reads after removeAllInfo show
        // which values were reset.
        save.savePaperHeight(40);
        save.saveLocationType(2);
        save.saveImageToken("tok");
        save.savePrinterName("P1");
        save.savePrinterSetting(1);
        // removeAllInfo must keep paper height and location type, and reset the image token,
        // printer name and printer setting.
        save.removeAllInfo();
        assertEquals(40, save.getPaperHeight());
        assertEquals(2, save.getLocationType());
        assertEquals("", save.getImageToken());
        assertNull(save.getPrinterName());
        assertEquals(0, save.getPrinterSetting());
    }
}
