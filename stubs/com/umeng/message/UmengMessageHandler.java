// Stand-in for the Umeng push SDK's message handler: a message is shown as the notification that
// getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String TAG = "UmengMessageHandler";

    public void handleMessage(Context context, UMessage msg) {
        dealWithNotificationMessage(context, msg);
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            Log.w(TAG, "no notification built for " + msg.title);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId(msg), notification);
        Log.i(TAG, "notify " + notificationId(msg) + " on " + notification.getChannelId());
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.i(TAG, "custom message " + msg.title);
    }

    /** null: the notification's default sound. */
    public Uri getSound(Context context, UMessage msg) {
        return null;
    }

    /** null: the SDK shows nothing of its own. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The drawable umeng_push_notification_default_large_icon of the resource package, drawn into a bitmap. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        int id = context.getResources().getIdentifier("umeng_push_notification_default_large_icon", "drawable",
                PushAgent.getInstance(context).getResourcePackageName());
        if (id == 0) return null;
        Drawable d = context.getResources().getDrawable(id, null);
        int w = Math.max(d.getIntrinsicWidth(), 1), h = Math.max(d.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The app's icon, or the system's default app icon when it has none. */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    static int notificationId(UMessage msg) {
        return msg.getRaw().toString().hashCode();
    }
}
