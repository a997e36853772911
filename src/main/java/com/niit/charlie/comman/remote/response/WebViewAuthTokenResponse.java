/*
 * Gson model holding the String sent under web_token, exposed through getWebToken and setWebToken.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.SerializedName;

public class WebViewAuthTokenResponse {

    @SerializedName("web_token")
    private String web_token;

    public String getWebToken() {
        return web_token;
    }

    public void setWebToken(String web_token) {
        this.web_token = web_token;
    }

}
