package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * This is response model class of app updates logic for check a app version from Server
 */

public class AppUpdateResponse {

    /**
     * Only the "android" object is read. Gson ignores other platform keys in the JSON.
     */
    @SerializedName("android")
    private AppUpdateSubResponse android;

    public AppUpdateSubResponse getAndroid() {
        return android;
    }

    public void setAndroid(AppUpdateSubResponse android) {
        this.android = android;
    }
}
