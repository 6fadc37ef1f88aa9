/*
 * Starts MainActivity under Robolectric and checks what launch sets up: the exact set of native
 * module names the React Native host registers, the ScanContinuousView view manager, the activity
 * the application tracks as current, the JS component name and a built Hawk store.
 */
package com.bellavo.wmstms;

import com.facebook.react.ReactNativeHost;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startRegistersEveryModuleAndTracksTheScreenInFront() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactNativeHost host = MainApplication.instance.getReactNativeHost();

        // The names are compared as sets, so their order does not matter, but any added or missing
        // module fails the test.
        assertEquals(new HashSet<>(Arrays.asList("UpdateModule", "BluetoothModule", "BoxStickersModule",
                        "RNXprinterYP", "FreshSheetModule", "GT3GeetestUtils", "QutailySheetModule",
                        "ScanDeviceManager", "SettingModule", "ThdNavModule", "PushModule")),
                host.getNativeModules().keySet());
        assertNotNull(host.getViewManager("ScanContinuousView"));
        assertSame(activity, MainApplication.instance.getCurrentActivity());
        assertEquals("wmstms", activity.getMainComponentName());
        assertTrue(Hawk.isBuilt());
    }
}
