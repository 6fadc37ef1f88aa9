/*
 * Holds the message and numeric code of an API gateway error, exposed through getters only.
 */
package com.bellavo.wmstms.apigw;

import java.io.Serializable;

/**
 * API Gw 错误信息
 */
public class GwErrorModel implements Serializable {

    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
