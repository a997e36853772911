/*
 * Runs the home screen after login: it loads the home page data, the unread notification count and
 * a location path from the server, and offers an app update when the server reports a newer
 * version. Each load of home data stores the response in mHomePageResponse, then fetches the count
 * and fills the name, initials and three day labels. Taps on day labels or menu items open
 * TabsActivity with a day, a tab, the batch id, the day list and the displayed count. An intent
 * opened from a push notification first shows an alert, then opens TabsActivity for that
 * notification.
 */
package com.niit.charlie.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.AppUpdateResponse;
import com.niit.charlie.comman.remote.response.AppUpdateSubResponse;
import com.niit.charlie.comman.remote.response.HomePageResponse;
import com.niit.charlie.comman.remote.response.LocationMapModel;
import com.niit.charlie.comman.remote.response.NotificationCountResponseModel;
import com.niit.charlie.constants.EnumConstant;
import com.niit.charlie.interfaces.OnDialogClickListener;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.PreferenceManager;
import com.niit.charlie.utils.StringUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView profileNameTv;
    private TextView notificationCountTv;
    /**
     * Last home page response, or null until the first load succeeds; onClick and callTabsActivity
     * read the batch id and day list from it.
     */
    private HomePageResponse mHomePageResponse;
    private TextView day1Tv, day2Tv, day3Tv, dayNumberTv;
    private TextView UserInitialstv;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Views must be bound first, because the update check and the notification alert later
        // read notificationCountTv and the other fields.
        initializeViews();
        callAppUpdateApi();
        checkForPushNotification(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The date is also set in initializeViews; setting it again on each resume keeps it
            // current when the activity comes back on a later day.
            dayNumberTv.setText(StringUtils.getCurrentDate());
        } catch (Exception e) {
            LogManager.printError(e.getMessage());
        }
        // The home data, and the notification count chained after it, is reloaded on every resume,
        // not only at creation.
        callHomeApi();
    }

    /**
     * The count arrives asynchronously; the label text then holds the count, or "0" when there are
     * none, and both TabsActivity launchers parse that text.
     */
    public void callNotificationCountApi() {
        AllRequestMap allRequestMap = AllRequestMap.getInstance();
        ApiRequest.getInstance().getNotificationCount(this, allRequestMap.getNotificationCount(getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof NotificationCountResponseModel) {
                    NotificationCountResponseModel notificationCountResponseModel = (NotificationCountResponseModel) successData;
                    // A count of 5 shows the badge with "5"; zero or a negative value hides it and
                    // resets the text to "0".
                    if (notificationCountResponseModel.getUnreadCount() > 0) {
                        notificationCountTv.setVisibility(View.VISIBLE);
                        notificationCountTv.setText(String.valueOf(notificationCountResponseModel.getUnreadCount()));
                    } else {
                        notificationCountTv.setText("0");
                        notificationCountTv.setVisibility(View.GONE);
                    }
                } else if (successData instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Called on each resume and on pull to refresh; error replies leave the old response and the
     * labels unchanged.
     */
    private void callHomeApi() {
        AllRequestMap allRequestMap = AllRequestMap.getInstance();
        ApiRequest.getInstance().getHomePage(this, allRequestMap.getHomeRequest(getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof HomePageResponse) {
                    // The response is stored before the count request and setUserData run, so taps
                    // work even if setUserData returns early.
                    mHomePageResponse = (HomePageResponse) successData;
                    callNotificationCountApi();
                    setUserData();

                } else if (successData instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Runs once from initializeViews; on success the map path is stored under "location_path", and
     * error replies store nothing.
     */
    private void callLocationAPI() {
        AllRequestMap allRequestMap = AllRequestMap.getInstance();
        ApiRequest.getInstance().getLocationMap(this, allRequestMap.getLocationMap(getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof LocationMapModel) {
                    LocationMapModel mLocationMapModel = (LocationMapModel) successData;

                    PreferenceManager.saveStringInPreference("location_path",
                            mLocationMapModel.getLocation_map());

                } else if (successData instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Fills the header from mHomePageResponse, which must already be set.
     */
    private void setUserData() {
        // isVisible is inherited from BaseActivity; when it is false, no labels are touched,
        // though the response stays stored.
        if (!isVisible) {
            return;
        }
        profileNameTv.setText(mHomePageResponse.getProfileName());
        UserInitialstv.setText(mHomePageResponse.getInitialName());
        long[] mDayList = mHomePageResponse.getNoOfDays();
        // Day labels are set only when exactly three timestamps arrive; a list of two or four
        // leaves all three labels as they were.
        if (mDayList.length == 3) {
            String day1 = StringUtils.getDayMonthFromTimeStampWithSingleLine(mDayList[0]);
            day1Tv.setText(day1);
            String day2 = StringUtils.getDayMonthFromTimeStampWithSingleLine(mDayList[1]);
            day2Tv.setText(day2);
            String day3 = StringUtils.getDayMonthFromTimeStampWithSingleLine(mDayList[2]);
            day3Tv.setText(day3);
        }
    }

    private void initializeViews() {
        drawer = findViewById(R.id.drawer_layout);
        setUpDrawerLayout();
        profileNameTv = findViewById(R.id.profileNameTv);
        notificationCountTv = findViewById(R.id.notificationCountTv);
        UserInitialstv = findViewById(R.id.tvUserInitials);
        notificationCountTv.setVisibility(View.GONE);
        day1Tv = findViewById(R.id.day1Tv);
        day2Tv = findViewById(R.id.day2Tv);
        day3Tv = findViewById(R.id.day3Tv);

        // Pull to refresh reloads the home data through the same path as onResume.
        mySwipeRefreshLayout = this.findViewById(R.id.mySwipeRefreshLayout);

        RelativeLayout activityItemView = findViewById(R.id.myActivityItemView);
        RelativeLayout scoreItemView = findViewById(R.id.scoreItemView);
        RelativeLayout eventItemView = findViewById(R.id.eventItemView);
        RelativeLayout notificationItemView = findViewById(R.id.notificationItemView);
        RelativeLayout locationItemView = findViewById(R.id.locationItemView);


        dayNumberTv = findViewById(R.id.dayNumberTv);
        // This sets the date without the try/catch that onResume uses around the same call.
        dayNumberTv.setText(StringUtils.getCurrentDate());

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The spinner is hidden at once, so it does not stay on while the request
                        // is in flight.
                        mySwipeRefreshLayout.setRefreshing(false);
                        callHomeApi();
                    }
                }
        );

        activityItemView.setOnClickListener(this);
        scoreItemView.setOnClickListener(this);
        eventItemView.setOnClickListener(this);
        notificationItemView.setOnClickListener(this);
        locationItemView.setOnClickListener(this);
        day1Tv.setOnClickListener(this);
        day2Tv.setOnClickListener(this);
        day3Tv.setOnClickListener(this);

        // The location map is requested once at creation, not on resume or refresh.
        callLocationAPI();
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        // day views pick the day on the first tab, item views pick the tab on day 1
        int selectedDay = 1, selectedTab = EnumConstant.ACTIVITY_TAB;
        // Tapping day2Tv gives selectedDay 2 with the default ACTIVITY_TAB, so the call is
        // callTabsActivity(2, ACTIVITY_TAB, 0); tapping scoreItemView gives day 1 with SCORE_TAB.
        switch (resourceId) {
            case R.id.day1Tv:
                selectedDay = 1;
                break;
            case R.id.day2Tv:
                selectedDay = 2;
                break;
            case R.id.day3Tv:
                selectedDay = 3;
                break;
            case R.id.myActivityItemView:
                selectedTab = EnumConstant.ACTIVITY_TAB;
                break;
            case R.id.scoreItemView:
                selectedTab = EnumConstant.SCORE_TAB;
                break;
            case R.id.eventItemView:
                selectedTab = EnumConstant.EVENT_TAB;
                break;
            case R.id.notificationItemView:
                selectedTab = EnumConstant.NOTIFICATION_TAB;
                break;
            case R.id.locationItemView:
                selectedTab = EnumConstant.LOCATION_TAB;
                break;
            default:
                // A view with no matching case is flagged -1, so nothing opens.
                selectedTab = -1;
                break;
        }
        // Taps before the first home response are ignored, because callTabsActivity reads the
        // batch id and day list from it.
        if (selectedTab == -1 || mHomePageResponse == null)
            return;
        callTabsActivity(selectedDay, selectedTab, 0);

    }

    /**
     * Only acts on an intent flagged "from_notification" that is not already marked
     * "isFromTabsActivity".
     */
    private void checkForPushNotification(final Intent intent) {

        if (intent == null)
            return;
        boolean isFromTabActivity = intent.getBooleanExtra(
                "isFromTabsActivity", false);
        if (isFromTabActivity)
            return;
        boolean isFromNotification = intent.getBooleanExtra(
                "from_notification",
                false);


        if (!isFromNotification)
            return;
        final String subject = intent.getStringExtra("subject");
        final String notification_message = intent.getStringExtra("message");
        // Marks this same Intent object, so any later check of it returns at the
        // isFromTabsActivity test and the alert does not show twice.
        intent.putExtra("isFromTabsActivity", true);
        // TabsActivity opens only from the alert's callback, using the batch, task, type, date and
        // action type extras carried by the notification.
        DialogUtils.showNotificationAlertDialog(this, subject, notification_message, new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                String batchId = intent.getStringExtra(
                        "batch_id");
                String taskId = intent.getStringExtra("task_id");
                String notificationType = intent.getStringExtra("notification_type");
                // A missing "date" extra becomes 0.
                Long date = intent.getLongExtra("date", 0);
                String actionType = intent.getStringExtra("action_type");

                Intent goals = new Intent(HomeActivity.this, TabsActivity.class);
                goals.putExtra("batch_id", batchId);
                goals.putExtra("date", date);
                goals.putExtra("task_id", taskId);
                goals.putExtra("notification_type", notificationType);
                goals.putExtra("from_notification", true);
                // An action type containing "activity" opens the activity tab; any other value
                // opens the score tab.
                if (actionType.contains("activity")) {
                    goals.putExtra("selectedTab", EnumConstant.ACTIVITY_TAB);
                } else {
                    goals.putExtra("selectedTab", EnumConstant.SCORE_TAB);
                }
                // The count comes from the badge text, for example "3" becomes 3; empty text sends
                // 0.
                if (notificationCountTv.getText().toString().isEmpty()) {
                    goals.putExtra("notification_count", 0);
                } else {
                    goals.putExtra("notification_count",
                            Integer.parseInt(notificationCountTv.getText().toString().trim()));
                }
                startActivity(goals);
            }
        });
    }

    /**
     * Passes the tapped day and tab, the date, and the batch id and day list from
     * mHomePageResponse, which must not be null.
     */
    private void callTabsActivity(int selectedDay, int selectedTab, long date) {
        Intent goals = new Intent(this, TabsActivity.class);
        goals.putExtra("selectedTab", selectedTab);
        goals.putExtra("selectedDay", selectedDay);
        goals.putExtra("date", date);
        goals.putExtra("batch_id", mHomePageResponse.getBatchId());
        goals.putExtra("day_list", mHomePageResponse.getNoOfDays());
        // Same badge parsing as the notification path; the label holds "0" or a digit string once
        // the count request has answered.
        if (notificationCountTv.getText().toString().isEmpty()) {
            goals.putExtra("notification_count", 0);
        } else {
            goals.putExtra("notification_count",
                    Integer.parseInt(notificationCountTv.getText().toString().trim()));
        }
        startActivity(goals);
    }

    /**
     * Compares the installed version with the server's Android version and shows an update dialog
     * when the installed one is older.
     */
    private void callAppUpdateApi() {
        AllRequestMap allRequestMap = AllRequestMap.getInstance();
        ApiRequest.getInstance().getAppUpdate(this, allRequestMap.getAppUpdate(), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof AppUpdateResponse) {
                    try {
                        final AppUpdateResponse appUpdateResponse = (AppUpdateResponse) successData;
                        // A missing response or a missing Android section ends the check with no
                        // dialog.
                        if (appUpdateResponse == null || appUpdateResponse.getAndroid() == null)
                            return;
                        final AppUpdateSubResponse appUpdateSubResponse = appUpdateResponse.getAndroid();
                        String webBuildVersion = "";
                        if (appUpdateSubResponse != null &&
                                appUpdateSubResponse.getVersion() != null
                                && !appUpdateSubResponse.getVersion().isEmpty()) {
                            webBuildVersion = appUpdateSubResponse.getVersion();
                        }
                        // installed app version
                        String mobileBuildVersion = AppUtility.getAppVersion(HomeActivity.this);

                        // An empty server version or an empty installed version skips the
                        // comparison, so no dialog appears.
                        if (webBuildVersion == null || mobileBuildVersion == null ||
                                webBuildVersion.isEmpty() || mobileBuildVersion.isEmpty()) {
                            return;
                        }
                        // A negative result from compareVersions is read as the installed version
                        // being older than the server's.
                        if (StringUtils.compareVersions(mobileBuildVersion, webBuildVersion) < 0) {
                            // The server version is formatted into the new_update_available string
                            // for the dialog text.
                            String message = String.format(getString(R.string.new_update_available),
                                    webBuildVersion);
                            DialogUtils.showAppUpdateDialog(HomeActivity.this, message, new OnDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    // The store link opens only when a non-empty update URL was
                                    // sent; either way this activity finishes.
                                    try {
                                        if (appUpdateSubResponse != null &&
                                                appUpdateSubResponse.getAppUpdateUrl() != null
                                                && !appUpdateSubResponse.getAppUpdateUrl().isEmpty()) {
                                            goToPlayStore(appUpdateSubResponse.getAppUpdateUrl());
                                        }
                                        dialog.dismiss();
                                        finish();
                                    } catch (Exception e) {
                                        LogManager.printError(e.getMessage());
                                    }
                                }

                                @Override
                                public void onNegetive(DialogInterface dialog) {
                                    try {
                                        dialog.dismiss();
                                        finish();
                                    } catch (Exception e) {
                                        LogManager.printError(e.getMessage());
                                    }
                                }
                            });
                        }
                    } catch (NumberFormatException exccp) {
                        LogManager.printError(exccp.getMessage());
                    }

                } else if (successData instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW, letting the system pick a handler; failures such as no
     * handler are logged, not thrown.
     */
    public void goToPlayStore(String appUpdateUrl) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(appUpdateUrl));
            startActivity(marketIntent);
        } catch (Exception exp) {
            LogManager.printError(exp.getMessage());
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_home1;
    }
}
