/*
 * Gson model for the home page reply: the batch's day list, the current date, batch id, the user's
 * initial and profile names, location and unread notification count.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomePageResponse {

    /**
     * BaseApiRequest treats a non-null but empty array as the user belonging to no team and shows
     * a dialog that ends in logout; a null array is not checked there.
     */
    @Expose
    @SerializedName("no_of_days")
    private long[] noOfDays;

    /**
     * Primitive fields stay 0 when the key is absent from the reply, so 0 cannot be told apart
     * from a missing value.
     */
    @Expose
    @SerializedName("current_date")
    private long currentDate;

    @Expose
    @SerializedName("batch_id")
    private String batchId;

    @Expose
    @SerializedName("initial_name")
    private String initialName;

    @Expose
    @SerializedName("profile_name")
    private String profileName;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("notification_count")
    private int notificationCount;

    /**
     * Returns the stored array itself, so changes to it are seen by every holder of this object.
     */
    public long[] getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(long[] noOfDays) {
        this.noOfDays = noOfDays;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getInitialName() {
        return initialName;
    }

    public void setInitialName(String initialName) {
        this.initialName = initialName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}
