/*
 * A React Native module, "ThdNavModule", whose isInstall resolves true when PackageManager finds
 * the named package and false when the lookup throws NameNotFoundException.
 */
package com.bellavo.wmstms.rn;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ThdNavModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public ThdNavModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @ReactMethod
    public void isInstall(String packName,Promise promise){
        try {
            // Flags 0 ask only whether the package exists; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packName, 0);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }

    @Override
    public String getName() {
        return "ThdNavModule";
    }

}
