// Stand-in for the Meizu push channel's receiver: a broadcast carrying a message's JSON in the
// extra "message" is handed to the push agent.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("message");
        Log.i("MeizuPushReceiver", "onReceive " + intent.getAction());
        if (json == null) return;
        try {
            PushAgent.getInstance(context).deliver(json);
        } catch (org.json.JSONException e) {
            Log.e("MeizuPushReceiver", "bad message", e);
        }
    }
}
