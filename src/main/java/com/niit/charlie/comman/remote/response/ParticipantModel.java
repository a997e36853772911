/*
 * Gson model for one participant: display name, user id and a short initial, each kept as the
 * String the server sends.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParticipantModel {

    @Expose
    @SerializedName("participant_name")
    private String participantName;

    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * The JSON key is spelled intial, and the field and accessors keep that spelling; the
     * annotation value must match the key for parsing to fill it.
     */
    @Expose
    @SerializedName("intial")
    private String intial;


    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIntial() {
        return intial;
    }

    public void setIntial(String intial) {
        this.intial = intial;
    }
}
