/*
 * Tests PushModule and the push handling behind it by driving the push SDK's agent directly. One
 * test reads the device token, then fakes a failed registration by clearing UMConfigure's inited
 * flag. The other delivers messages and checks the notification channel, its sound and the custom
 * layout. It then taps a message and checks that the launch info is handed to JS once.
 */
package com.ixlevia.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.facebook.react.bridge.Promise;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    /**
     * value starts as "unset" so that a later null can be told apart from the promise never having
     * been called.
     */
    static class P implements Promise {
        Object value = "unset";

        public void resolve(Object v) {
            value = v;
        }

        public void reject(String code, String msg) {
            value = code + msg;
        }
    }

    private PushModule start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return (PushModule) MainApplication.instance.getReactNativeHost().getNativeModule("PushModule");
    }

    @Test
    public void getDeviceTokenResolvesTheTokenOrRejectsAFailedRegistration() {
        P p = new P();
        PushModule module = start();
        module.getDeviceToken(p);
        assertNotNull(p.value);
        // The resolved token must match the first line that PushHelper logged.
        assertEquals("deviceToken: " + p.value, ShadowLog.getLogsForTag("PushHelper").get(0).msg);

        // a failed registration rejects
        ReflectionHelpers.setStaticField(UMConfigure.class, "inited", false);
        module.getDeviceToken(p);
        ReflectionHelpers.setStaticField(UMConfigure.class, "inited", true);
        // The expected value is the reject code -1 and the SDK's message, joined into one string
        // by P.
        assertEquals("-1UMConfigure.init not called", p.value);
    }

    @Test
    public void messageShowsCustomNotificationAndTapGivesJumpInfoOnce() throws Exception {
        PushModule module = start();
        MainApplication app = MainApplication.instance;
        PushAgent agent = PushAgent.getInstance(app);
        // The sound field names the notification channel. For IncomingO it maps to the app's raw
        // hasorder sound, and an unknown name such as ding falls back to the default notification
        // sound.
        UMessage msg = agent.deliver("{\"title\":\"New order\",\"text\":\"No.42\",\"ticker\":\"t\",\"sound\":\"IncomingO\"}");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("IncomingO", n.getChannelId());
        assertEquals(Uri.parse("android.resource://com.bellavo.wmstms/" + R.raw.hasorder),
                nm.getNotificationChannel("IncomingO").getSound());
        agent.deliver("{\"title\":\"a\",\"text\":\"b\",\"sound\":\"ding\"}");
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel("ding").getSound());
        // The notification's custom RemoteViews are inflated so that the title and text set on
        // them can be read.
        View view = n.contentView.apply(app, null);
        assertEquals("New order", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("No.42", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        // Tapping the message must open MainActivity and keep the raw message for getJumpInfo.
        agent.click(msg);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The two reads come back to back: the first must get the raw message JSON and the second
        // null, so the info is used up by the first read.
        P first = new P(), second = new P();
        module.getJumpInfo(first);
        module.getJumpInfo(second);
        assertEquals(msg.getRaw().toString(), first.value);
        assertNull(second.value);
    }
}
