/*
 * Gson model for a task's feedback reply: team, task id, name and date, task and total scores, an
 * overall feedback text, and an array of ScoreDetail entries read from score_detail. Every field
 * carries @Expose, so all are filled even when Gson is set to require it.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackResponseModel {

    @Expose
    @SerializedName("overall_feedback")
    private String overall_feedback;

    /**
     * Unlike the other fields this one is public, so it can be read or changed without the
     * accessors.
     */
    @Expose
    @SerializedName("team_name")
    public String team_name;

    @Expose
    @SerializedName("task_id")
    private String task_id;

    @Expose
    @SerializedName("task_name")
    private String task_name;

    @Expose
    @SerializedName("task_date")
    private String task_date;

    /**
     * Scores stay Strings; any numeric use needs parsing, and an absent value stays null.
     */
    @Expose
    @SerializedName("task_score")
    private String task_score;

    @Expose
    @SerializedName("total_score")
    private String total_score;

    /**
     * An absent score_detail leaves this array null rather than empty, so code iterating it has to
     * allow for null.
     */
    @Expose
    @SerializedName("score_detail")
    private ScoreDetail score_detail[];

    public String getOverall_feedback() {
        return overall_feedback;
    }

    public void setOverall_feedback(String overall_feedback) {
        this.overall_feedback = overall_feedback;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }

    public String getTask_score() {
        return task_score;
    }

    public void setTask_score(String task_score) {
        this.task_score = task_score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public ScoreDetail[] getScore_detail() {
        return score_detail;
    }

    public void setScore_detail(ScoreDetail[] score_detail) {
        this.score_detail = score_detail;
    }
}
