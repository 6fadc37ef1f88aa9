// Stand-in for the Oppo push channel of the Umeng push SDK: registers with the push agent, which
// hands a channel token to the app only on a Oppo phone.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register " + context.getPackageName() + " appKey=" + appKey);
        PushAgent.getInstance(context).registerChannel("OPPO", "Oppo");
    }
}
