/*
 * Drives the printer screens end to end under Robolectric. Native modules start the activities,
 * next opens each started intent as the system would, and taps and scanner broadcasts work the UI.
 * What the printer SDK draws is read back from its log tag. The printer choice and paper height
 * come from HawkSave, written by saved or by the settings screen. waitFor awaits work done off the
 * main thread. The label test also queries goods from a local gateway stub on the shared port.
 */
package com.bellavo.wmstms.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.api.db.HawkSave;
import com.bellavo.wmstms.communicate.BluetoothModule;
import com.bellavo.wmstms.communicate.BoxStickersModule;
import com.bellavo.wmstms.communicate.FreshSheetModule;
import com.bellavo.wmstms.communicate.QutailySheetModule;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import zpSDK.zpSDK.zpBluetoothPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrinterScreensTest {
    static final String ADDR = "00:11:22:33:44:55";
    ReactNativeHost host;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        host = MainApplication.instance.getReactNativeHost();
        // A single bonded device named QR-386A at ADDR, the same address that saved stores.
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(ADDR);
        shadowOf(d).setName("QR-386A");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
    }

    /**
     * Stores printer setting 1, ADDR and a paper height, which the screens accept as a configured
     * printer. The first-use test skips this step, so its setting starts at 0.
     */
    static void saved(int height) {
        HawkSave.getInstance().savePrinterSetting(1);
        HawkSave.getInstance().savePrinterAddress(ADDR);
        HawkSave.getInstance().savePaperHeight(height);
    }

    static void idle() {
        // Advances the main looper's clock by 500 ms and runs the delayed messages that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Up to 100 rounds of 50 ms, five seconds in all. The closing assertion makes a timeout
        // fail the test at the line that called waitFor.
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    static List<String> printed() {
        List<String> r = new ArrayList<>();
        // count matches substrings of these lines, so a coordinate and its text can be checked
        // together.
        ShadowLog.getLogsForTag(zpBluetoothPrinter.TAG).forEach(l -> r.add(l.msg));
        return r;
    }

    static long count(String part) {
        return printed().stream().filter(s -> s.contains(part)).count();
    }

    /** Opens the screen last started, as the system would. */
    static <T extends Activity> T next(Class<T> c) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the started intent names class c; the built activity then receives that
        // intent, extras included.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Taps a view; confirm taps are spaced out for AppUtility.isFastClick. */
    static void tap(Activity a, int id) throws InterruptedException {
        // Only these two ids wait, 1.1 s each; other taps go through at once.
        if (id == R.id.btn_confirm || id == R.id.rl_printer_test) Thread.sleep(1100);
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void labelsAreQueriedAddedDeletedAndPrinted() throws Exception {
        saved(40);
        // GwApi reads the URL once per run, so every test uses the same port (as GwApiTest does)
        GatewayServer gw = GatewayServer.start(18631, new File("stubs/gateway/gateway-data.json"), new File("."));
        HttpConfig.BASE_URL_GT = "http://127.0.0.1:18631";
        try {
            BluetoothModule module = (BluetoothModule) host.getNativeModule("BluetoothModule");
            List<Object> back = new ArrayList<>();
            // The callback collects the first value of each answer. The test's end expects true
            // now, and false after the host is destroyed.
            module.startActivity(a -> back.add(a[0]));
            PrinterActivity p = next(PrinterActivity.class);
            ListView goods = p.findViewById(R.id.list_goods_info);
            ListView wait = p.findViewById(R.id.list_wait_printer);

            // typed code -> goodsCode; pick it twice
            for (int n = 0; n < 2; n++) {
                ((EditText) p.findViewById(R.id.edt_goods_info)).setText("100231");
                tap(p, R.id.img_search);
                waitFor(() -> goods.getVisibility() == View.VISIBLE);
                // Picks the first search result. The second pick of the same goods only raises the
                // toast checked below and adds no row.
                goods.performItemClick(goods.getChildAt(0), 0, 0);
                idle();
            }
            assertEquals("此商品已经添加进待打印列表", ShadowToast.getTextOfLatestToast());
            // scanned name -> goodsName
            p.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", "苹果"));
            waitFor(() -> goods.getVisibility() == View.VISIBLE);
            goods.performItemClick(goods.getChildAt(0), 0, 0);
            idle();
            // Two rows: the typed goods and the one found by name, with the duplicate left out.
            assertEquals(2, wait.getAdapter().getCount());
            // handheld scanner: an empty result, then a code as bytes
            p.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", ""));
            idle();
            assertEquals("解码失败！", ShadowToast.getTextOfLatestToast());
            // This scanner broadcast carries the code as bytes with a length, and it fills the
            // search box before querying.
            p.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", "6907654321018".getBytes()).putExtra("length", 13));
            idle();
            assertEquals("6907654321018", text(p, R.id.edt_goods_info));
            // Waits until the gateway has seen the code from the byte scan, then checks that the
            // earlier searches sent their fields too.
            waitFor(() -> gw.requests().toString().contains("\"goodsCode\":\"6907654321018\""));
            String bodies = gw.requests().toString();
            assertTrue(bodies, bodies.contains("\"goodsCode\":\"100231\"") && bodies.contains("\"goodsName\":\"苹果\""));

            // delete the first row; the other keeps its height and prints twice
            wait.getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
            idle();
            assertEquals(1, wait.getAdapter().getCount());
            assertTrue(wait.getChildAt(0).getHeight() > 0);
            ((EditText) wait.getChildAt(0).findViewById(R.id.edt_item_printer_count)).setText("2");
            tap(p, R.id.btn_confirm);
            // Printing runs off the main thread. Each log line containing "print " is one page, so
            // a copy count of 2 gives two pages.
            waitFor(() -> count("print ") == 2);
            assertEquals(2, count("drawBarCode 60,50 type=128 rotate=false w=3 h=60 6907654321018"));
            assertEquals(2, count("60,160 size=2 rotate=0 bold=0 红富士苹果 1kg"));
            assertEquals(2, count("60,190 size=2 rotate=0 bold=0 数量： 1kg"));
            assertEquals(2, count("pageSetup 668x400"));
            // No line may carry this code once its row is deleted.
            assertEquals(0, count("6901234567892"));

            // the title bar's settings area opens the settings of this screen
            p.findViewById(R.id.title_right_layout).performClick();
            // Leaving the settings screen starts PrinterActivity again.
            next(PrinterSettingActivity.class).findViewById(R.id.title_left_layout).performClick();
            assertEquals(PrinterActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            // After the host is destroyed, startActivity answers false.
            host.getReactContext().onHostDestroy();
            module.startActivity(a -> back.add(a[0]));
            assertEquals(List.of(true, false), back);
        } finally {
            gw.stop();
        }
    }

    @Test
    public void firstUseGoesToSettingsWhichSavesAndReturns() throws Exception {
        ((BluetoothModule) host.getNativeModule("BluetoothModule")).startActivity(a -> { });
        // With nothing saved, the printer screen sends the user on to settings with type printer,
        // and settings then starts the system Bluetooth settings; the test takes that last intent
        // and drops it.
        next(PrinterActivity.class);
        PrinterSettingActivity s = next(PrinterSettingActivity.class);
        assertEquals("printer", s.getIntent().getStringExtra("type"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // system Bluetooth settings

        // the list was opened once before the pairing changed
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = bt.getBondedDevices();
        // Swapping the bonded set between the two taps checks that the second tap reads the
        // pairing afresh rather than reusing the first list, so row 0 is QR-386A again.
        shadowOf(bt).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")));
        tap(s, R.id.img);
        shadowOf(bt).setBondedDevices(paired);
        tap(s, R.id.img);
        ListView devices = s.findViewById(R.id.list_view);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertEquals("QR-386A", text(s, R.id.edt_default_printer));

        ((EditText) s.findViewById(R.id.edit_printer_paper)).setText("20");
        // 20 is below the 30 mm minimum: a toast shows, and nothing is saved, so the setting stays
        // 0.
        tap(s, R.id.btn_confirm_setting);
        assertEquals("打印纸高度最少30mm", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HawkSave.getInstance().getPrinterSetting());

        // A test print works before anything is saved and draws the test text at 60,180.
        tap(s, R.id.rl_printer_test);
        waitFor(() -> count("print ") == 1);
        assertEquals(1, count("drawText 60,180 size=2 rotate=0 bold=0 打印测试"));

        ((EditText) s.findViewById(R.id.edit_printer_paper)).setText("40");
        // 40 passes. Saving stores setting 1, the name, the address and the height, reopens the
        // printer screen showing that name, and finishes the settings screen.
        tap(s, R.id.btn_confirm_setting);
        assertEquals(1, HawkSave.getInstance().getPrinterSetting());
        assertEquals("QR-386A", HawkSave.getInstance().getPrinterName());
        assertEquals(ADDR, HawkSave.getInstance().getPrinterAddress());
        assertEquals(40, HawkSave.getInstance().getPaperHeight());
        assertEquals("QR-386A", text(next(PrinterActivity.class), R.id.edt_printer));
        assertTrue(s.isFinishing());
    }

    @Test
    public void boxStickersShowTheValuesAndPrintNumberedCopies() throws Exception {
        saved(34);
        ((BoxStickersModule) host.getNativeModule("BoxStickersModule")).startActivity("SH001", "鲜果仓", "XG", "3");
        // The module's fourth argument is the copy count, shown as 3 and printed as three pages.
        PrinterBoxStickersActivity b = next(PrinterBoxStickersActivity.class);
        assertEquals("SH001鲜果仓XG3", text(b, R.id.tv_code) + text(b, R.id.tv_name) + text(b, R.id.tv_abbr)
                + text(b, R.id.tv_printer_count));
        tap(b, R.id.btn_confirm);
        waitFor(() -> count("print ") == 3);
        assertEquals(3, count("drawBarCode 20,30 type=128 rotate=false w=3 h=60 SH001"));
        assertEquals(3, count("drawText 20,130 size=2 rotate=0 bold=0 鲜果仓"));
        assertEquals(3, count("drawText 20,160 size=2 rotate=0 bold=0 XG"));
        // Each copy carries its own number from 1 to 3, and each number appears exactly once.
        for (int i = 1; i <= 3; i++) {
            assertEquals(1, count("drawText 20,190 size=2 rotate=0 bold=0 打印次数  " + i));
        }
    }

    @Test
    public void sheetsShowTheFirstRowAndPrintEveryRowOnOnePage() throws Exception {
        saved(34);
        // printTimes and free are doubles, the type in which JS numbers arrive, and the screens
        // show them as 2 and 1.
        JavaOnlyArray rows = new JavaOnlyArray();
        for (String order : new String[]{"R1", "R2"}) {
            rows.pushMap(JavaOnlyMap.from(Map.of("orderCode", order, "vendor", "V", "vendorName", "V",
                    "skuName", "苹果", "printTimes", 2.0, "free", 1.0)));
        }
        ((FreshSheetModule) host.getNativeModule("FreshSheetModule")).startActivity(rows);
        PrinterFreshSheetActivity f = next(PrinterFreshSheetActivity.class);
        ((QutailySheetModule) host.getNativeModule("QutailySheetModule")).startActivity(rows);
        PrinterQutailySheetActivity q = next(PrinterQutailySheetActivity.class);
        // The fields show only the first row's values.
        assertEquals("R1 2 V", text(f, R.id.orderCode) + " " + text(f, R.id.tv_printer_count) + " " + text(f, R.id.vendor));
        assertEquals("R1 2 1", text(q, R.id.orderCode) + " " + text(q, R.id.tv_printer_count) + " " + text(q, R.id.free));

        tap(f, R.id.btn_confirm);
        // Every row goes onto one page, so each screen adds exactly one print line.
        waitFor(() -> count("print ") == 1);
        tap(q, R.id.btn_confirm);
        waitFor(() -> count("print ") == 2);
        // Worked example: R2's lines sit 952 dots below R1's (1042 − 90), and 2 rows × 952 gives
        // the 1904-dot page height.
        assertEquals(2, count("pageSetup 668x1904"));
        assertEquals(1, count("20,90 size=2 rotate=0 bold=0 收货单: R1"));
        assertEquals(1, count("20,1042 size=2 rotate=0 bold=0 收货单: R2"));
        // The title is drawn bold, at 240,992, only once across the two pages.
        assertEquals(1, count("240,992 size=2 rotate=0 bold=1 验收单"));
        assertEquals(2, count("是否赠品: 是"));
    }
}
