// Stand-in for React Native's ReactActivity (the RN host program is not rebuilt): a plain Activity
// that starts the host's context and tells it when the screen resumes, pauses and is destroyed.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    private ReactNativeHost host() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host().getReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        host().getReactContext().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        host().getReactContext().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (host().getReactContext().getCurrentActivity() == this) {
            host().getReactContext().onHostDestroy();
        }
    }
}
