// Stand-in for React Native's host (the RN runtime and its JS engine are not rebuilt): makes one
// ReactApplicationContext, creates the modules and view managers of the app's packages, and names
// the JS bundle it would load.
package com.facebook.react;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private static final String TAG = "ReactNativeHost";

    private final Application application;
    private ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    /**
     * A file to load the JS from; null means the bundle packed in the app's assets.
     */
    protected String getJSBundleFile() {
        return null;
    }

    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    NativeModule old = modules.get(module.getName());
                    if (old != null && old != module && !module.canOverrideExistingModule()) {
                        throw new IllegalStateException("Native module " + module.getName() + " tried to override " + old.getClass().getName());
                    }
                    modules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                    viewManagers.put(manager.getName(), manager);
                }
            }
            String bundle = getJSBundleFile();
            Log.i(TAG, "loading JS bundle: " + (bundle != null ? bundle : "assets://index.android.bundle")
                    + ", modules " + modules.keySet() + ", view managers " + viewManagers.keySet());
        }
        return reactContext;
    }

    public NativeModule getNativeModule(String name) {
        getReactContext();
        return modules.get(name);
    }

    public Map<String, NativeModule> getNativeModules() {
        getReactContext();
        return modules;
    }

    public ViewManager getViewManager(String name) {
        getReactContext();
        return viewManagers.get(name);
    }
}
