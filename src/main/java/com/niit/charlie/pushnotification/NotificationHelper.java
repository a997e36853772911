/*
 * Posts a single local notification with the given title and message, whose tap opens TabsActivity
 * for logged-in users or LoginActivity otherwise and carries fixed extras. On Android O and later
 * it first creates a high-importance channel with lights and vibration.
 */
package com.niit.charlie.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.niit.charlie.R;
import com.niit.charlie.activity.LoginActivity;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.utils.PreferenceManager;

public class NotificationHelper {

    private Context mContext;
    private final String NOTIFICATION_CHANNEL_ID = "10001";

    /**
     * Constructor
     */
    public NotificationHelper(Context context) {
        mContext = context;
    }

    /**
     * Create and push the notification
     */
    public void createNotification(String title, String message) {

        /**Creates an explicit intent for an Activity in your app**/
        Intent resultIntent;
        if (PreferenceManager.getBooleanFromPreference("isUserLogin")) {
            resultIntent = new Intent(mContext, TabsActivity.class);
        } else {
            resultIntent = new Intent(mContext, LoginActivity.class);
        }
        // These extras are constant values, not taken from the arguments; date is stored as a
        // String extra.
        resultIntent.putExtra("batch_id", "4");
        resultIntent.putExtra("date", "1525153523");
        resultIntent.putExtra("subject", "Facilitator uploads score and feedback");
        resultIntent.putExtra("message", "Your work has been scored!  Click here to view your score and feedback.");
        resultIntent.putExtra("notification_type", "Message");
        // NEW_TASK lets the activity start from a non-activity context such as a service.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses one PendingIntent and
        // refreshes its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // With auto-cancel off, the notification stays after it is tapped.
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Pattern alternates wait and vibrate durations in milliseconds, starting with a 100
            // ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Binding the builder to the channel before build is needed on O and later for the
            // notification to appear.
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Fixed id 0 makes each call replace the previous notification from this helper.
        mNotificationManager.notify(0, mBuilder.build());
    }

}
