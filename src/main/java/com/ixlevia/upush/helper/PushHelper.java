/*
 * Sets up push messaging for the app and keeps the last notification message the user acted on.
 * preInit is meant to run first; init then configures the SDK, installs the message and click
 * handlers through pushSetting, registers for a device token and, only in the main process,
 * registers the vendor push channels. The click handler stores the message in the static
 * cachedMsg, which PushModule reads with getCachedMsg and resets with cleanCachedMsg.
 * Notifications are drawn with a custom layout, and their sound is chosen from the message's sound
 * field by getCustomSound.
 */
package com.ixlevia.upush.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.ixlevia.upush.R;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = "PushHelper";

    /**
     * Latest opened, launched or dismissed notification message. As static state it lasts until it
     * is read and cleared, or until the process ends.
     */
    private static UMessage cachedMsg;
    /**
     * 预初始化，尽量在最早期调用，通常可以放到 Application onCreate 中
     */
    public static void preInit(Context context) {
        // 预初始化Umeng
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }


    /**
     * 初始化
     */
    public static void init(Context context) {
        // 在此处调用基础组件包提供的初始化函数
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName("com.bellavo.wmstms");

        // pushSetting installs its handlers on the same PushAgent singleton that registers below.
        pushSetting(context);
        mPushAgent.setThirdTokenCallback((pushType, token) -> {
            // token为厂商平台的token，pushType为厂商通道类型
            Log.i(TAG, "push type:"+pushType +" token:" + token);
        });
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG,  "deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "register failed! code:" + code + ",desc:" + desc);
            }
        });
        //只在主进程中进行厂商通道初始化
        if(UMUtils.isMainProgress(context)) {
            registerDevicePush(context);
        }
    }

    /**
     * 获取点击通知时缓存的消息
     */
    public static UMessage getCachedMsg() {
        return cachedMsg;
    }

    public static void cleanCachedMsg() {
        cachedMsg = null;
    }
    /**
     * 注册离线设备厂商推送服务
     */
    private static void registerDevicePush(Context context) {
        // 小米推送
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        // 华为推送
        HuaWeiRegister.register(context.getApplicationContext());
        // 魅族推送
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        // OPPO通道
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // VIVO通道
        VivoRegister.register(context);
    }

    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);

        // 自定义通知样式
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Uri getSound(Context context, UMessage msg) {
                return getCustomSound(context, msg);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // The sound name doubles as the notification channel id, so each distinct sound
                // gets its own channel. On Android 8 and later a channel's sound cannot be changed
                // once the channel is created, so the sound is set on the channel before
                // createNotificationChannel rather than only on the builder.
                String sound = msg.sound;
                Notification.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel mChannel = manager.getNotificationChannel(sound);
                    if (mChannel == null) {
                        mChannel = new NotificationChannel(sound, PushAgent.getInstance(context).getNotificationChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
                    }
                    Uri customSound = getSound(context, msg);
                    mChannel.setSound(customSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    manager.createNotificationChannel(mChannel);
                    //创建自定义声音的Notification
                    builder = new Notification.Builder(context, mChannel.getId());
                } else {
                    builder = new Notification.Builder(context);
                }
                // The custom layout is filled from the message: title, text, the handler's large
                // icon and its small icon id.
                RemoteViews notifyView = new RemoteViews(context.getPackageName(),
                        R.layout.auto_notification_view);

                notifyView.setTextViewText(R.id.notification_title, msg.title);
                notifyView.setTextViewText(R.id.notification_text, msg.text);
                notifyView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                notifyView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));

                // setSound here only takes effect below Android 8, where there are no channels.
                // The builder's large icon is always the bundled default, while the layout shows
                // the icon from getLargeIcon.
                builder.setContent(notifyView)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                        .setSound(getSound(context, msg))
                        .setSmallIcon(getSmallIconId(context, msg))
                        .setTicker(msg.ticker)
                        .setAutoCancel(true);

                return builder.build();
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);

                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                // All three click outcomes store the message after the default handling.
                // getJumpInfo therefore reports whichever notification was acted on last,
                // including one that was only dismissed.
                cachedMsg = msg;
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                cachedMsg = msg;
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                cachedMsg = msg;
            }
        };
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);

    }

    private static Uri getCustomSound(Context context, UMessage msg) {
        String sound = msg.sound;
        String pkg = "android.resource://" + context.getPackageName() + "/";
        switch (sound) {
            case "ApplyFAS":
                return Uri.parse(pkg + R.raw.apply_fas);
            case "AbnormalDOO":
                return Uri.parse(pkg + R.raw.abnormal_doo);
            case "CustomerROC":
                return Uri.parse(pkg + R.raw.customer_roc);
            case "returnOutTime":
                return Uri.parse(pkg + R.raw.return_outtime);
            case "NoRidingOrder":
                return Uri.parse(pkg + R.raw.noriding_order);
            case "RiderCO":
                return Uri.parse(pkg + R.raw.rider_cancel_order);
            case "fail":
                return Uri.parse(pkg + R.raw.fail);
            case "IncomingO":
                return Uri.parse(pkg + R.raw.hasorder);
            case "success":
                return Uri.parse(pkg + R.raw.success);
            case "PickOutTime":
                return Uri.parse(pkg + R.raw.pick_outtime);
            case "PriceTagReplace":
                return Uri.parse(pkg + R.raw.price_tag_replace);
            case "customer_cancel_order":
                return Uri.parse(pkg + R.raw.customer_cancel_order);
            case "hasorder":
                return Uri.parse(pkg + R.raw.hasorder);
            case "smcg":
                return Uri.parse(pkg + R.raw.smcg);
            case "tmcu":
                return Uri.parse(pkg + R.raw.tmcu);
            default:
                return  Settings.System.DEFAULT_NOTIFICATION_URI;
        }
    }
}
