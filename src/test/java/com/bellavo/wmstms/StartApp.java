/*
 * Drives the app from the command line as JS would. Each call is matched to a @ReactMethod of the
 * named module through reflection. Its arguments are turned from Gson's parsed JSON into the
 * parameter types the method declares, and any Callback or Promise parameter is filled with one
 * that prints. After each call, only the events and toast added since that call are printed.
 * printFront then opens the app's own activities that were asked to start, so the screen reported
 * is the one a user would see.
 */
package com.bellavo.wmstms;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: plays the React Native host's part and no more. It launches MainActivity as
 * the launcher does, then makes the JS calls given in -Dcalls (a JSON list of [module, method,
 * args...]) and prints each callback or promise result, each event sent to JS, the latest toast
 * and the screen in front. Run by the README's start command; not part of the test run.
 * The JDK's TLS (Conscrypt off) takes the device's trust store from javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactNativeHost host = MainApplication.instance.getReactNativeHost();
        ReactContext context = host.getReactContext();
        System.out.println("started; modules: " + host.getNativeModules().keySet());
        printFront();

        // Gson parses into plain lists, maps, strings, doubles and booleans, so in ["M","m",1] the
        // 1 arrives as the Double 1.0, and toJava narrows it later. The default "[]" makes no
        // calls.
        List<List<Object>> calls = new Gson().fromJson(System.getProperty("calls", "[]"), List.class);
        for (List<Object> call : calls) {
            String name = (String) call.get(0);
            String methodName = (String) call.get(1);
            // A view on the parsed call without the module and method names, leaving only the JS
            // arguments in order.
            List<Object> args = call.subList(2, call.size());
            System.out.println("> " + name + "." + methodName + args);
            NativeModule module = host.getNativeModule(name);
            Method method = find(module, methodName);
            if (method == null) {
                System.out.println("  no such method");
                continue;
            }
            // These counts mark where this call's output begins, so the printing below shows only
            // the events and toasts the call caused.
            int sent = context.jsCalls.size();
            int toasts = ShadowToast.shownToastCount();
            try {
                // An exception thrown by the method itself arrives wrapped in
                // InvocationTargetException and is printed. A conversion error, such as a
                // ClassCastException in toJava, is not caught and ends the run.
                Object result = method.invoke(module, convert(method.getParameterTypes(), args));
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned: " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("  threw: " + e.getCause());
            }
            // Let the app's threads and main-thread messages run, as the JS side would wait.
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of 100 ms give the app's background threads about two seconds in
                // all.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            for (Object[] event : context.jsCalls.subList(sent, context.jsCalls.size())) {
                System.out.println("  event to JS: " + Arrays.toString(event));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            printFront();
        }
    }

    private static Method find(NativeModule module, String name) {
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    /**
     * Fills the parameters in their declared order. A Callback or Promise slot gets a printer and
     * uses up no JS argument; every other slot takes the next JS argument. Missing arguments
     * become null and extra ones are ignored. For example, with (String, Callback) and args ["a"],
     * the result is ["a", printer].
     */
    private static Object[] convert(Class<?>[] types, List<Object> args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Callback.class) {
                values[i] = (Callback) result -> System.out.println("  callback: " + Arrays.toString(result));
            } else if (types[i] == Promise.class) {
                values[i] = new Promise() {
                    @Override
                    public void resolve(Object value) {
                        System.out.println("  resolved: " + value);
                    }

                    @Override
                    public void reject(String code, String message) {
                        System.out.println("  rejected: " + code + " " + message);
                    }
                };
            } else {
                values[i] = toJava(types[i], next < args.size() ? args.get(next++) : null);
            }
        }
        return values;
    }

    /**
     * Narrows Gson's numbers to int or double; for those primitives a null argument throws
     * NullPointerException, and 1.7 becomes the int 1. A list becomes a JavaOnlyArray whose map
     * items become JavaOnlyMap, and lists nested inside it stay plain. Any other value, such as a
     * string, passes through as parsed.
     */
    private static Object toJava(Class<?> type, Object value) {
        if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class) {
            return value;
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            Object[] items = new Object[list.size()];
            for (int i = 0; i < items.length; i++) {
                Object item = list.get(i);
                items[i] = item instanceof Map ? JavaOnlyMap.from((Map<String, ?>) item) : item;
            }
            return JavaOnlyArray.of(items);
        }
        return value;
    }

    /**
     * Handles every intent the application has started so far. An intent for one of this app's own
     * activities is built and run through setup, so that activity becomes current. An intent for
     * another package, or one with no component, is only printed. The current activity's simple
     * name is printed last.
     */
    private static void printFront() {
        Intent intent;
        // getNextStartedActivity removes the intent it returns, so the loop ends once all of them
        // are used and none is handled twice.
        while ((intent = shadowOf(MainApplication.instance).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(MainApplication.instance.getPackageName())) {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Robolectric.buildActivity(cls, intent).setup();
                } catch (Exception e) {
                    System.out.println("  could not open " + intent.getComponent().getClassName() + ": " + e);
                }
            } else {
                System.out.println("  intent started: " + intent);
            }
        }
        Activity front = MainApplication.instance.getCurrentActivity();
        System.out.println("  screen in front: " + (front == null ? "none" : front.getClass().getSimpleName()));
    }
}
