/*
 * Drives one continuous-scan view through its lifecycle under Robolectric. The activity is set up,
 * the host's "ScanContinuousView" manager builds a view with tag 7, and decoded strings are fed
 * into its ZXing camera by hand. The test then checks, in turn, the event sent to JS, the beep and
 * the 200 ms vibration, the pause after a hit, the effect of pausing and resuming the activity,
 * and the broadcast that destroys the camera. Each step starts from the state the step before it
 * left, so their order matters.
 */
package com.bellavo.wmstms.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.yipin.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanContinuousViewManagerTest {
    @Test
    public void decodedCodeEmitsTopChangeBeepsAndScansAgain() throws Exception {
        ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class).setup();
        ReactNativeHost host = MainApplication.instance.getReactNativeHost();
        // The tag 7 given here is the target id that the emitted event must carry.
        View view = host.getViewManager("ScanContinuousView")
                .createView(7, new ThemedReactContext(host.getReactContext(), ac.get()));
        ZXingView camera = view.findViewById(R.id.zxing_view);

        // t0 is taken before the first decode, so the wait below is measured from the hit that
        // switched spotting off.
        long t0 = System.currentTimeMillis();
        // The return value tells whether the view took the decode, and the test reads false as
        // spotting being off.
        assertTrue(camera.onPreviewDecoded("QR-1"));
        List<Object[]> calls = host.getReactContext().jsCalls;
        // Only the newest JS call is checked, because setting up the activity may already have
        // made other calls.
        Object[] last = calls.get(calls.size() - 1);
        assertEquals("receiveEvent", last[0]);
        assertEquals(7, last[1]);
        assertEquals("topChange", last[2]);
        assertEquals(Collections.singletonMap("msg", "QR-1"), ((JavaOnlyMap) last[3]).toHashMap());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        Vibrator vibrator = (Vibrator) ac.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // spotting is off until the 800 ms timer turns it on again
        assertFalse(camera.onPreviewDecoded("QR-2"));
        // Polls every 20 ms until a decode is taken again, and fails if that takes 5 s or more.
        while (!camera.onPreviewDecoded("QR-2")) {
            assertTrue(System.currentTimeMillis() - t0 < 5000);
            Thread.sleep(20);
        }
        // The decode that is taken must come at least 800 ms after t0, so the timer may not fire
        // early.
        assertTrue(System.currentTimeMillis() - t0 >= 800);

        // Pausing the activity must stop the camera from taking decodes, and resuming must let it
        // take them again at once.
        ac.pause();
        assertFalse(camera.onPreviewDecoded("QR-3"));
        ac.resume();
        assertTrue(camera.onPreviewDecoded("QR-3"));

        // The broadcast is delivered on the main looper, so the looper is idled before the camera
        // is checked.
        MainApplication.instance.sendBroadcast(new Intent("com.bellavo.wmstms.DESTROY_CAMERA"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.onPreviewDecoded("QR-4"));
        // After the broadcast has already destroyed the camera, tearing the activity down must
        // still leave exactly one onDestroy log from ZXingView, so the two teardown paths may not
        // both destroy it.
        ac.pause().stop().destroy();
        long destroys = ShadowLog.getLogsForTag("ZXingView").stream()
                .filter(l -> l.msg.equals("onDestroy")).count();
        assertEquals(1, destroys);
    }
}
