/*
 * Gson model holding a single String read from the location_map key, with a plain getter and
 * setter.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMapModel {

    @Expose
    @SerializedName("location_map")
    private String location_map;

    public String getLocation_map() {
        return location_map;
    }

    public void setLocation_map(String location_map) {
        this.location_map = location_map;
    }
}
