package com.niit.charlie.comman.remote;

/**
 * pojo class for error handling of server call.<br>
 * <b>statusCode</b><br>
 * <ul>
 * <li><b>2</b> server or exception error</li>
 * <li><b>0</b> service specific error</li>
 * </ul>
 *
 * @param <T>
 */

public class ErrorSuccessMessageModel<T> {

    private int statusCode;
    private String messasge;

    /**
     * Message comes first, then status code. The single-entity handler may also pass through other
     * server statuses.
     */
    public ErrorSuccessMessageModel(String messasge, int statusCode) {
        this.statusCode = statusCode;
        this.messasge = messasge;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessasge() {
        return messasge;
    }
}
