/*
 * Shows the dialog_loading layout in the theme it is given, and a tap outside the dialog does not
 * close it.
 */
package com.ixlevia.scan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 加载框（转圈）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
