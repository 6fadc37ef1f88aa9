/*
 * Provides the shared base for the app's React Native screens. onCreate stores the activity as
 * mContext, builds a log tag from the simple class name and makes the window fullscreen. Every
 * setContentView(int) call is followed by the subclass's initView. One loading dialog is kept in
 * mLoadingDialog, and the back key and lifecycle callbacks are logged under TAG.
 */
package com.ixlevia.scan.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.ixlevia.scan.LoadingDialog;
import com.ixlevia.scan.R;

public abstract class BaseActivity extends ReactActivity {

    protected Context mContext;
    protected String TAG;

    public LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        TAG = getClassName() + ": ";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initView runs after the layout is inflated, so subclasses can look up views there; it
        // runs only through this layout-id overload, not the other setContentView variants.
        initView();
    }


    protected abstract void initView();
    /**
     * 获取类名
     *
     * @return
     */
    protected String getClassName() {

        String clsName = this.getClass().getName();

        // lastIndexOf returns -1 when there is no dot, so the +1 gives index 0 and the whole name
        // is kept; for com.example.ScanActivity the result is ScanActivity.
        return clsName.substring(clsName.lastIndexOf(".") + 1);
    }

    protected void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    protected void showLoading() {
        // A dialog already on screen is kept, so repeated calls don't stack dialogs; a dismissed
        // one is replaced by a new instance.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog);
        mLoadingDialog.show();
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Log.d(TAG, "点击了返回键");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
