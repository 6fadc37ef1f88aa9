// Stand-in for the Huawei push channel of the Umeng push SDK: registers with the push agent, which
// hands a channel token to the app only on a Huawei phone.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
        PushAgent.getInstance(context).registerChannel("HUAWEI", "Huawei");
    }
}
