// Stand-in for the Umeng common SDK (a push service whose server can't be had): keeps the app key
// and channel it is initialised with, so the push agent can register only after init.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final String TAG = "UMConfigure";

    static String appKey;
    static boolean inited;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
        Log.i(TAG, "preInit " + context.getPackageName() + " key=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        inited = true;
        Log.i(TAG, "init " + context.getPackageName() + " key=" + appkey + " channel=" + channel + " type=" + deviceType);
    }

    public static boolean isInit() {
        return inited;
    }
}
