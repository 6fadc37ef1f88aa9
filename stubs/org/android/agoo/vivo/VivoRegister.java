// Stand-in for the Vivo push channel of the Umeng push SDK: registers with the push agent, which
// hands a channel token to the app only on a Vivo phone.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
        PushAgent.getInstance(context).registerChannel("VIVO", "Vivo");
    }
}
