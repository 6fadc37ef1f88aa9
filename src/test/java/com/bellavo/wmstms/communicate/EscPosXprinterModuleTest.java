/*
 * Tests the RNXprinterYP module the way JS calls it: call invokes methods by reflection with a
 * Promise appended and returns what was resolved or the reject code. One test connects to a local
 * socket on port 9100 and checks the logged connect steps and one CPCL job per pushed image. The
 * other checks the reject codes for no printer, no Bluetooth and Bluetooth off, then the
 * paired-device list, and that pushImage with the given string resolves false.
 */
package com.bellavo.wmstms.communicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.util.Base64;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EscPosXprinterModuleTest {
    private EscPosXprinterModule module;

    /** What JS gets: the resolved value, or the reject code. */
    static class P implements Promise {
        Object value;
        public void resolve(Object v) { value = v; }
        public void reject(String code, String msg) { value = code; }
    }

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        module = (EscPosXprinterModule) MainApplication.instance.getReactNativeHost().getNativeModule("RNXprinterYP");
    }

    private Object call(String name, Object... args) throws Exception {
        P p = new P();
        // Every declared method with that name is invoked, overloads included, and all of them
        // share one P, so the last one to answer sets the result.
        for (Method m : EscPosXprinterModule.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                // The Promise always goes last, after the given arguments, matching the parameter
                // order these calls rely on.
                Object[] a = new Object[args.length + 1];
                System.arraycopy(args, 0, a, 0, args.length);
                a[args.length] = p;
                m.setAccessible(true); // as RN calls a @ReactMethod
                m.invoke(module, a);
            }
        }
        return p.value;
    }

    /**
     * Encodes a blank w×h ARGB bitmap as PNG in base64 without line breaks, the form in which
     * pushImage takes images here.
     */
    private static String png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static String logs(String tag) {
        // Joins every message logged under the tag with |, so a whole sequence of steps can be
        // compared as one string.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("|"));
    }

    @Test
    public void connectsAndPrintsEachImageAsCpclJob() throws Exception {
        try (ServerSocket printer = new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"))) {
            assertEquals(true, call("connectPrinter", "127.0.0.1"));
            // The connection completes on another thread, so the test waits up to 250 × 20 ms,
            // five seconds, for the success log.
            for (int i = 0; i < 250 && !logs("RNXprinterYP").contains("CONNECT_SUCCESS"); i++) {
                Thread.sleep(20);
            }
            assertEquals("RNXNetprinter alloc|POSConnect.CONNECT_SUCCESS", logs("RNXprinterYP"));
            assertEquals(true, call("isConnect"));
            ReadableArray images = JavaOnlyArray.of(png(1000, 333), png(200, 80));
            assertEquals(true, call("pushImage", images, 384, 0, 0));
            // Worked example: the 1000×333 image is scaled to the 384-dot width, 333 × 384 / 1000
            // ≈ 127 rows, and 384 dots pack into 48 bytes per row. The 200×80 image is already
            // narrower, stays 200×80, and takes 25 bytes per row.
            String job = "! 0 200 200 384 1|PAGE-WIDTH 384|SPEED 5|";
            assertEquals(job + "EG 48 127 0 0 (384x127 dots)|PRINT|" + job + "EG 25 80 0 0 (200x80 dots)|PRINT",
                    logs("CPCLPrinter"));
            assertEquals(true, call("disconnectPrinter"));
        }
    }

    @Test
    public void rejectsWithoutPrinterOrBluetooth() throws Exception {
        // Disconnecting before any connect rejects with -105.
        assertEquals("-105", call("disconnectPrinter"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("-100", call("getDeviceList"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(false);
        assertEquals("-103", call("getDeviceList"));
        adapter.setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("LabelPrinter");
        adapter.setBondedDevices(Collections.singleton(device));
        // Each bonded device is returned as a map of its address and name.
        assertEquals("[{address=00:11:22:33:44:55, name=LabelPrinter}]", ((JavaOnlyArray) call("getDeviceList")).toArrayList().toString());

        assertEquals(false, call("pushImage", JavaOnlyArray.of("bm90IGFuIGltYWdl"), 384, 0, 0));
    }
}
