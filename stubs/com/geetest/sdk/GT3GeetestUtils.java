// Stand-in for the Geetest captcha SDK (a sign-in captcha service): runs a verification in a plain
// dialog. startCustomFlow shows the dialog and asks the app for its pre-process (onButtonClick);
// getGeetest reads that answer (api1): with success 1 and a challenge the dialog shows the check,
// and tapping its button (android.R.id.button1) completes it with a result built from that
// challenge (onDialogResult); any other answer fails (onFailed). Each step is logged under its tag.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * A plain Dialog with one message and one button stands in for the SDK's web-view captcha, and the
 * config's timeout settings are never applied.
 */
public class GT3GeetestUtils {
    private static final String TAG = "GT3GeetestUtils";

    private final Context context;
    private GT3ConfigBean config;
    private Dialog dialog;
    private TextView message;
    private Button button;
    private long startTime;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        Log.d(TAG, "startCustomFlow");
        startTime = SystemClock.elapsedRealtime();
        showDialog("正在加载验证...");
        config.getListener().onButtonClick();
    }

    public void getGeetest() {
        final JSONObject api1 = config.getApi1Json();
        Log.d(TAG, "getGeetest api1=" + api1);
        GT3Listener listener = config.getListener();
        listener.onApi1Result(String.valueOf(api1));
        final String challenge = api1 == null ? "" : api1.optString("challenge");
        if (api1 == null || api1.optInt("success") != 1 || challenge.isEmpty()) {
            GT3ErrorBean error = new GT3ErrorBean("_201", "api1 result invalid: " + api1, elapsed(), challenge, "api1");
            showDialog(error.errorDesc);
            listener.onFailed(error);
            return;
        }
        showDialog("请点击按钮完成验证");
        button.setEnabled(true);
        button.setOnClickListener(v -> complete(challenge, api1.optString("gt")));
        listener.onDialogReady(String.valueOf(elapsed()));
    }

    private void complete(String challenge, String gt) {
        button.setEnabled(false);
        try {
            // The validate value is an MD5 of challenge plus gt worked out on the device, whereas
            // the Geetest SDK takes its result from Geetest's servers after the user solves the
            // captcha.
            byte[] d = MessageDigest.getInstance("MD5").digest((challenge + gt).getBytes(StandardCharsets.UTF_8));
            String validate = String.format("%032x", new BigInteger(1, d));
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate);
            Log.d(TAG, "complete " + result);
            config.getListener().onDialogResult(result.toString());
        } catch (Exception e) {
            config.getListener().onFailed(new GT3ErrorBean("_202", String.valueOf(e), elapsed(), challenge, "result"));
        }
    }

    public void dismissGeetestDialog() {
        Log.d(TAG, "dismissGeetestDialog");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog(String text) {
        if (dialog == null) {
            dialog = new Dialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            message = new TextView(context);
            message.setId(android.R.id.message);
            button = new Button(context);
            button.setId(android.R.id.button1);
            button.setText("点击完成验证");
            root.addView(message);
            root.addView(button);
            dialog.setContentView(root);
            dialog.setOnCancelListener(d -> config.getListener().onClosed(1));
        }
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        message.setText(text);
        button.setEnabled(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
