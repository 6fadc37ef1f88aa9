// Stand-in for the handheld scanner's SDK (a device): android.device.ScanManager of the scanning
// terminals. It keeps the scanner's state and its parameter table; the decoded codes themselves
// arrive as broadcasts, which a run or test sends in the scanner's place.
package android.device;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {
    private static final String TAG = "ScanManager";
    /** Parameter ids the app reads: the broadcast's action and the extra that holds the code. */
    private static final int OUTPUT_ACTION = 200000;
    private static final int OUTPUT_EXTRA = 200002;

    private final Map<Integer, String> params = new HashMap<>();
    private boolean open;

    public ScanManager() {
        // factory settings of the broadcast output
        params.put(OUTPUT_ACTION, "android.intent.ACTION_DECODE_DATA");
        params.put(OUTPUT_EXTRA, "barcode");
    }

    public boolean openScanner() {
        open = true;
        Log.d(TAG, "openScanner");
        return true;
    }

    /** 0 sends each code as a broadcast, 1 types it into the focused field. */
    public boolean switchOutputMode(int mode) {
        Log.d(TAG, "switchOutputMode " + mode);
        return open && (mode == 0 || mode == 1);
    }

    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = params.get(ids[i]);
        }
        Log.d(TAG, "getParameterString " + java.util.Arrays.toString(ids));
        return values;
    }

    public boolean stopDecode() {
        Log.d(TAG, "stopDecode");
        return open;
    }
}
