package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login reply, also rebuilt from preferences by BaseActivity to sign later requests with
 * token and user_id.
 */
public class LoginUserModel {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("email_id")
    private String emailId;

    /**
     * Kept as a string, the way it is stored in preferences and sent back.
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
