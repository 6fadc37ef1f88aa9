/*
 * Opens the fresh-sheet printing screen and hands it the JS array as a serializable list extra; JS
 * gets no reply.
 */
package com.bellavo.wmstms.communicate;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

public class FreshSheetModule extends ReactContextBaseJavaModule {
    public FreshSheetModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "FreshSheetModule";
    }

    /**
     * The ReadableArray becomes an ArrayList so it fits putExtra's Serializable overload, and the
     * receiving activity reads it under the key list. A null list or a missing activity throws
     * into the empty catch, and nothing opens.
     */
    @ReactMethod
    public void startActivity(ReadableArray list) {
        Activity currentActivity = getCurrentActivity();
        Log.e("tag", "currentActivity-->" + currentActivity);
        try {
            Class toActivity = Class.forName("com.bellavo.wmstms.printer.PrinterFreshSheetActivity");
            Intent intent = new Intent(currentActivity, toActivity);
            Log.e("tag", "toActivity-->" + toActivity);
            intent.putExtra("list", list.toArrayList());
            currentActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }


}
