/*
 * Exercises push handling: FcmListenerService turning data messages into posted notifications and
 * storing a new token, the splash and Home handling an intent from a notification, and
 * NotificationHelper's own notifications. data() builds each message with fixed subject, message,
 * batch, task and date strings and a chosen action_type. tappedStack reads the single posted
 * notification's content intent as its saved intent array, parents first, and cancels all
 * notifications, so each call sees only what the latest message posted; tapped keeps just the last
 * intent. The isUserLogin preference decides whether a tap leads into the app or to the splash.
 */
package com.niit.charlie;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.LoginActivity;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.host.AppHost;
import com.niit.charlie.pushnotification.FcmListenerService;
import com.niit.charlie.pushnotification.NotificationHelper;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    private static Bundle data(String actionType) {
        Bundle bundle = new Bundle();
        bundle.putString("subject", "Task 4 is open");
        bundle.putString("message", "Start the release drill now");
        bundle.putString("batch_id", "B1");
        bundle.putString("task_id", "4");
        // The date travels as a string in the message; the intent built from it carries it as a
        // long extra.
        bundle.putString("date", "1799821800");
        bundle.putString("notification_type", "alert");
        bundle.putString("action_type", actionType);
        return bundle;
    }

    /** The intents that tapping the one posted notification starts, parents first; the notification is then cleared. */
    private static Intent[] tappedStack() {
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        // Exactly one notification must be posted; cancelAll keeps the next call from counting
        // this one.
        assertEquals(1, posted.size());
        notificationManager.cancelAll();
        // The saved intents are every intent the PendingIntent starts, so a one-element array
        // means no parent is placed beneath the target.
        return shadowOf(posted.get(0).contentIntent).getSavedIntents();
    }

    private static Intent tapped() {
        Intent[] intents = tappedStack();
        return intents[intents.length - 1];
    }

    @Test
    public void dataMessageOpensTheNamedTabForALoggedInUserAndTheSplashOtherwise() throws Exception {
        signIn("asha", "asha@123");
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();

        // With a login, activity_released leads to TabsActivity on tab 0 with HomeActivity beneath
        // it, carrying the task id, the date as a long and from_notification; score_uploaded below
        // gives tab 1 over the same parent.
        service.onMessageReceived(new RemoteMessage(data("activity_released")));
        Intent[] stack = tappedStack();
        assertEquals(2, stack.length);
        assertEquals(HomeActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent intent = stack[1];
        assertEquals(TabsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("selectedTab", -1));
        assertEquals("4", intent.getStringExtra("task_id"));
        assertEquals(1799821800L, intent.getLongExtra("date", 0));
        assertTrue(intent.getBooleanExtra("from_notification", false));
        // Back from the task's details finishes the tabs and opens nothing: Home, under them, shows.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
        AppHost.runUntil(() -> tabs.findViewById(R.id.taskDetailsTv) != null);
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        service.onMessageReceived(new RemoteMessage(data("score_uploaded")));
        stack = tappedStack();
        assertEquals(HomeActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(1, stack[1].getIntExtra("selectedTab", -1));

        // A general action names no tab, so even a logged-in user is sent to the splash.
        service.onMessageReceived(new RemoteMessage(data("general")));
        assertEquals(SplashActivity2.class.getName(), tapped().getComponent().getClassName());

        // Once the login flag is cleared, the same activity_released message gives a single splash
        // intent with no Home parent.
        PreferenceManager.saveBooleanInPreference("isUserLogin", false);
        service.onMessageReceived(new RemoteMessage(data("activity_released")));
        stack = tappedStack();
        assertEquals(1, stack.length);
        assertEquals(SplashActivity2.class.getName(), stack[0].getComponent().getClassName());
    }

    @Test
    public void newPushTokenIsStoredAndSentWithTheNextLogin() throws Exception {
        PreferenceManager.saveBooleanInPreference("isPushIdUpdated", true);
        // The new token is stored under notification_id; the login that follows must register it
        // with the server against this device's ANDROID_ID.
        Robolectric.buildService(FcmListenerService.class).create().get().onNewToken("push-token-7");
        assertEquals("push-token-7", PreferenceManager.getStringFromPreference("notification_id"));

        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class,
                new Intent(app(), SplashActivity2.class).putExtra("is_from_logout", true)).setup().get();
        ((EditText) splash.findViewById(R.id.etLoginName)).setText("asha");
        ((EditText) splash.findViewById(R.id.etLoginPassword)).setText("asha@123");
        splash.findViewById(R.id.btnLogin).performClick();
        String deviceId = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        AppHost.runUntil(() -> PreferenceManager.getBooleanFromPreference("isPushIdUpdated"));
        assertEquals("push-token-7", server.pushIdOf(deviceId));
        startedActivity(splash, HomeActivity.class);
    }

    @Test
    public void homeOpenedFromANotificationShowsItThenOpensTheTaskItNames() throws Exception {
        signIn("asha", "asha@123");
        // The intent carries the same extras as a notification tap, with the date as a long and
        // from_notification set.
        Intent fromNotification = new Intent(app(), SplashActivity2.class).putExtras(data("activity_released"))
                .putExtra("date", 1799821800L).putExtra("from_notification", true);
        // The splash hands the notification on to Home for a logged-in user.
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, fromNotification).setup().get();
        AppHost.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = startedActivity(splash, HomeActivity.class);

        // Home first shows the notification's message in a dialog; only its OK starts TabsActivity
        // on tab 0 for task 4.
        assertEquals("Start the release drill now", Dialogs.shown());
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent tabsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(0, tabsIntent.getIntExtra("selectedTab", -1));
        assertEquals("4", tabsIntent.getStringExtra("task_id"));
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, tabsIntent).setup().get();
        // The tabs opened from that intent show the task's details text once it loads, along with
        // the web view.
        AppHost.runUntil(() -> tabs.findViewById(R.id.taskDetailsTv) != null
                && !text(tabs, R.id.taskDetailsTv).isEmpty());
        assertNotNull(tabs.findViewById(R.id.webview));
    }

    @Test
    public void helperNotificationOpensTabsWhenLoggedInAndLoginOtherwise() throws Exception {
        // Before sign-in, tapping a helper notification opens LoginActivity; after sign-in it
        // opens TabsActivity. tapped() clears the first notification, so the second check again
        // finds exactly one.
        new NotificationHelper(app()).createNotification("Scores are out", "Team Blue scored 80");
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Team Blue scored 80", shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)).getContentText());
        assertEquals(LoginActivity.class.getName(), tapped().getComponent().getClassName());
        signIn("asha", "asha@123");
        new NotificationHelper(app()).createNotification("Scores are out", "Team Blue scored 80");
        assertEquals(TabsActivity.class.getName(), tapped().getComponent().getClassName());
    }
}
