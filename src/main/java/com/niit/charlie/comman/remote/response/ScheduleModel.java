package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of a batch schedule. Times are epoch seconds; task_name may hold a second line after
 * "@@"; color_code is "#RRGGBB". The two *Temp fields are not sent: the events screen fills them
 * with formatted times.
 */
public class ScheduleModel {

    @Expose
    @SerializedName("start_time")
    private long startTime;

    @Expose
    @SerializedName("end_time")
    private long endTime;

    @Expose
    @SerializedName("task_name")
    private String taskName;

    @Expose
    @SerializedName("color_code")
    private String colorCode;

    /**
     * The event's detail page, opened by the schedule details screen.
     */
    @Expose
    @SerializedName("task_description_url")
    private String taskDescriptionUrl;

    private String startTimeTemp;

    private String endTimeTemp;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTaskDescriptionUrl() {
        return taskDescriptionUrl;
    }

    public String getStartTimeTemp() {
        return startTimeTemp;
    }

    public void setStartTimeTemp(String startTimeTemp) {
        this.startTimeTemp = startTimeTemp;
    }

    public String getEndTimeTemp() {
        return endTimeTemp;
    }

    public void setEndTimeTemp(String endTimeTemp) {
        this.endTimeTemp = endTimeTemp;
    }
}
