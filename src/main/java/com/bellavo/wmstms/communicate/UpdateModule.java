/*
 * Gives JS app-update checks, the installed version, a phone dialer launch and hot updates of the
 * JS bundle.
 */
package com.bellavo.wmstms.communicate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.UpdateHelper;
import com.soldavan.rnhotsdk.LogUtils;
import com.soldavan.rnhotsdk.RNHotKit;

public class UpdateModule extends ReactContextBaseJavaModule {

    private static final String TAG = "UpdateModule";
    private Context reactContext;

    public UpdateModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
    }

    @ReactMethod
    public void update(boolean hasToast,String userId,String openId,String url,String loginName) {
        // Set before checkVersion so the check reads the URL JS just passed in.
        HttpConfig.BASE_URL_CHECK = url;
        Log.d(TAG, "loginSuccess: ");
        UpdateHelper.getInstance().checkVersion(hasToast,userId,openId,loginName);
    }

    @ReactMethod
    public void getAppVersion(Callback callback) {
        // The version is read on a new thread and answered through the callback, so JS gets it
        // asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String versionName = AppUtility.getVersionName();
                callback.invoke(versionName);
            }
        }).start();
    }

    @Override
    public String getName() {
        return TAG;

    }

    @ReactMethod
    public void callPhone(String phone) {
        Log.d(TAG, "phone: " + phone);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Required because the intent is started from the application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.instance.startActivity(intent);
    }

    @ReactMethod
    public void jsBundleUpdate(String env, String shopId, String userId, String ipv4) {
        // A null env skips the check and only logs; the other arguments are passed on as given.
        if (env != null) {
            RNHotKit.INSTANCE.startCheck(env, shopId, userId, ipv4);
        } else {
            LogUtils.Companion.e("error:  env:" + env);
        }
    }

    /**
     * Blocking and synchronous, so JS receives the version string as a direct return value on its
     * own thread.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String jsBundleVersion() {
       return RNHotKit.INSTANCE.getJsBundleVersion();
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Lets this module replace another one registered under the same name.
        return true;
    }
}
