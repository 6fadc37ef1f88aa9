package com.bellavo.wmstms.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class ThdNavModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public ThdNavModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @ReactMethod
    public void isInstall(String packName,Promise promise){
        File file = new File("/data/data/"+packName);
        promise.resolve(file.exists());
    }

    @Override
    public String getName() {
        return "ThdNavModule";
    }

}
