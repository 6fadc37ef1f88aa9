/*
 * Bridges a JS call to the box-sticker printing screen and passes four strings as intent extras;
 * nothing is reported back to JS.
 */
package com.bellavo.wmstms.communicate;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BoxStickersModule extends ReactContextBaseJavaModule {

    public BoxStickersModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The keys code, name, abbr and count must match what the receiving activity reads, and count
     * travels as a String, not a number.
     */
    @ReactMethod
    public void startActivity(String code, String name, String abbr, String count) {
        Activity currentActivity = getCurrentActivity();
        Log.e("tag", "currentActivity-->" + currentActivity);
        try {
            Class toActivity = Class.forName("com.bellavo.wmstms.printer.PrinterBoxStickersActivity");
            Intent intent = new Intent(currentActivity, toActivity);
            Log.e("tag", "toActivity-->" + toActivity);
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            intent.putExtra("abbr", abbr);
            intent.putExtra("count", count);
            // If there is no current activity, building the intent throws, and the catch below
            // ends the call with no screen started.
            currentActivity.startActivity(intent);
        } catch (Exception e) {

        }
    }


    @Override
    public String getName() {
        return "BoxStickersModule";
    }
}
