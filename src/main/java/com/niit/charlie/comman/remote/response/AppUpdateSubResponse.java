package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "android" part of the latest-version reply. The version is text such as "1.10" that the
 * callers compare with StringUtils.compareVersions.
 */
public class AppUpdateSubResponse {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("app_update_url")
    private String appUpdateUrl;

    public String getVersion() {
        return version;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }
}
