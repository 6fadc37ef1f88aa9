/*
 * Base for screens that read barcodes from a built-in scanner and pass each decoded string to the
 * subclass's handlerScannerCode. On resume it opens the scanner through ScanManager, loads a beep
 * sound, opens a second scanner through ScannerInterface in broadcast mode, and registers two
 * receivers: one for the raw decode broadcast and one for a string scan-result action. isRegister
 * guards this setup. onPause stops decoding, unregisters both receivers, clears the flag and
 * releases the sound pool, so the next onResume builds everything again.
 */
package com.ixlevia.scan.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.ixlevia.scan.ScannerInterface;

public abstract class BaseScannerActivity extends BaseActivity {
    /**
     * True once the receivers are set up in onResume; cleared in unRegisterReceiver so the next
     * resume repeats the setup.
     */
    private boolean isRegister;
    private SoundPool soundpool = null;
    private int soundid;
    private ScanManager mScanManager;
    private Vibrator mVibrator;

    /**
     * 广播接收，当取到值后，广播会回传到这里
     * 然后交给 handlerScannerCode 处理
     */
    protected BroadcastReceiver mDecodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            soundpool.play(soundid, 1, 1, 0, 0, 1);

            mVibrator.vibrate(100);

            // The payload arrives as raw bytes plus a separate length. Only the first barcodeLen
            // bytes become text, using the platform default charset, and a missing length extra
            // gives 0 and an empty string.
            byte[] barcode = intent.getByteArrayExtra("barcode");
            int barcodeLen = intent.getIntExtra("length", 0);
            byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
            Log.d("", "----codetype--" + barcodeType);
            String barcodeStr = new String(barcode, 0, barcodeLen);
            Log.d("", "barcodeStr:" + barcodeStr);
            handlerScannerCode(barcodeStr);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRegister) {
            initScan();
            initScanner();
            registerReceiver();
            isRegister = true;
        }
    }

    private void initScan() {
        try {
            mScanManager = new ScanManager();
            mScanManager.openScanner();
            mScanManager.switchOutputMode(0);
            soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
            // The sound is loaded from a fixed path on the device; the returned id is what the
            // decode receiver plays on every scan.
            soundid = soundpool.load("/etc/Scan_new.ogg", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String RES_ACTION = "android.intent.action.SCANRESULT";

    IntentFilter intentFilter;

    BroadcastReceiver scanReceiver;

    ScannerInterface scanner;

    private void initScanner() {

        scanner = new ScannerInterface(this);
        scanner.setOutputMode(1);//int type , 0  keypressing , 1 broadcast .
        scanner.open();

        // When called from onResume the flag is still false, so the scan-result receiver is
        // registered again on each resume after a pause.
        if (isRegister) {
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(RES_ACTION);
        scanReceiver = new ScannerResultReceiver();
        registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * 注册解码结果广播，优先使用扫描器配置的广播 action
     */
    private void registerReceiver() {
        try {
            if (isRegister)
                return;
            IntentFilter filter = new IntentFilter();
            int[] idbuf = new int[]{200000, 200002};
            String[] value_buf = mScanManager.getParameterString(idbuf);
            // The first value returned for the queried parameter ids is used as the decode
            // broadcast action. When it is null or empty, the receiver listens on
            // android.intent.ACTION_DECODE_DATA instead.
            if (value_buf != null && value_buf[0] != null
                    && !value_buf[0].equals("")) {
                filter.addAction(value_buf[0]);
            } else {
                filter.addAction("android.intent.ACTION_DECODE_DATA");
            }
            registerReceiver(mDecodeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterReceiver() {
        try {
            // Each step catches its own exceptions, so a receiver that was never registered, which
            // makes unregisterReceiver throw IllegalArgumentException, doesn't stop the other one
            // being removed.
            stopDecode();
            unregisterScanReceiver();
            unregisterDecodeReceiver();
            isRegister = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterScanReceiver() {
        try {
            unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterDecodeReceiver() {
        try {
            unregisterReceiver(mDecodeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopDecode() {
        try {
            if (mScanManager != null) {
                mScanManager.stopDecode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
        // The pool is released on every pause, and initScan creates a new one on the next resume.
        if (soundpool != null) {
            soundpool.release();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private class ScannerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("111", "intent.getAction()-->" + intent.getAction());
            String value = intent.getStringExtra("value");
            // Only the result action is handled. An empty value counts as a failed decode and
            // shows a toast instead of reaching handlerScannerCode.
            if (intent.getAction().equals(RES_ACTION)) {
                // 处理接收到的广播
                if (value.length() > 0) {
                    handlerScannerCode(value);
                } else {
                    Toast.makeText(getApplicationContext(), "解码失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    protected abstract void handlerScannerCode(String code);
}
