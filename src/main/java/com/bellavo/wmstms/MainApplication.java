/*
 * Starts the app process and supplies the React Native host. onCreate stores a static handle to
 * the application, sets up Hawk storage, the hot-update kit and push. The host turns on developer
 * support only for debuggable builds and registers UpdatePackage and AppPackage. It loads a
 * downloaded JS bundle in place of the packaged one whenever that file exists. After the kit
 * unzips a bundle, the listener records the JS version; unzip errors are only logged.
 */
package com.bellavo.wmstms;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.bellavo.wmstms.communicate.AppPackage;
import com.bellavo.wmstms.communicate.UpdatePackage;
import com.ixlevia.upush.helper.PushHelper;
import com.orhanobut.hawk.Hawk;
import com.soldavan.rnhotsdk.RNHotKit;
import com.soldavan.rnhotsdk.UnZipFileListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static final String TAG = "MainApplication";

    public static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return isDebuggable();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new UpdatePackage(), new AppPackage());
        }

        /**
         * 热更新下载的 bundle 存在时优先加载
         */
        @Override
        protected String getJSBundleFile() {
            String path = RNHotKit.INSTANCE.getJsBundleFilePath();
            // Returning null makes ReactNativeHost fall back to the bundle packaged in the app's
            // assets.
            return new File(path).exists() ? path : null;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static helpers such as AppUtility can reach the application context.
        instance = this;
        Hawk.init(this).build();

        RNHotKit.INSTANCE.init(this, isDebuggable());
        RNHotKit.INSTANCE.setListener(new UnZipFileListener() {
            @Override
            public void onCompleted() {
                // Runs only after a successful unzip, so the stored JS version matches the files
                // on disk.
                RNHotKit.INSTANCE.writeJsVersion();
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "js bundle update failed: " + msg);
            }
        });

        PushHelper.preInit(this);
        PushHelper.init(this);
    }

    /**
     * 当前在前台的页面
     */
    public Activity getCurrentActivity() {
        return mReactNativeHost.getReactContext().getCurrentActivity();
    }

    private boolean isDebuggable() {
        // Reads the manifest's debuggable flag; it sets both developer support and the hot-update
        // kit's debug mode.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
