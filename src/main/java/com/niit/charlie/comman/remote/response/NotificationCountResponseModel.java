/*
 * Gson model for the unread count; the field keeps the capitalised UnreadCount spelling of its
 * JSON key and stays 0 when absent.
 */
package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCountResponseModel {

    @Expose
    @SerializedName("UnreadCount")
    private int UnreadCount;

    public int getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        UnreadCount = unreadCount;
    }
}
