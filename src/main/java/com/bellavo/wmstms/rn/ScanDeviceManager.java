/*
 * A React Native module, "ScanDeviceManager", for handhelds with a built-in scan engine driven
 * through android.device.ScanManager. JS calls init() once, which opens the scanner, sets output
 * mode 0 and registers a receiver for the decode broadcast. It also loads a beep sound and emits
 * "isDeviceRF" as the string "true" or "false". Each decode broadcast then plays the sound and
 * emits "DeviceCodeMsg" with the barcode text. destroyCamera() only broadcasts
 * DESTROY_CAMERA_ACTION, which the continuous camera scan view listens for.
 */
package com.bellavo.wmstms.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.constant.AppConstant;

public class ScanDeviceManager extends ReactContextBaseJavaModule {
    private static String TAG = "ScanDeviceManager";
    /**
     * Matched as a substring of Build.BRAND by isDeviceRF.
     */
    public static final String BRAND_RF = "qcom";
    private static final String MODULE_NAME = "ScanDeviceManager";
    private ScanManager mScanManager;
    private SoundPool soundpool = null;
    private ReactApplicationContext mContext;
    private int soundid;

    public ScanDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * Any exception is caught and printed, and the steps after the failing one do not run. If the
     * scanner cannot be created, no receiver, sound or "isDeviceRF" event follows.
     */
    @ReactMethod
    public void init() {
        try {
            mScanManager = new ScanManager();
            mScanManager.openScanner();

            mScanManager.switchOutputMode(0);
            registerReceiver();
            soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
            // soundid is used by the decode receiver. The SoundPool allows one stream at a time on
            // the notification audio stream.
            soundid = soundpool.load("/etc/Scan_new.ogg", 1);

            // Sent as a string rather than a boolean, so JS must compare with "true".
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("isDeviceRF",isDeviceRF() ? "true":"false");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void destroyCamera(){
        try {
            Intent intent = new Intent(AppConstant.DESTROY_CAMERA_ACTION);
            MainApplication.instance.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    BroadcastReceiver mDecodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            byte[] barcode = intent.getByteArrayExtra("barcode");
            if (barcode == null) {
                return;
            }
            // The length is clamped to the array. For a 12-byte array, a length of 20 or -1 both
            // become 12. A missing extra defaults to 0, which gives an empty string.
            int barcodelen = intent.getIntExtra("length", 0);
            if (barcodelen < 0 || barcodelen > barcode.length) {
                barcodelen = barcode.length;
            }
            // Plays at full left and right volume, priority 0, no loop, normal rate.
            soundpool.play(soundid, 1, 1, 0, 0, 1);
            // Bytes are decoded with the platform default charset.
            String barcodeStr = new String(barcode, 0, barcodelen);

            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DeviceCodeMsg",barcodeStr);
        }
    };
    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();

            int[] idbuf = new int[]{
                    200000,
                    200002
            };
            // Only the first value returned for the two parameter ids is used. It becomes the
            // broadcast action, and a null or empty value falls back to the default action.
            String[] value_buf = mScanManager.getParameterString(idbuf);
            if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
                filter.addAction(value_buf[0]);
            } else {
                filter.addAction("android.intent.ACTION_DECODE_DATA");         // default action
            }
            // Registered on the React context, so decode broadcasts reach mDecodeReceiver while
            // that context is alive.
            mContext.registerReceiver(mDecodeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    public static boolean isDeviceRF() {
        String brand = getDeviceBrand();
        if (TextUtils.isEmpty(brand)) {
        }
        // True for a brand that contains "qcom" anywhere, e.g. "qcom" or "xqcomx". The equals test
        // is already covered by contains.
        return TextUtils.equals(brand, BRAND_RF) || brand.contains(BRAND_RF);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
