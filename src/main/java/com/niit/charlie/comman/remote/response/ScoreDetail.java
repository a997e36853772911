/*
 * Gson model for one scoring line inside the score_detail array of FeedBackResponseModel: the
 * criterion and parameter scored, the score, the feedback text and a score id, all Strings.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreDetail {

    /**
     * Fields are public as well as having accessors, so they can be read or set directly; the
     * names mirror the JSON keys.
     */
    @Expose
    @SerializedName("feedback")
    public String feedback;

    @Expose
    @SerializedName("score_id")
    public String score_id;

    @Expose
    @SerializedName("criteria")
    public String criteria;

    @Expose
    @SerializedName("parameter")
    public String parameter;

    /**
     * This score belongs to one line, while FeedBackResponseModel holds its own task and total
     * scores.
     */
    @Expose
    @SerializedName("task_score")
    public String task_score;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getScore_id() {
        return score_id;
    }

    public void setScore_id(String score_id) {
        this.score_id = score_id;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getTask_score() {
        return task_score;
    }

    public void setTask_score(String task_score) {
        this.task_score = task_score;
    }
}
