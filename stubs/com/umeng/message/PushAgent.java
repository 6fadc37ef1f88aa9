// Stand-in for the Umeng push SDK's agent (its push server can't be had): registers with a device
// token computed from the device's ANDROID_ID and the app's package, keeps the app's handlers, and
// lets a run hand it a message (deliver) and a tap on it (click). Logs under "PushAgent".
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private UPushThirdTokenCallback thirdTokenCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
        resourcePackageName = context.getPackageName();
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            callback.onFailure("-1", "UMConfigure.init not called");
            return;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = hash(id + context.getPackageName());
        Log.i(TAG, "register " + token);
        callback.onSuccess(token);
    }

    public void setBadgeNum(int num) {
        Log.i(TAG, "setBadgeNum " + num);
    }

    public boolean isNotificationEnabled() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public void openNotificationSettings() {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setResourcePackageName(String name) {
        resourcePackageName = name;
    }

    String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    public void setDisplayNotificationNumber(int number) {
        Log.i(TAG, "setDisplayNotificationNumber " + number);
    }

    /** The app's label. */
    public String getNotificationChannelName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A message (its JSON) arrives from the push server. */
    public UMessage deliver(String json) throws JSONException {
        Log.i(TAG, "deliver " + json);
        UMessage msg = new UMessage(new JSONObject(json));
        messageHandler.handleMessage(context, msg);
        return msg;
    }

    /** The user taps the message's notification: it is removed and the click handler opens it. */
    public void click(UMessage msg) {
        Log.i(TAG, "click " + msg.title);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(UmengMessageHandler.notificationId(msg));
        clickHandler.handleMessage(context, msg);
    }

    /** A phone maker's channel registers: on that maker's phone it hands its token to the third-token callback. */
    public void registerChannel(String pushType, String maker) {
        Log.i(TAG, "channel " + pushType + " on " + Build.MANUFACTURER);
        if (thirdTokenCallback != null && maker.equalsIgnoreCase(Build.MANUFACTURER)) {
            thirdTokenCallback.onTokenReceived(pushType, hash(pushType + Build.FINGERPRINT + context.getPackageName()));
        }
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(d, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
