/*
 * Registers UpdateModule with React Native and adds no view managers.
 */
package com.bellavo.wmstms.communicate;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdatePackage implements ReactPackage {

    /**
     * The returned list is this same object, so any holder of an earlier result sees it emptied
     * and refilled on the next call.
     */
    public static List<NativeModule> list = new ArrayList<>();

    //注册UpdateModule类
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list is static; each new React context replaces the UpdateModule in it.
        list.clear();
        list.add(new UpdateModule(reactContext));
        return list;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
