/*
 * Persists app settings through the Hawk key-value store behind a lazily created singleton. Each
 * value has a private key constant and a save/get pair. Getters turn a missing key into a fixed
 * fallback (0, an empty string, null, or the default paper height), so callers never unbox a null.
 * removeAllInfo clears a chosen set of these keys.
 */
package com.bellavo.wmstms.api.db;

import android.content.Context;

import com.bellavo.wmstms.constant.AppConstant;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class HawkSave {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HawkSave instance;

    private static final String BUSINESS_TYPE = "business_type";
    private Context context;

    private static final String EDIT_TEXT_VALUE = "out_edit_text_value";


    private static final String SAVE_PRINTER_SETTING = "save_printer_setting";      //打印机配置选择
    private static final String SAVE_PRINTER = "save_printer";
    private static final String SAVE_PRINTER_ADDRESS = "save_printer_address";
    private static final String SAVE_PRINTER_MOULD = "save_printer_mould";
    private static final String PRINTER_PAPER_HEIGHT = "printer_paper_height";      //打印纸高度

    private static final String IMAGE_TOKEN = "image_token";

    //用户定位判断
    private static final String LOCATION_TYPE = "location_type";

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private HawkSave() {
    }

    /**
     * Checks once without the lock for the common path, then again inside the lock, so two threads
     * racing on first use still create only one instance.
     */
    public static HawkSave getInstance() {
        if (instance == null) {
            synchronized (HawkSave.class) {
                if (instance == null) {
                    instance = new HawkSave();
                }
            }
        }
        return instance;
    }

    /**
     * 保存订单类型
     *
     * @param type
     */
    public void saveBusinessType(int type) {
        Hawk.put(BUSINESS_TYPE, type);
    }

    /**
     * 获取订单类型
     *
     * @return
     */
    public int getBusinessType() {
        // Hawk.get returns null for an absent key, and returning that directly would throw
        // NullPointerException on unboxing to int, so an unsaved type reads as 0.
        if (Hawk.get(BUSINESS_TYPE) == null) return 0;
        return Hawk.get(BUSINESS_TYPE);
    }

    /**
     * 保存定位判断结果
     *
     * @param status
     */
    public void saveLocationType(int status) {
        Hawk.put(LOCATION_TYPE, status);
    }

    /**
     * 获取定位判断结果（未保存时为0）
     *
     * @return
     */
    public int getLocationType() {
        if (Hawk.get(LOCATION_TYPE) == null) return 0;
        return Hawk.get(LOCATION_TYPE);
    }

    /**
     * 保存图片 token
     *
     * @param token
     */
    public void saveImageToken(String token) {
        Hawk.put(IMAGE_TOKEN, token);
    }

    /**
     * 获取图片 token
     *
     * @return
     */
    public String getImageToken() {
        // An unsaved token reads as an empty string rather than null.
        if (Hawk.get(IMAGE_TOKEN) == null) return "";
        return Hawk.get(IMAGE_TOKEN);
    }


    /**
     * 保存（缓存）
     *
     * @param map
     */
    public void saveEditValue(HashMap<Integer, Integer> map) {
        Hawk.put(EDIT_TEXT_VALUE, map);
    }

    /**
     * 获取（缓存）
     *
     * @return
     */
    public HashMap<Integer, Integer> getEditValue() {
        // Unlike the int getters, this one passes absence through as null, so callers must check
        // before reading the map.
        if (Hawk.get(EDIT_TEXT_VALUE) == null) return null;
        return Hawk.get(EDIT_TEXT_VALUE);
    }


    /**
     * 保存打印机配置选择
     *
     * @param printerSetting
     */
    public void savePrinterSetting(int printerSetting) {
        Hawk.put(SAVE_PRINTER_SETTING, printerSetting);
    }

    /**
     * 获取打印机配置选择
     *
     * @return
     */
    public int getPrinterSetting() {
        if (Hawk.get(SAVE_PRINTER_SETTING) == null) return 0;
        return Hawk.get(SAVE_PRINTER_SETTING);
    }


    /**
     * 保存打印机名称
     *
     * @param printerName
     */
    public void savePrinterName(String printerName) {
        Hawk.put(SAVE_PRINTER, printerName);
    }

    /**
     * 获取打印机名称
     *
     * @return
     */
    public String getPrinterName() {
        // Returns null when no printer name has been saved; the address and model getters below
        // behave the same way.
        if (Hawk.get(SAVE_PRINTER) == null) return null;
        return Hawk.get(SAVE_PRINTER);
    }


    /**
     * 保存打印机地址
     *
     * @param printerAddress
     */
    public void savePrinterAddress(String printerAddress) {
        Hawk.put(SAVE_PRINTER_ADDRESS, printerAddress);
    }

    /**
     * 获取打印机地址
     *
     * @return
     */
    public String getPrinterAddress() {
        if (Hawk.get(SAVE_PRINTER_ADDRESS) == null) return null;
        return Hawk.get(SAVE_PRINTER_ADDRESS);
    }


    /**
     * 保存打印机型号
     *
     * @param printerMould
     */
    public void savePrinterMould(String printerMould) {
        Hawk.put(SAVE_PRINTER_MOULD, printerMould);
    }

    /**
     * 获取打印机型号
     *
     * @return
     */
    public String getPrinterMould() {
        if (Hawk.get(SAVE_PRINTER_MOULD) == null) return null;
        return Hawk.get(SAVE_PRINTER_MOULD);
    }


    /**
     * 保存打印纸高度
     *
     * @param paperHeight
     */
    public void savePaperHeight(int paperHeight) {
        Hawk.put(PRINTER_PAPER_HEIGHT, paperHeight);
    }

    /**
     * 获取打印纸高度
     *
     * @return
     */
    public int getPaperHeight() {
        // An unsaved height falls back to AppConstant.DEFAULT_PRINTER_HEIGHT instead of 0.
        if (Hawk.get(PRINTER_PAPER_HEIGHT) == null) return AppConstant.DEFAULT_PRINTER_HEIGHT;
        return Hawk.get(PRINTER_PAPER_HEIGHT);
    }


    /**
     * 移除缓存信息
     */
    public void removeAllInfo() {
        // Deletes seven keys; the paper height and location type keys are left untouched and keep
        // their saved values after this call.
        Hawk.delete(BUSINESS_TYPE);
        Hawk.delete(IMAGE_TOKEN);
        Hawk.delete(EDIT_TEXT_VALUE);
        Hawk.delete(SAVE_PRINTER_SETTING);
        Hawk.delete(SAVE_PRINTER);
        Hawk.delete(SAVE_PRINTER_ADDRESS);
        Hawk.delete(SAVE_PRINTER_MOULD);
    }

}
