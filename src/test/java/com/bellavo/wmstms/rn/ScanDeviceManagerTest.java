/*
 * Checks the scanner module from broadcast to JS. After init, a decode broadcast in the scanner's
 * format must reach JS as an isDeviceRF emit followed by a DeviceCodeMsg emit. destroyCamera must
 * then broadcast the same action that the scan view test uses to destroy its camera.
 */
package com.bellavo.wmstms.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.facebook.react.ReactNativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceManagerTest {
    @Test
    public void scanBroadcastEmitsDeviceCodeMsg() {
        // The brand is set before the activity and its modules are created, so anything built
        // during setup already sees it.
        ShadowBuild.setBrand("qcom");
        Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = MainApplication.instance;
        ReactNativeHost host = app.getReactNativeHost();
        ScanDeviceManager module = (ScanDeviceManager) host.getNativeModule("ScanDeviceManager");
        // init runs before the broadcast is sent, and the emits below are expected only after it.
        module.init();
        // the scanner's part: its broadcast, 13 of the 15 bytes are the code
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "6901234567892\0\0".getBytes()).putExtra("length", 13));
        // Broadcast receivers run on the main looper, so idling the looper delivers the intent.
        shadowOf(Looper.getMainLooper()).idle();
        String calls = "";
        // All JS calls are joined into one string so that the two emits can be checked as adjacent
        // and in order.
        for (Object[] call : host.getReactContext().jsCalls) {
            calls += Arrays.toString(call);
        }
        // Passing the joined calls as the message prints the whole call log if the check fails.
        assertTrue(calls, calls.contains("[emit, isDeviceRF, true][emit, DeviceCodeMsg, 6901234567892]"));

        module.destroyCamera();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.bellavo.wmstms.DESTROY_CAMERA", sent.get(sent.size() - 1).getAction());
    }
}
