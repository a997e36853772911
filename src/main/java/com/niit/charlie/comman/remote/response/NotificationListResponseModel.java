package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification of the user. is_read is "0" for unread; send_date is epoch seconds, read in
 * time_zone; notification_type is "alert", "Message" or "email"; file_type (audio, video or pdf)
 * and file_path are set only when a file is attached.
 */
public class NotificationListResponseModel implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("is_read")
    private String isRead;

    @Expose
    @SerializedName("send_date")
    private long sendDate;

    @Expose
    @SerializedName("time_zone")
    private String timeZone;

    @Expose
    @SerializedName("notification_type")
    private String notificationType;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("file_type")
    private String fileType;

    @Expose
    @SerializedName("file_path")
    private String filePath;

    public int getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public long getSendDate() {
        return sendDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }
}
