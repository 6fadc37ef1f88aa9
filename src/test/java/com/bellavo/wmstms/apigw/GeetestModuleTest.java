/*
 * Runs the GT3GeetestUtils module's verification against a local gateway stub. The first test
 * waits for the dialog's check button to be enabled once the pre-process answer is back, taps it,
 * and expects the dialog closed and a veritySuccessFromAndroid event sent to JS with a
 * 32-character challenge. The second test uses the same address with nothing listening and expects
 * the failure text in the dialog.
 */
package com.bellavo.wmstms.apigw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellavo.wmstms.MainActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.communicate.GeetestModule;
import com.facebook.react.ReactNativeHost;

import gateway.GatewayServer;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GeetestModuleTest {

    @Test
    public void captchaPassesThroughGateway() throws Exception {
        // The stub listens before startVerity, so the pre-process request finds it; finally stops
        // it even when an assertion fails.
        GatewayServer server = GwApiTest.startGateway();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            ReactNativeHost host = MainApplication.instance.getReactNativeHost();
            GeetestModule module = (GeetestModule) host.getNativeModule("GT3GeetestUtils");
            module.init(GwApiTest.URL);
            module.startVerity();

            // preProcess answers on an io thread; the check is shown once the answer is back
            Dialog dialog = ShadowDialog.getLatestDialog();
            View check = dialog.findViewById(android.R.id.button1);
            // Up to 400 rounds of 25 ms, about ten seconds. Idling the main looper each round lets
            // the posted answer reach the dialog.
            for (int i = 0; i < 400 && !check.isEnabled(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(check.isEnabled());
            // The gateway keeps its requests in arrival order, so the first one recorded must be
            // the pre-process call.
            assertTrue(((String) server.requests().get(0).get("body")).contains("usercenter.behavior.preProcess"));
            check.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(dialog.isShowing());
            List<Object[]> calls = host.getReactContext().jsCalls;
            // Only the most recent call to JS is checked.
            Object[] call = calls.get(calls.size() - 1);
            assertEquals("emit", call[0]);
            assertEquals("veritySuccessFromAndroid", call[1]);
            assertEquals(32, new JSONObject((String) call[2]).getString("geetest_challenge").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedPreProcessShowsInTheDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GeetestModule module = (GeetestModule) MainApplication.instance.getReactNativeHost().getNativeModule("GT3GeetestUtils");
        module.init(GwApiTest.URL); // no gateway listens: the pre-process request is refused
        module.startVerity();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Waits until the text starts with api1, or until the same ten-second limit ends; the
        // assertion after it then checks the whole message.
        for (int i = 0; i < 400 && !message.getText().toString().startsWith("api1"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("api1 result invalid: null", message.getText().toString());
    }
}
