/*
 * Read-only holder of four values exposed through getters and no setters. It is Serializable, and
 * newCaptcha is a boxed Boolean, so it can be null.
 */
package com.bellavo.wmstms.model;

import java.io.Serializable;

public class PreProcess implements Serializable {

    private int success;
    private String gt;
    private String challenge;
    private Boolean newCaptcha;

    public int getSuccess() {
        return success;
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public Boolean getNewCaptcha() {
        return newCaptcha;
    }

}
