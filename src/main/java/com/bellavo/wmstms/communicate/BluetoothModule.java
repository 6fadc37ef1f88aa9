/*
 * Opens the printer screen from the current activity when JS asks, and reports the outcome through
 * a JS callback.
 */
package com.bellavo.wmstms.communicate;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * create  bluetooth module
 */
public class BluetoothModule extends ReactContextBaseJavaModule {
    /**
     * Static, so each new module instance overwrites it with the latest React context.
     */
    private static ReactApplicationContext reactContext;

    public BluetoothModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "BluetoothModule";
    }

    /**
     * start bluetooth printer
     *
     * @param callback receives true, false or the error message
     */
    @ReactMethod
    public void startActivity(Callback callback) {

        // With no foreground activity there is nothing to launch from, so the callback gets false
        // and no intent is built.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            callback.invoke(false);
            return;
        }
        try {
            // The target is looked up by name at run time. If the lookup or the launch throws, the
            // exception's message goes to the callback instead of a boolean, so JS must handle a
            // string as well.
            Class toActivity = Class.forName("com.bellavo.wmstms.printer.PrinterActivity");
            Intent intent = new Intent(currentActivity, toActivity);
            Log.e("tag", "toActivity-->" + toActivity);
            currentActivity.startActivity(intent);
            callback.invoke(true);
        } catch (Exception e) {
            callback.invoke(e.getMessage());
        }
    }

}
