/*
 * Gson model for one team's scores: name, id, team score, total score, batch id and a colour code,
 * all as Strings.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamScoreModel {

    @Expose
    @SerializedName("team_name")
    private String teamName;

    @Expose
    @SerializedName("team_id")
    private String teamId;

    @Expose
    @SerializedName("team_score")
    private String teamScore;

    @Expose
    @SerializedName("total_score")
    private String totalScore;

    @Expose
    @SerializedName("batch_id")
    private String batchId;

    /**
     * Kept as the raw string from the reply; nothing here checks its format.
     */
    @Expose
    @SerializedName("color_code")
    private String colorCode;

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Unlike the other getters, this one substitutes a default: a null or empty teamScore returns
     * "0", while any other text, even " ", is returned unchanged. For example, team_score ""
     * yields "0" and "12" yields "12". The setter stores the raw value, so the field itself can
     * still be null.
     */
    public String getTeamScore() {

        if (teamScore == null || teamScore.equals(""))
            return "0";
        else
            return teamScore;
    }

    public void setTeamScore(String teamScore) {
        this.teamScore = teamScore;
    }
}
