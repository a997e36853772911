package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scored task of a team. All values are strings: the screens set them as text, and parse
 * task_score and total_score (the task's maximum) as whole numbers.
 */
public class TeamActivityScoreModel {

    @Expose
    @SerializedName("task_id")
    private String taskId;

    @Expose
    @SerializedName("team_id")
    private String teamId;

    @Expose
    @SerializedName("team_name")
    private String teamName;

    @Expose
    @SerializedName("task_name")
    private String taskName;

    /**
     * A display date, shown as it arrives.
     */
    @Expose
    @SerializedName("task_date")
    private String taskDate;

    @Expose
    @SerializedName("task_score")
    private String taskScore;

    @Expose
    @SerializedName("total_score")
    private String totalScore;

    @Expose
    @SerializedName("task_description_url")
    private String taskDescriptionUrl;

    public String getTaskId() {
        return taskId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getTaskDescriptionUrl() {
        return taskDescriptionUrl;
    }
}
