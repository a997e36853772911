/*
 * Holds shared int codes for response status and tab positions, and the text labels for a task's
 * state. The private constructor keeps the class from being created, so its values are read only
 * as static constants.
 */
package com.niit.charlie.constants;

public class EnumConstant {
    private EnumConstant() {
    }

    public static final int STATUS_CODE_FAIL = 0;
    public static final int STATUS_CODE_SUCCESS = 1;
    public static final int STATUS_CODE_SERVER_MESSAGE = 0;
    public static final int STATUS_CODE_AUTH_EXPIRES = 4;


    public static final String MISSED = "Missed";
    public static final String LOCKED = "Locked";
    public static final String UN_LOCKED = "Unlocked";
    public static final String RELEASED = "Released";
    public static final String CLOSED = "Closed";
    public static final String COMPLETED = "Completed";

    // Tabs
    public static final int ACTIVITY_TAB = 0;
    public static final int SCORE_TAB = 1;

    /**
     * Tab indices are not contiguous: no constant here uses the value 2.
     */
    public static final int EVENT_TAB = 3;
    public static final int NOTIFICATION_TAB = 4;
    public static final int LOCATION_TAB = 5;
}
