/*
 * Hosts the React Native screen and names the JS component "wmstms" for it to load.
 */
package com.bellavo.wmstms;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * JS 端注册的组件名
     */
    @Override
    protected String getMainComponentName() {
        return "wmstms";
    }
}
