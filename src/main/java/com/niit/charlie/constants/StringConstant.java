/*
 * Holds shared storage paths, preference names, result codes and date and time patterns. The paths
 * are built once when the class loads, from the device's external storage directory.
 */
package com.niit.charlie.constants;

import android.os.Environment;

public class StringConstant {
    private StringConstant() {
    }

    /**
     * 1 * 1024 * 1024 gives 1048576 bytes.
     */
    public static final int MEGABYTE = 1 * 1024 * 1024;
    /**
     * Both public folders below are subfolders of this one, so folderPath ends in
     * /CHARLIE/CHARLIE_Docs/ and imagePath ends in /CHARLIE/Images/.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/CHARLIE/";
    public static final String folderPath = PATH + "CHARLIE_Docs/";
    public static final String imagePath = PATH + "Images/";

    public static final String PREFS_NAME = "CHARLIE";
    public static final String USER_DETAIL = "userDetail";

    public static final String IS_FROM_LOGOUT = "is_from_logout";

    public static final String NOTIFICATION_MESSAGE = "notificationMessage";
    public static final String NOTIFICATION_TYPE = "notificationType";

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = 2;

    /**
     * A 12-hour clock with an AM/PM marker.
     */
    public static final String TIME_FORMAT_EVENT = "hh:mm a";
    /**
     * A 24-hour clock with no separator, so 14:30 is written as 1430.
     */
    public static final String TIME_FORMAT = "HHmm";
    public static final String APP_DEFAULT_DATE_FORMAT = "dd MMM yyyy";
    public static final String FULL_DATE_FORMAT = "dd-MMM-yyyy hh:mm aa";
    public static final String DAY_MONTH_FORMAT = "dd MMM";
    public static final String DAY_MONTH_TIME = "dd MMM yyy hh:mm";

    public static final String BOEING = "Boeing";
    public static final String ANDROID = "android";

    public static final String ANDROID_MOTO = "android_moto";


    // Titles
    public static final String TITLE_PROFILE = "Profile";
    public static final String TITLE_ABOUT = "About";
}
