/*
 * Provides static helpers: a one-second guard against repeated clicks, the installed app's version
 * name and code, and a readable message for a network failure. The version and message helpers go
 * through MainApplication.instance, so they need the application's onCreate to have run.
 */
package com.bellavo.wmstms.utils;

import android.accounts.NetworkErrorException;
import android.content.pm.PackageInfo;

import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 应用工具类
 */
public class AppUtility {

    // 两次点击的最短间隔(毫秒)
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the interval lets the first call pass for any clock value, since the
     * difference is then at least 1000.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 防重复点击：距上次有效点击超过间隔时返回 true
     */
    public static synchronized boolean isFastClick() {
        // A rejected call does not move the window. For example, clicks at 0, 600 and 1100 ms give
        // true, false, true.
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    private static PackageInfo getPackageInfo() {
        try {
            MainApplication app = MainApplication.instance;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本名称
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 网络错误提示
     */
    public static String getHttpError(Throwable e) {
        int resId;
        // Checked in this order; socket timeouts and concurrent timeouts share one message.
        if (e instanceof UnknownHostException) {
            resId = R.string.api_unknown_host;
        } else if (e instanceof ConnectException) {
            resId = R.string.api_connect_exception;
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            resId = R.string.api_timeout_exception;
        } else if (e instanceof NetworkErrorException) {
            resId = R.string.api_network_error;
        } else {
            // Other errors add the exception's own message after a generic prefix; a null message
            // appears as "null".
            return MainApplication.instance.getString(R.string.api_system_exception) + e.getMessage();
        }
        return MainApplication.instance.getString(resId);
    }
}
