/*
 * A React Native view manager that puts a ZXing camera scanner on screen and reports every code it
 * reads to JS as a bubbling "topChange" event, which JS receives as onChange. Each success sends
 * the text, beeps and vibrates, and then restarts spotting after 800 ms on a timer, so scanning
 * keeps going. Host pause and resume stop and restart the camera. A DESTROY_CAMERA_ACTION
 * broadcast, sent by ScanDeviceManager.destroyCamera, releases the camera, the beep and the
 * receiver and sets mZXingView to null. onHostDestroy does the same release unless that has
 * already happened. The fields hold only the most recently created view, since each
 * createViewInstance call overwrites them.
 */
package com.bellavo.wmstms.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.yipin.qrcode.QRCodeView;
import com.yipin.qrcode.zxing.ZXingView;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScanContinuousViewManager extends SimpleViewManager<View> implements LifecycleEventListener {
    private static final String EVENT_NATIVE_NAME = "scanContinuousResult";
    private static final String VIEW_MANAGER_NAME = "ScanContinuousView";
    /**
     * Becomes null after destroyCamera; the lifecycle callbacks and the restart timer check for
     * null so they do nothing once the camera has been released.
     */
    private ZXingView mZXingView;
    private ThemedReactContext mContext;
    private View mView;
    private BeepManager beepManager;
    private DestroyReceiver destroyReceiver;

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        // Registering the lifecycle listener here ties camera start and stop to host resume and
        // pause for the view created last.
        mContext = context;
        context.addLifecycleEventListener(this);
        mView = LayoutInflater.from(context).inflate(R.layout.view_scan,null);
        mZXingView = mView.findViewById(R.id.zxing_view);
        mZXingView.setDelegate(mDelegate);
        // The camera must be started before spotting begins; startSpotAndShowRect also draws the
        // scan frame.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
        beepManager = new BeepManager(context.getCurrentActivity());
        // Any receiver left from an earlier view is unregistered first, so at most one
        // DestroyReceiver stays registered.
        registerDestroyReceiver();
        return mView;
    }
    @Override
    public @javax.annotation.Nullable
    Map getExportedCustomBubblingEventTypeConstants() {
        // JS层的onChange对应原生层的topChange，JS中监听onChange实际监听的是topChange
        return MapBuilder.builder().put("topChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    QRCodeView.Delegate mDelegate = new QRCodeView.Delegate() {
        @Override
        public void onScanQRCodeSuccess(String result) {
            WritableMap map = Arguments.createMap();
            // The payload seen by JS is {msg: scannedText}.
            map.putString("msg",result);

            // The event targets the id of mView, so when several of these views exist only the one
            // created last gets results.
            mContext.getJSModule(RCTEventEmitter.class).receiveEvent(mView.getId(), "topChange", map);
            // Spotting restarts 800 ms after each result. The null check skips the restart if
            // destroyCamera ran during the wait. The task runs on the Timer's own thread, and each
            // scan creates a new Timer.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mZXingView != null) {
                        mZXingView.startSpot();
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask,800);

            beepManager.playBeepSoundAndVibrate();
        }

        @Override
        public void onCameraAmbientBrightnessChanged(boolean isDark) {
        }

        @Override
        public void onScanQRCodeOpenCameraError() {
            // Shown when the library reports that the camera could not be opened; the message text
            // is kept as written.
            Toast.makeText(mContext, "\u6253\u5f00\u76f8\u673a\u51fa\u9519", Toast.LENGTH_SHORT).show();
        }
    };

    private void registerDestroyReceiver() {
        unregisterDestroyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstant.DESTROY_CAMERA_ACTION);
        destroyReceiver = new DestroyReceiver();
        MainApplication.instance.registerReceiver(destroyReceiver,filter);
    }

    /**
     * Clearing the field makes a second call do nothing, so register and destroy can both call
     * this.
     */
    private void unregisterDestroyReceiver() {
        if (destroyReceiver != null)
        MainApplication.instance.unregisterReceiver(destroyReceiver);
        destroyReceiver = null;
    }

    /**
     * Registered on the application context, so it receives the broadcast sent by
     * ScanDeviceManager.destroyCamera whichever screen is showing.
     */
    public class DestroyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("ScanBigViewManager","receiver action = " + action);
            if (TextUtils.equals(AppConstant.DESTROY_CAMERA_ACTION,action)) {
                destroyCamera();
            }
        }
    }
    /**
     * Releases in this order: stop preview, free library resources, close beep, drop receiver.
     * mZXingView is cleared last so that resume, destroy and the pending timer all skip it
     * afterwards. Because the receiver is gone, later broadcasts do not reach this method.
     */
    private void destroyCamera() {
        mZXingView.stopCamera();
        mZXingView.onDestroy();
        beepManager.close();
        unregisterDestroyReceiver();
        mZXingView = null;
    }

    @Override
    public String getName() {
        return VIEW_MANAGER_NAME;
    }

    @Override
    public void onHostResume() {
        // Restarts preview and spotting after the host returns, but only if the camera has not
        // been destroyed.
        if (mZXingView != null) {
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onHostPause() {
        if (mZXingView != null)
        mZXingView.stopCamera();
    }

    @Override
    public void onHostDestroy() {
        // destroyCamera() may already have released the camera and receiver
        if (mZXingView == null) {
            return;
        }
        // Releases the same resources as destroyCamera but leaves mZXingView set.
        mZXingView.stopCamera();
        mZXingView.onDestroy();
        beepManager.close();
        unregisterDestroyReceiver();
    }
}
