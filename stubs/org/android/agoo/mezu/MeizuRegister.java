// Stand-in for the Meizu push channel of the Umeng push SDK: registers with the push agent, which
// hands a channel token to the app only on a Meizu phone.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "register " + context.getPackageName() + " appId=" + appId);
        PushAgent.getInstance(context).registerChannel("MEIZU", "Meizu");
    }
}
