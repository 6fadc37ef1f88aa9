package com.bellavo.wmstms.constant;

import android.os.Environment;

import com.bellavo.wmstms.MainApplication;

import java.io.File;

/**
 * Desc 一些常量表
 */
public class AppConstant {


    //------------------ 下载目录常量 ------------------------
    /**
     * 应用根目录
     */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MainApplication.instance.getPackageName();

    /**
     * 下载目录
     */
    public static final String DOWNLOAD_DIR = File.separator + "downlaod" + File.separator;

    //------------------ 广播常量 ------------------------
    /**
     * 销毁摄像头广播
     */
    public static final String DESTROY_CAMERA_ACTION = "com.bellavo.wmstms.DESTROY_CAMERA";

    /**
     * SharedPreferences 键值
     */
    public static final String PRE_MSG = "KEY_PRE_MSG";


    // ------------------ 微信支付常量 ------------------------
    /**
     * 接口版本
     */
    public static final String API_VERSION = "1.0";
    /**
     * 微信AppId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信商户号
     */
    public static final String WX_MCHID = "";

    /**
     * 标签打印机默认模板的高度
     */
    public static final int DEFAULT_PRINTER_HEIGHT = 34;



}
