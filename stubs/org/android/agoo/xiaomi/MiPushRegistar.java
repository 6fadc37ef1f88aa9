// Stand-in for the Xiaomi push channel of the Umeng push SDK: registers with the push agent, which
// hands a channel token to the app only on a Xiaomi phone.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register " + context.getPackageName() + " appId=" + appId);
        PushAgent.getInstance(context).registerChannel("XIAOMI", "Xiaomi");
    }
}
