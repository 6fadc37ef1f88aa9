/*
 * Registers with React Native the native modules and the single view manager that this app exposes
 * to JavaScript.
 */
package com.bellavo.wmstms.communicate;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.bellavo.wmstms.rn.ScanContinuousViewManager;
import com.bellavo.wmstms.rn.ScanDeviceManager;
import com.bellavo.wmstms.rn.SettingModule;
import com.bellavo.wmstms.rn.ThdNavModule;
import com.ixlevia.upush.PushModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册打印、验证、扫码、设置、推送等原生模块
 */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new instances of all ten modules, each bound to the given context;
        // JavaScript reaches each one by the name its getName() returns.
        return Arrays.<NativeModule>asList(
                new BluetoothModule(reactContext),
                new BoxStickersModule(reactContext),
                new EscPosXprinterModule(reactContext),
                new FreshSheetModule(reactContext),
                new GeetestModule(reactContext),
                new QutailySheetModule(reactContext),
                new ScanDeviceManager(reactContext),
                new SettingModule(reactContext),
                new ThdNavModule(reactContext),
                new PushModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Exposes only the continuous-scan view; singletonList returns an immutable list.
        return Collections.<ViewManager>singletonList(new ScanContinuousViewManager());
    }
}
