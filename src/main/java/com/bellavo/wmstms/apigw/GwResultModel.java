/*
 * Response holder like GwBaseResp, but with an int success flag and its own inner error class
 * carrying a message and a numeric code.
 */
package com.bellavo.wmstms.apigw;

import java.io.Serializable;

public class GwResultModel<T> implements Serializable {

    private int success;
    private T result;
    private ErrorModel error;

    public int getSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public ErrorModel getError() {
        return error;
    }

    public class ErrorModel {
        public String message;
        public int    code;
    }
}
