/*
 * Receives Firebase Cloud Messaging data messages and turns each into a system notification, and
 * stores refreshed push tokens in preferences. onMessageReceived first stores the
 * NotificationManager in a field, then hands the data map to setupChannels on Android O and later
 * or to showNotificaton2 before that. Both build the same tap intent carrying the message fields
 * and from_notification, which TaskDetailsFragment reads. Logged-in users are sent to TabsActivity
 * with a tab choice, others to SplashActivity2, and each notification gets a random id used as
 * both its PendingIntent request code and notification id.
 */
package com.niit.charlie.pushnotification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.niit.charlie.R;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.constants.EnumConstant;
import com.niit.charlie.utils.PreferenceManager;

import java.util.Map;
import java.util.Random;

public class FcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "FcmListenerService";
    /**
     * Channel used on Android O and later, created in setupChannels.
     */
    private static final String CHANNEL_ID = "com.niit.charlie.pushnotification";
    private static final String CHANNEL_NAME = "CHARLIE CHANNEL";
    private NotificationManager notificationManager;
    /**
     * Channel id given to the compat builder on older versions, where channels don't exist and the
     * id has no effect; NotificationHelper uses the same id for its own channel.
     */
    private final String NOTIFICATION_CHANNEL_ID = "10001";


    /**
     * Stores a new push token for the login screens to send, which they do once it is marked not
     * yet sent.
     */
    @Override
    public void onNewToken(String token) {
        PreferenceManager.saveStringInPreference("notification_id", token);
        PreferenceManager.saveBooleanInPreference("isPushIdUpdated", false);
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.i(TAG, "Message data:" + message.getData());
        // Stored in the field before either builder runs, since both post through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> extras = message.getData();
        if (null != extras) {
            // Channels exist only from Android O, so the channel-creating path is limited to those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels(extras);
            } else {
                showNotificaton2(extras);
            }
        }
    }

    private void showNotificaton2(Map<String, String> data) {
        String subject = data.get("subject");
        String batchId = data.get("batch_id");
        String taskId = data.get("task_id");
        String notificationType = data.get("notification_type");
        String date = data.get("date");
        String message = data.get("message");
        String actionType = data.get("action_type");
        Intent pendingIntent;
        // TabsActivity is single-top, so if it is already on top it receives the new intent
        // instead of a second copy being started.
        if (PreferenceManager.getBooleanFromPreference("isUserLogin")) {
            pendingIntent = new Intent(FcmListenerService.this, TabsActivity.class);
            pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            pendingIntent = new Intent(FcmListenerService.this, SplashActivity2.class);
        }
        // Action types are matched by substring with activity checked first, so "activity_score"
        // selects the activity tab. Any other or missing action type replaces the intent with a
        // plain SplashActivity2 one, whatever the login state.
        if (actionType != null && actionType.contains("activity")) {
            pendingIntent.putExtra("selectedTab", EnumConstant.ACTIVITY_TAB);
        } else if (actionType != null && actionType.contains("score")) {
            pendingIntent.putExtra("selectedTab", EnumConstant.SCORE_TAB);
        } else {
            pendingIntent = new Intent(FcmListenerService.this, SplashActivity2.class);
        }
        pendingIntent.putExtra("action_type", actionType);
        pendingIntent.putExtra("batch_id", batchId);
        // date must be a decimal string of a long, stored as a long so getLongExtra can read it; a
        // missing or non-numeric value makes Long.valueOf throw and no notification is posted.
        pendingIntent.putExtra("date", Long.valueOf(date));
        pendingIntent.putExtra("subject", subject);
        pendingIntent.putExtra("task_id", taskId);
        pendingIntent.putExtra("message", message);
        pendingIntent.putExtra("notification_type", notificationType);
        // Marks the intent so TaskDetailsFragment fetches the task by task_id instead of using
        // arguments.
        pendingIntent.putExtra("from_notification", true);
        Random rand = new Random();
        // Random id from 1000 to 9998. Distinct request codes keep each PendingIntent separate, so
        // FLAG_UPDATE_CURRENT doesn't overwrite an earlier notification's extras, and distinct
        // notify ids keep earlier notifications on screen; two messages drawing the same number
        // share both.
        int id = rand.nextInt(8999) + 1000;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(FcmListenerService.this);
        // Adds the manifest-declared parent activities so back navigation from the opened screen
        // goes to them.
        stackBuilder.addNextIntentWithParentStack(pendingIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FcmListenerService.this, NOTIFICATION_CHANNEL_ID);


        // Both branches set the same small icon; the accent color is applied only from Lollipop
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_small);
            notificationBuilder.setColor(getResources().getColor(R.color.appColor));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_small);
        }
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher));
        // Big-text style shows the full message when expanded, and maximum priority lets pre-O
        // devices show it as a heads-up notification.
        notificationBuilder.setContentTitle(subject)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(id, notificationBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels(Map<String, String> data) {
        String subject = data.get("subject");
        String batchId = data.get("batch_id");
        String taskId = data.get("task_id");
        String notificationType = data.get("notification_type");
        String date = data.get("date");
        String message = data.get("message");
        String actionType = data.get("action_type");

        Intent pendingIntent;
        if (PreferenceManager.getBooleanFromPreference("isUserLogin")) {
            pendingIntent = new Intent(FcmListenerService.this, TabsActivity.class);
            pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            pendingIntent = new Intent(FcmListenerService.this, SplashActivity2.class);
        }
        if (actionType != null && actionType.contains("activity")) {
            pendingIntent.putExtra("selectedTab", EnumConstant.ACTIVITY_TAB);
        } else if (actionType != null && actionType.contains("score")) {
            pendingIntent.putExtra("selectedTab", EnumConstant.SCORE_TAB);
        } else {
            pendingIntent = new Intent(FcmListenerService.this, SplashActivity2.class);
        }
        pendingIntent.putExtra("action_type", actionType);
        pendingIntent.putExtra("batch_id", batchId);
        pendingIntent.putExtra("date", Long.valueOf(date));
        pendingIntent.putExtra("subject", subject);
        pendingIntent.putExtra("task_id", taskId);
        pendingIntent.putExtra("message", message);
        pendingIntent.putExtra("notification_type", notificationType);
        pendingIntent.putExtra("from_notification", true);
        Random rand = new Random();
        int id = rand.nextInt(8999) + 1000;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(FcmListenerService.this);
        stackBuilder.addNextIntentWithParentStack(pendingIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id,
                PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Runs on every message; for an existing channel id the system keeps its current
        // importance and user-set options, so later changes here don't reach devices where the
        // channel already exists.
        notificationManager.createNotificationChannel(notificationChannel);

        // Unlike the older path, this uses the launcher icon as small icon, plain content text
        // instead of big-text style, and the channel's default importance.
        Notification.Builder notificationBuilder = new Notification.Builder(FcmListenerService.this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setContentTitle(subject)
                .setContentText(message)
                .setColor(getResources().getColor(R.color.colorWhite))
                .setContentIntent(resultPendingIntent) // Optional intent triggered when a user taps on the notification
                .setAutoCancel(true);
        notificationManager.notify(id, notificationBuilder.build());
    }
}
