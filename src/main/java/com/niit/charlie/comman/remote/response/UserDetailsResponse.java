/*
 * Holds the profile fields Gson reads from the JSON names in each SerializedName. There are only
 * getters, so the values stay as parsed.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile; team is the team's display name.
 */
public class UserDetailsResponse {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email_id")
    private String emailId;

    @Expose
    @SerializedName("division")
    private String division;

    @Expose
    @SerializedName("team")
    private String team;

    /**
     * initial_name is taken as the server sends it; nothing here derives it from name.
     */
    @Expose
    @SerializedName("initial_name")
    private String initialName;

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getDivision() {
        return division;
    }

    public String getTeam() {
        return team;
    }

    public String getInitialName() {
        return initialName;
    }
}
