/*
 * Opens the quality-sheet printing screen and passes the JS array along as a list extra, without
 * replying to JS.
 */
package com.bellavo.wmstms.communicate;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

public class QutailySheetModule extends ReactContextBaseJavaModule {
    public QutailySheetModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "QutailySheetModule";
    }

    /**
     * Converting to ArrayList lets the array travel through putExtra as a Serializable under the
     * key list. If the list is null or there is no current activity, the call throws into the
     * empty catch and no screen starts.
     */
    @ReactMethod
    public void startActivity(ReadableArray list) {
        Activity currentActivity = getCurrentActivity();
        Log.e("tag", "currentActivity-->" + currentActivity);
        try {
            Class toActivity = Class.forName("com.bellavo.wmstms.printer.PrinterQutailySheetActivity");
            Intent intent = new Intent(currentActivity, toActivity);
            Log.e("tag", "toActivity-->" + toActivity);
            intent.putExtra("list", list.toArrayList());
            currentActivity.startActivity(intent);

        } catch (Exception e) {
        }
    }


}
