/*
 * Exposes the push SDK's PushAgent to JavaScript as the native module named PushModule.
 * getDeviceToken registers with the push service and settles the promise with the device token, or
 * rejects it with the failure code and description. getJumpInfo hands over the raw payload of the
 * message that PushHelper cached when a notification was acted on, then clears it so the same
 * message is delivered once. The other methods pass badge and notification settings straight to
 * the agent.
 */
package com.ixlevia.upush;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.ixlevia.upush.helper.PushHelper;

public class PushModule extends ReactContextBaseJavaModule {
    private static final String TAG = PushModule.class.getName();

    private PushAgent mPushAgent;
    private ReactApplicationContext context;
    public PushModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        mPushAgent = PushAgent.getInstance(context);
    }

    @ReactMethod
    public void getDeviceToken(final Promise promise) {
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "PushModule ---> " + deviceToken);
                promise.resolve(deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "register failure：--> code:" + code +
                        ",desc:" + desc);
                promise.reject(code, desc);
            }
        });
    }

    @ReactMethod
    public void setBadgeNum(int badgeNum) {
        mPushAgent.setBadgeNum(badgeNum);
    }

    @ReactMethod
    public void getJumpInfo(Promise promise) {
        UMessage cachedMsg = PushHelper.getCachedMsg();
        // The promise resolves to null when nothing is cached; otherwise the message's raw JSON is
        // sent as a string.
        promise.resolve(cachedMsg == null ? null : cachedMsg.getRaw().toString());
        if(cachedMsg != null) {
            PushHelper.cleanCachedMsg();
        }
    }

    @ReactMethod
    public void isNotificationEnabled(Promise promise) {
        // The boolean is sent as the string "true" or "false".
        promise.resolve(mPushAgent.isNotificationEnabled() ? "true" : "false");
    }

    @ReactMethod
    public void openNotificationSettings() {
        mPushAgent.openNotificationSettings();
    }

    @Override
    public String getName() {
        return "PushModule";
    }
}
