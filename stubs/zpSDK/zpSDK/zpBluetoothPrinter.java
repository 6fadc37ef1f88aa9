// Stand-in for the Bluetooth label printer SDK (zpSDK, a device): it connects only to a valid
// address of a device the Bluetooth adapter reports as paired, keeps the page it is given, and logs
// every command it gets under the tag "zpBluetoothPrinter", so a run can read what was printed.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

public class zpBluetoothPrinter {
    public static final String TAG = "zpBluetoothPrinter";

    private String address;
    private int pageWidth;
    private int pageHeight;
    private int commands;

    public zpBluetoothPrinter(Context context) {
    }

    /**
     * true only when the address is valid and belongs to a paired device.
     */
    public boolean connect(String address) {
        boolean ok = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equals(device.getAddress())) {
                    ok = true;
                }
            }
        }
        this.address = ok ? address : null;
        Log.i(TAG, "connect " + address + " -> " + ok);
        return ok;
    }

    public void disconnect() {
        Log.i(TAG, "disconnect " + address);
        address = null;
    }

    public boolean pageSetup(int pageWidth, int pageHeight) {
        check("pageSetup");
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        commands = 0;
        Log.i(TAG, "pageSetup " + pageWidth + "x" + pageHeight);
        return true;
    }

    public void drawBarCode(int x, int y, String text, int type, boolean rotate, int lineWidth, int height) {
        checkPage("drawBarCode", x, y);
        Log.i(TAG, "drawBarCode " + x + "," + y + " type=" + type + " rotate=" + rotate
                + " w=" + lineWidth + " h=" + height + " " + text);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        checkPage("drawText", x, y);
        Log.i(TAG, "drawText " + x + "," + y + " size=" + fontSize + " rotate=" + rotate
                + " bold=" + bold + " " + text);
    }

    public boolean print(int horizontal, int skip) {
        check("print");
        Log.i(TAG, "print " + commands + " items on " + pageWidth + "x" + pageHeight);
        commands = 0;
        pageHeight = 0;
        return true;
    }

    private void check(String command) {
        if (address == null) {
            throw new IllegalStateException(command + ": printer not connected");
        }
    }

    private void checkPage(String command, int x, int y) {
        check(command);
        if (pageHeight == 0) {
            throw new IllegalStateException(command + ": no page set up");
        }
        commands++;
    }
}
