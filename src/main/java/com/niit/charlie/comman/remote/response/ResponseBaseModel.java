package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every single-entity reply: status 1 success, 0 service error, 4 session
 * expired. Declared raw (no type argument), the entity stays an untyped parsed map.
 */
public class ResponseBaseModel<T> {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("entity")
    private T entity;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }
}
