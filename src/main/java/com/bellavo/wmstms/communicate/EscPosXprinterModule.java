/*
 * Drives a CPCL printer over a link opened from an IP string and lists paired Bluetooth devices
 * for JS. connectPrinter creates the device object held in curConnect and starts an asynchronous
 * connect whose outcome reaches only connectListener, which logs it. isConnect, disconnectPrinter
 * and pushImage all act on that shared field. pushImage decodes base64 images, shrinks each one to
 * the print width with resizeImage and sends one full print job per image. Every JS-facing method
 * answers through a Promise.
 */
package com.bellavo.wmstms.communicate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.net.InetAddress;
import java.util.Set;

import net.posprinter.CPCLPrinter;
import net.posprinter.IDeviceConnection;
import net.posprinter.IPOSListener;
import net.posprinter.POSConnect;

public class EscPosXprinterModule extends ReactContextBaseJavaModule {
    private byte[] mBuffer = new byte[0];
    private ReactApplicationContext context;
    public static final String NAME = "RNXprinterYP";
    /**
     * These are compared against the code passed to connectListener; CONNECT_INTERRUPT has no case
     * there and falls to the default log.
     */
    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int SEND_FAIL = 3;
    public static final int CONNECT_INTERRUPT = 4;
    public static String DISCONNECT = "com.posconsend.net.disconnetct";

    public EscPosXprinterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        Log.v("RNXprinterYP", "RNXNetprinter alloc");
    }

    @Override
    public String getName() {
        return NAME;
    }

    BluetoothAdapter bluetoothAdapter;
    private Set<BluetoothDevice> mPairedDevices;


    /**
     * Only logs, and no promise waits on it, so JS never learns the connect outcome directly.
     */
    IPOSListener connectListener = (code, msg) -> {
        switch (code) {
            case CONNECT_SUCCESS:
                Log.v("RNXprinterYP", "POSConnect.CONNECT_SUCCESS");
                break;
            case CONNECT_FAIL:
                Log.v("RNXprinterYP", "POSConnect.CONNECT_FAIL");
                break;
            case SEND_FAIL:
                Log.v("RNXprinterYP", "POSConnect.SEND_FAIL");
                break;
            default:
                Log.v("RNXprinterYP", "connectListener fail");

                break;
        }
    };

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("binder", "connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");

        }
    };
    IDeviceConnection curConnect = null;

    @ReactMethod
    public void connectPrinter(String ip, Promise promise) {
        // Each call closes and replaces curConnect, so isConnect, disconnectPrinter and pushImage
        // then act on this newest device object.
        if (curConnect != null) {
            curConnect.close();
        }
        curConnect = POSConnect.createDevice(2);
        if (curConnect != null) {
            try {
                // The lookup's result is discarded; a failure is only logged, and the connect
                // still goes ahead with the raw string.
                InetAddress.getByName(ip);
            } catch (Exception e) {
                Log.v("RNXprinterYP", "InetAddress.getByName error:" + e);
            }
            curConnect.connect(ip, connectListener);
            // Resolves as soon as the connect is issued, before connectListener hears the result,
            // so true means a device object exists, not that the printer answered.
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isConnect(Promise promise) {
        // Checks only that a device object was created; disconnectPrinter closes it but leaves the
        // field set.
        promise.resolve(curConnect != null);
    }

    @ReactMethod
    public void disconnectPrinter(Promise promise) {
        if (curConnect != null) {
            curConnect.close();
            promise.resolve(true);
        } else {
            promise.reject("-105", "Device not connect.");
        }
    }

    @ReactMethod
    public void getDeviceList(Promise promise) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth hardware has no default adapter; the codes -100 and -103 let
        // JS tell that case apart from Bluetooth being switched off.
        if (bluetoothAdapter == null) {
            promise.reject("-100", "Not bluetooth adapter");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            promise.reject("-103", "BluetoothAdapter not open...");
            return;
        }
        // Iterate through the list of paired devices and add each one
        mPairedDevices = bluetoothAdapter.getBondedDevices();
        WritableArray result = Arguments.createArray();
        // With no paired devices the result is an empty array, not a rejection.
        for (BluetoothDevice device : mPairedDevices) {
            WritableMap deviceMap = Arguments.createMap();
            deviceMap.putString("name", device.getName());
            deviceMap.putString("address", device.getAddress());
            result.pushMap(deviceMap);
        }
        promise.resolve(result);

    }


    @ReactMethod
    private void pushImage(ReadableArray base64list, int width, int margin, int data, Promise promise) {
        CPCLPrinter printer = new CPCLPrinter(curConnect);
        try {
            for (int i = 0; i < base64list.size(); i++) {
                final String base64 = base64list.getString(i);
                // A string that is not valid base64, or bytes that are not a decodable image,
                // throw here or inside resizeImage. That ends the loop and resolves false, and any
                // images before it have already been sent.
                final byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                Bitmap bmp = resizeImage(decodedBitmap, width, false);
                if (bmp != null) {
                    // Each image gets its own complete command chain from initializePrinter to
                    // addPrint, so n images produce n separate print commands.
                    printer.initializePrinter(width).addPageWidth(width).addSpeed(5).addEGraphics(margin, data, width, bmp).addPrint();
                }
            }
        } catch (Exception e) {
            // Failures resolve false rather than rejecting, so JS must check the value.
            promise.resolve(false);
            return;
        }
        promise.resolve(true);
    }

    /**
     * 按比例压缩图片
     *
     * @param bit      位图对象
     * @param maxWidth 最大宽度
     * @param fixWidth 是否强制固定宽度
     * @return Bitmap
     */
    public static Bitmap resizeImage(Bitmap bit, int maxWidth, boolean fixWidth) {
        Bitmap resizeBit = null;
        int dWidth = bit.getWidth();
        int dHeight = bit.getHeight();
        // An image already within maxWidth is returned as the same object and is never enlarged.
        if (dWidth <= maxWidth) {
            return bit;
        }
        if (!fixWidth) {
            int nWidth = maxWidth;
            // The height keeps the aspect ratio using integer division: 800x1200 at maxWidth 576
            // gives 1200*576/800 = 864, so both scale factors are 0.72.
            int nHeight = (dHeight * nWidth) / dWidth;
            float sWidth = ((float) nWidth) / dWidth;
            float sHeight = ((float) nHeight) / dHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(sWidth, sHeight);
            resizeBit = Bitmap.createBitmap(bit, 0, 0, dWidth, dHeight, matrix, true);
        } else {
            // Fixed width crops instead of scaling, keeping the leftmost maxWidth columns at full
            // height.
            resizeBit = Bitmap.createBitmap(bit, 0, 0, maxWidth, dHeight);
        }
        return resizeBit;
    }

}
