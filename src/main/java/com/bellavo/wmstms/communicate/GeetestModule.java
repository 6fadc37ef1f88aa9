/*
 * Runs a Geetest captcha for JS and sends its result back as a device event. init stores the
 * verification base URL in HttpConfig and builds the SDK helper for the current activity, so it
 * must run before startVerity. startVerity moves to the UI thread, configures the dialog and
 * starts the custom flow. When the user presses the button, preProcess requests the api1 data,
 * continueVerify feeds it to the SDK, and onDialogResult closes the dialog and emits the result.
 * The two SDK objects are shared fields written in init and startRealVerity and read by the later
 * callbacks.
 */
package com.bellavo.wmstms.communicate;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.GsonBuilder;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.apigw.ApiGwObserver;
import com.bellavo.wmstms.apigw.GwApi;
import com.bellavo.wmstms.model.PreProcess;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

public class GeetestModule extends ReactContextBaseJavaModule {

    private static final String TAG = "GeetestModule";

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    private ReactApplicationContext reactContext;

    /**
     * Package-private, so only code in this package can create the module.
     */
    GeetestModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        // JS reaches this module under the SDK class name, not the Java class name.
        return "GT3GeetestUtils";
    }

    @ReactMethod
    public void init(String baseUrl) {
        HttpConfig.BASE_URL_GT = baseUrl;
        // The activity comes from the application singleton rather than from getCurrentActivity,
        // and the helper stays bound to it.
        Activity currentActivity = MainApplication.instance.getCurrentActivity();
        gt3GeetestUtils = new GT3GeetestUtils(currentActivity);
    }

    @ReactMethod
    public void startVerity() {
        Activity currentActivity = MainApplication.instance.getCurrentActivity();
        // SDK dialog work has to run on the UI thread, while React methods arrive on the native
        // modules thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRealVerity();
            }
        });
    }

    private void startRealVerity() {
        Log.d(TAG, "thread name1 = " + Thread.currentThread().getName());
        //配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        gt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置debug模式
        gt3ConfigBean.setDebug(false);
        //设置语言
        gt3ConfigBean.setLang(null);
        //设置加载webview超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        //设置webview请求超时
        gt3ConfigBean.setWebviewTimeout(10000);
        //设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * api1结果回调
             */
            @Override
            public void onApi1Result(String result) {
                Log.e(TAG, "GT3BaseListener-->onApi1Result-->" + result);
            }

            /**
             * 验证码加载完成
             */
            @Override
            public void onDialogReady(String duration) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + duration);
            }

            /**
             * 验证结果
             */
            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                // Apart from onButtonClick, this is the only callback that does more than log: it
                // closes the dialog and notifies JS.
                dismissGeetestDialog(result);
            }

            /**
             * api2结果回调
             */
            @Override
            public void onApi2Result(String result) {
                Log.e(TAG, "GT3BaseListener-->onApi2Result-->" + result);
            }

            /**
             * 统计信息
             */
            @Override
            public void onStatistics(String result) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            /**
             * 验证关闭
             */
            @Override
            public void onClosed(int num) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->" + num);
            }

            /**
             * 验证成功
             */
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->" + result);
            }

            /**
             * 验证失败
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->" + errorBean.toString());
            }


            /**
             * 点击按钮后发起预处理请求
             */
            @Override
            public void onButtonClick() {
                preProcess();
            }
        });

        //将config信息加入gt3GeetestUtils中
        gt3GeetestUtils.init(gt3ConfigBean);

        gt3GeetestUtils.startCustomFlow();
    }

    private void dismissGeetestDialog(String result) {
        Activity currentActivity = MainApplication.instance.getCurrentActivity();
        // Dismissing and emitting run together on the UI thread, so JS hears the result only after
        // the dialog is closed.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gt3GeetestUtils.dismissGeetestDialog();

                sendVeritySuccessToRN(result);
            }
        });
    }

    public void preProcess() {
        // The request body is an empty map, so no parameters are sent from this side.
        HashMap map = new HashMap();
        // Runs on the io scheduler with no observeOn, so onSuccess arrives on an io thread. A
        // failure hands on no api1 result, so the dialog shows the failure instead of waiting.
        GwApi.get().preProcess(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiGwObserver<PreProcess>() {
                    @Override
                    protected void onRequestStart() {

                    }

                    @Override
                    protected void onRequestComplete() {

                    }

                    @Override
                    protected void onSuccess(PreProcess preProcess) {
                        continueVerify(preProcess);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        continueVerify(null);
                    }
                });

    }

    private void continueVerify(PreProcess preProcess) {
        // Gson writes a null PreProcess as the text null, which JSONObject rejects. The catch then
        // leaves the api1 JSON null, so a request failure and an unparsable response end the same
        // way.
        String s = new GsonBuilder().create().toJson(preProcess);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final JSONObject finalJsonObject = jsonObject;
        Activity currentActivity = MainApplication.instance.getCurrentActivity();
        // Switches back from the io thread because the config bean and helper are driven on the UI
        // thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "thread name2 = " + Thread.currentThread().getName());
                gt3ConfigBean.setApi1Json(finalJsonObject);
                gt3GeetestUtils.getGeetest();
            }
        });
    }

    /**
     * Emits on the global device event emitter. JS must subscribe to veritySuccessFromAndroid to
     * receive the dialog's result string unchanged.
     */
    public void sendVeritySuccessToRN(String result) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("veritySuccessFromAndroid", result);
    }
}
