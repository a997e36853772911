/*
 * Holds the string keys used for intent extras, request parameters and stored values. The
 * fragments in this document read SELECTED_DAY, BATCH_ID and DAY_LIST from the launching intent. A
 * reader and a writer agree only when both use the same constant, since each value is matched
 * exactly.
 */
package com.niit.charlie.constants;

public class MapKeyConstant {
    private MapKeyConstant() {
    }

    public static final String NOTIFICATION_COUNT = "notification_count";
    public static final String USER_NAME = "user_name";
    public static final String PROFILE_IMAGE = "profile_image";
    public static final String TEAM_NAME = "team_name";

    public static final String TASK_ID = "task_id";
    public static final String MESSAGE = "message";
    public static final String CLIENT = "client";

    public static final String DEVICE_TYPE = "device_type";
    public static final String APP_VERSION = "app_version";
    public static final String DEVICE_ID = "device_id";
    public static final String TOKEN = "token";
    /**
     * String extra; the events tab treats a missing or empty value as absent and falls back to the
     * home page request to obtain it.
     */
    public static final String BATCH_ID = "batch_id";
    public static final String LOGIN_USER_NAME = "login_user_name";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String IS_REMEMBER_PASSWORD = "is_remember_password";
    /**
     * The stored key string is "webview_link_url", which differs from the constant's name.
     */
    public static final String HYPER_LINK_URL = "webview_link_url";
    public static final String USER_ID = "user_id";

    public static final String FROM_NOTIFICATION = "from_notification";
    public static final String IS_FILE_FROM_SERVER = "is_file_from_server";
    public static final String FILE_NAME = "file_name";

    public static final String TASK_DESC_URL = "desc_url";
    public static final String IS_COMPLETED = "is_completed";

    public static final String TEAM_ID = "team_id";

    /**
     * Long array extra holding the batch's day timestamps; both fragments act on it only when it
     * has exactly three entries, with index 0 as day 1.
     */
    public static final String DAY_LIST = "day_list";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String ACTTION_TYPE = "action_type";

    public static final String EMAIL_ID = "email_id";
    public static final String PASSWORD = "password";
    public static final String DATE = "date";
    public static final String LOCATION_PATH = "location_path";
    public static final String SUBJECT = "subject";
    public static final String FILE = "file";

    public static final String SCORE_ID = "score_id";
    /**
     * From here on, several values are camelCase rather than snake_case, so they must be used
     * through these constants and not retyped.
     */
    public static final String ANDROID_ID = "androidId";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String FROM_TABS_ACTIVITY = "isFromTabsActivity";
    public static final String SELECTED_TAB = "selectedTab";
    /**
     * Int extra numbered from 1 to 3; both fragments fall back to 1 when the extra is missing.
     */
    public static final String SELECTED_DAY = "selectedDay";
    public static final String IS_USER_LOGIN = "isUserLogin";
    public static final String IS_PUSH_ID_UPDATED = "isPushIdUpdated";
    public static final String APP_ID = "app_id";
}
