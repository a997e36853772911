/*
 * Gson model for one task's detail reply: id, title, three content URLs, completion and lock
 * flags, and an end date. Every value is kept as a String, including the flags and the date, so
 * callers compare or parse them themselves.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskDetailsModel {

    @Expose
    @SerializedName("task_id")
    private String taskId;

    @Expose
    @SerializedName("task_title")
    private String taskTitle;

    /**
     * Each URL is stored as given; nothing here checks that it is present or well formed.
     */
    @Expose
    @SerializedName("overview_url")
    private String overviewUrl;

    @Expose
    @SerializedName("document_url")
    private String documentUrl;

    @Expose
    @SerializedName("instruction_url")
    private String instructionUrl;

    /**
     * Received as a String, while getActivitySubmission in AllRequestMap sends is_completed as an
     * int, so comparing the two needs a conversion.
     */
    @Expose
    @SerializedName("is_completed")
    private String isCompleted;

    @Expose
    @SerializedName("is_locked")
    private String isLocked;

    /**
     * The date stays in whatever text form the server uses; no parsing happens here.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOverviewUrl() {
        return overviewUrl;
    }

    public void setOverviewUrl(String overviewUrl) {
        this.overviewUrl = overviewUrl;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
