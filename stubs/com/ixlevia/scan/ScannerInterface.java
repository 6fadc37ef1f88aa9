// Stand-in for the second handheld scanner's SDK (a device): com.ixlevia.scan.ScannerInterface. In
// broadcast mode the scanner sends android.intent.action.SCANRESULT with the code in "value"; a run
// or test sends it in the scanner's place.
package com.ixlevia.scan;

import android.content.Context;
import android.util.Log;

public class ScannerInterface {
    private static final String TAG = "ScannerInterface";

    public ScannerInterface(Context context) {
        Log.d(TAG, "bind " + context.getPackageName());
    }

    /** 0 types each code as key presses, 1 sends it as a broadcast. */
    public void setOutputMode(int mode) {
        Log.d(TAG, "setOutputMode " + mode);
    }

    public void open() {
        Log.d(TAG, "open");
    }
}
