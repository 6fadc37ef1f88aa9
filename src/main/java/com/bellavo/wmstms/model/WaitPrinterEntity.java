/*
 * Describes one label waiting to print: goods code, name, barcode, quantity and number of copies.
 * All are strings with plain getters and setters, so Gson can fill them directly from the gateway
 * JSON.
 */
package com.bellavo.wmstms.model;

import java.io.Serializable;

/**
 * 待打印标签（字段名与网关返回的 JSON 一致）
 */
public class WaitPrinterEntity implements Serializable {

    private String goodsCode;   //商品编码
    private String goodsName;   //商品名称
    private String barCode;     //商品条码
    private String goodsCount;  //商品数量
    /**
     * Stored as text. WaitPrinterAdapter sets it to "1" when empty and writes back whatever the
     * user types, so it may not be numeric.
     */
    private String printerCount;//打印张数

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getPrinterCount() {
        return printerCount;
    }

    public void setPrinterCount(String printerCount) {
        this.printerCount = printerCount;
    }
}
