/*
 * Checks how a login ends: confirmed logout, a user with no team, a session replaced by a login
 * elsewhere, losing and regaining the network, a logout the server refuses, and a server that does
 * not answer. homeShowing builds a fresh HomeActivity and returns it once the expected dialog
 * message shows. loggedOut presses the dialog's positive button, then checks that Home finished,
 * the login flag is cleared, the splash shows its login form, and the server now answers status 4
 * for the old user and token.
 */
package com.niit.charlie;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.LoginActivity;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.utils.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    private HomeActivity homeShowing(final String message) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> message.equals(Dialogs.shown()));
        return home;
    }

    /** Logs out from the dialog's OK or Yes: the server ends the login and the login form shows at once. */
    private void loggedOut(final HomeActivity home, String token) throws Exception {
        Dialogs.press(BUTTON_POSITIVE);
        runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(home.isFinishing());
        assertFalse(PreferenceManager.getBooleanFromPreference("isUserLogin"));
        SplashActivity2 splash = startedActivity(home, SplashActivity2.class);
        assertTrue(splash.findViewById(R.id.loginLayout).isShown());
        assertTrue(splash.findViewById(R.id.btnLogin).isShown());
        // The caller reads the token before the logout, so this asks the server about the session
        // that was just ended.
        assertEquals(4, post("user", "user_id=" + PreferenceManager.getStringFromPreference("user_id") + "&token=" + token).get("status").getAsInt());
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        signIn("asha", "asha@123");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logout is tapped only once Home has loaded and shows its notification count.
        runUntil(() -> home.findViewById(R.id.notificationCountTv).isShown());
        home.findViewById(R.id.rl_logout).performClick();
        assertEquals(home.getString(R.string.logout_confirmation), Dialogs.shown());
        loggedOut(home, PreferenceManager.getStringFromPreference("token"));
    }

    @Test
    public void userWithoutTeamIsLoggedOut() throws Exception {
        signIn("vikram", "vikram@123");
        HomeActivity home = homeShowing(app().getString(R.string.not_associated_to_any_team));
        loggedOut(home, PreferenceManager.getStringFromPreference("token"));
    }

    @Test
    public void expiredSessionOpensTheLogin() throws Exception {
        signIn("asha", "asha@123");
        post("login", "user_name=asha&password=asha@123"); // a login elsewhere ends this one
        HomeActivity home = homeShowing(app().getString(R.string.session_expires_msg));
        // The session-expired dialog leads to LoginActivity, not to the splash that a normal
        // logout opens.
        Dialogs.press(BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        startedActivity(home, LoginActivity.class);
    }

    @Test
    public void offlineSendsNothingUntilTheNetworkReturns() throws Exception {
        signIn("asha", "asha@123");
        int sent = server.calls().size();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Removing the active network and broadcasting CONNECTIVITY_ACTION takes the app offline;
        // Home then shows the no-network dialog and the server call count stays unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        homeShowing(app().getString(R.string.network_not_available));
        assertEquals(sent, server.calls().size());

        // Restoring the saved NetworkInfo and broadcasting again lets a new Home load normally.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> home.findViewById(R.id.notificationCountTv).isShown());
    }

    @Test
    public void logoutThatTheServerRefusesStillLogsOutHere() throws Exception {
        signIn("asha", "asha@123");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> home.findViewById(R.id.notificationCountTv).isShown());
        int port = server.getPort();
        // The test server is stopped and replaced on the same port by one that answers every
        // request with 503 and no body; finally stops it whatever the outcome.
        server.stop();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        refusing.start();
        try {
            home.findViewById(R.id.rl_logout).performClick();
            Dialogs.press(BUTTON_POSITIVE);
            runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            // Although the server refuses, the login flag is still cleared here and the splash
            // starts.
            assertFalse(PreferenceManager.getBooleanFromPreference("isUserLogin"));
            startedActivity(home, SplashActivity2.class);
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void serverThatDoesNotAnswer() throws Exception {
        signIn("asha", "asha@123");
        // With nothing listening on the port, Home shows the not-responding message.
        server.stop();
        homeShowing(app().getString(R.string.server_not_responding));
    }
}
