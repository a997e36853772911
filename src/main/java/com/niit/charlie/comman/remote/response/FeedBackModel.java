/*
 * Gson model for one feedback entry: the feedback text and the score id, both kept as Strings
 * exactly as sent under feedback and score_id.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackModel {

    @Expose
    @SerializedName("feedback")
    private String feedBack;

    @Expose
    @SerializedName("score_id")
    private String scoreId;

    public String getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

}
