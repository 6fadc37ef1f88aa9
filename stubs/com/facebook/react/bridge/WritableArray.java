// Stand-in for React Native's WritableArray: an array sent to JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushDouble(double value);

    void pushMap(ReadableMap map);
}
