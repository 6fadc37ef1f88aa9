// Stand-in for the camera QR-code view library (a device: the camera): com.yipin.qrcode.QRCodeView.
// It keeps the camera and spotting state as the real view does; the camera's part (a frame decoded to
// a text) is played by a run or test through onPreviewDecoded.
package com.yipin.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected static final String TAG = "ZXingView";
    private Delegate mDelegate;
    private volatile boolean mCameraOpen;
    private volatile boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        Log.d(TAG, "startCamera");
        mCameraOpen = true;
    }

    public void stopCamera() {
        Log.d(TAG, "stopCamera");
        mSpotAble = false;
        mCameraOpen = false;
    }

    public void startSpot() {
        Log.d(TAG, "startSpot");
        mSpotAble = true;
        startCamera();
    }

    public void startSpotAndShowRect() {
        Log.d(TAG, "showScanRect");
        startSpot();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        stopCamera();
        mDelegate = null;
    }

    /**
     * The camera's part: a preview frame decoded to text. Reaches the delegate only while the camera
     * is open and spotting is on; spotting then stops until startSpot, as in the real view.
     * Returns whether the delegate got the text.
     */
    public boolean onPreviewDecoded(String text) {
        Delegate delegate = mDelegate;
        if (!mCameraOpen || !mSpotAble || delegate == null || text == null || text.isEmpty()) {
            return false;
        }
        mSpotAble = false;
        Log.d(TAG, "decoded " + text);
        delegate.onScanQRCodeSuccess(text);
        return true;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
