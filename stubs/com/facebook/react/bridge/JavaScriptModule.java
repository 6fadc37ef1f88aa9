// Stand-in for React Native's JavaScriptModule: a JS-side module the native side calls into.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
