/*
 * Holds the update details from a version check: download link, description and whether the update
 * is forced.
 */
package com.bellavo.wmstms.model;

import com.google.gson.annotations.SerializedName;

/**
 * 版本检查结果中的更新信息（updateCheck）
 */
public class CheckVersionEntity {

    private String downloadUrl;
    private String updateDesc;
    /**
     * Gson fills this field from the JSON key isForceUpdate.
     */
    @SerializedName("isForceUpdate")
    private boolean forceUpdate;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
