/*
 * Carries one gateway request envelope: API name, version, wrapped params, signature and token. It
 * also holds a timestamp fixed when the object is created and a nonce that starts empty.
 * Timestamp, nonce and token have getters but no setters.
 */
package com.bellavo.wmstms.apigw.request;

import java.io.Serializable;
import java.util.Map;

/**
 * API Gw 请求信封: InterceptorUtil 把原请求体作为 params 放进来并签名
 */
public class GwApiReq implements Serializable {

    private String api;
    private String version;
    /**
     * Raw Map, so neither keys nor values are type-checked.
     */
    private Map params;
    private String sign;
    // 请求发起时的毫秒时间
    private String timestamp = String.valueOf(System.currentTimeMillis());
    private String nonce = "";
    private String token;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public String getToken() {
        return token;
    }
}
