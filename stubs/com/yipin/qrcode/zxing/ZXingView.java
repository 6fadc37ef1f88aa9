// Stand-in for the camera QR-code view library (a device: the camera): com.yipin.qrcode.zxing.ZXingView,
// the view a layout holds. See QRCodeView for what it does.
package com.yipin.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.yipin.qrcode.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
