// Stand-in for the Umeng push SDK's click handler: a tap on a notification launches the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengClickHandler";

    public void handleMessage(Context context, UMessage msg) {
        // Always launches the app here, unlike Umeng, which chooses by the message's after_open
        // field.
        launchApp(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Log.i(TAG, "launchApp " + intent);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        Log.i(TAG, "openActivity " + msg.title);
    }

    public void dismissNotification(Context context, UMessage msg) {
        Log.i(TAG, "dismissNotification " + msg.title);
    }
}
