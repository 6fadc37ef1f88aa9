// Stand-in for React Native's ReactApplication: the Application that owns the RN host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
