/*
 * Gson target for gateway responses: a success flag, an error model read on failure, and the typed
 * result read on success.
 */
package com.bellavo.wmstms.apigw;

import java.io.Serializable;

public class GwBaseResp<T> implements Serializable {

    private Boolean success;
    private GwErrorModel error;
    private T result;

    public Boolean getSuccess() {
        return success;
    }

    public GwErrorModel getError() {
        return error;
    }

    public T getResult() {
        return result;
    }
}
