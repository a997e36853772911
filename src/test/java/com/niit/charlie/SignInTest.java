/*
 * Covers getting in: SplashActivity2 and SplashActivity choosing between the login form and Home,
 * and logging in on either the splash's form or LoginActivity. logIn walks a form through a blank
 * name, a missing password and a wrong password, checking that the first two send nothing to the
 * server. It then logs in with the right password and checks the stored preferences and that the
 * server accepts the stored token. Remember me decides whether the name is prefilled next time,
 * and the password preference is expected to stay empty.
 */
package com.niit.charlie;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.LoginActivity;
import com.niit.charlie.activity.SplashActivity;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.pushnotification.FcmListenerService;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import static com.niit.charlie.host.AppHost.runUntil;
import static com.niit.charlie.host.AppHost.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class SignInTest extends AppTestBase {

    @Test
    public void splashShowsTheLoginFormOrOpensHome() throws Exception {
        final SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        // The splash layout shows first and the login form replaces it afterwards; no activity
        // starts for a signed-out user.
        assertTrue(splash.findViewById(R.id.splashLayout).isShown());
        assertFalse(splash.findViewById(R.id.loginLayout).isShown());
        runUntil(() -> splash.findViewById(R.id.loginLayout).isShown());
        assertTrue(visibleTexts(splash).contains("Login"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        signIn("asha", "asha@123");
        final SplashActivity2 again = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        shadowMainLooper().idleFor(Duration.ofMillis(6500)); // the splash, then a second's wait
        // After 6500 ms of looper time nothing has started yet; further running then starts Home
        // and finishes the splash.
        assertNull(shadowOf(again).peekNextStartedActivity());
        runUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(again.isFinishing());
        startedActivity(again, HomeActivity.class);
    }

    @Test
    public void animatedSplashOpensLoginOrHome() throws Exception {
        // The animated splash sends a signed-out user to LoginActivity with its form shown, and a
        // signed-in user to HomeActivity.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        assertTrue(startedActivity(splash, LoginActivity.class).findViewById(R.id.loginLayout).isShown());

        signIn("asha", "asha@123");
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        startedActivity(again, HomeActivity.class);
    }

    @Test
    public void logInOnEitherForm() throws Exception {
        // The token is stored before any login; three successful logins follow, yet the final
        // assertion expects save_notification_id on the server only once.
        Robolectric.buildService(FcmListenerService.class).get().onNewToken("push-1");
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class,
                new Intent(app(), SplashActivity2.class).putExtra("is_from_logout", true)).setup().get();
        logIn(splash, true);
        runUntil(() -> PreferenceManager.getBooleanFromPreference("isPushIdUpdated"));

        // Remember me filled in the name, never the password, on the next form
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.etLoginPassword);
        assertEquals("asha", text(login, R.id.etLoginName));
        assertEquals("", password.getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.cbRememberMe)).isChecked());
        // Each click on the eye icon toggles the password between plain and masked text.
        login.findViewById(R.id.ivPasswordEye).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.ivPasswordEye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        logIn(login, true);
        // Logging in without remember me clears is_remember_password.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), false);
        assertFalse(PreferenceManager.getBooleanFromPreference("is_remember_password"));
        assertEquals(1, Collections.frequency(server.calls(), "save_notification_id"));
    }

    /** Empty name, empty password and a wrong password, then the right one: Home opens. */
    private void logIn(final Activity form, boolean rememberMe) throws Exception {
        EditText name = form.findViewById(R.id.etLoginName), password = form.findViewById(R.id.etLoginPassword);
        int sent = server.calls().size();
        // A name made of only a space counts as empty and gives the user name error.
        name.setText(" ");
        password.setText("");
        form.findViewById(R.id.btnLogin).performClick();
        assertEquals(form.getString(R.string.err_user_name), text(form, R.id.txtErrorMsg));
        name.setText("asha");
        form.findViewById(R.id.btnLogin).performClick();
        assertEquals(form.getString(R.string.err_password), text(form, R.id.txtErrorMsg));
        // Neither validation error reaches the server: the call count is unchanged.
        assertEquals(sent, server.calls().size());

        // A wrong password is checked by the server; its error text shows and no activity starts.
        password.setText("asha@12");
        form.findViewById(R.id.btnLogin).performClick();
        runUntil(() -> text(form, R.id.txtErrorMsg).equals(form.getString(R.string.error_msg_invalid_credentials)));
        assertTrue(form.findViewById(R.id.txtErrorMsg).isShown());
        assertNull(shadowOf(form).peekNextStartedActivity());

        password.setText("asha@123");
        ((CheckBox) form.findViewById(R.id.cbRememberMe)).setChecked(rememberMe);
        form.findViewById(R.id.btnLogin).performClick();
        runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(form.isFinishing());
        startedActivity(form, HomeActivity.class);
        assertTrue(PreferenceManager.getBooleanFromPreference("isUserLogin"));
        assertEquals("asha", PreferenceManager.getStringFromPreference("user_name"));
        assertEquals("101", PreferenceManager.getStringFromPreference("user_id"));
        // The server reports status 1 for the stored user id and token after a successful login.
        assertEquals(1, post("user", "user_id=101&token=" + PreferenceManager.getStringFromPreference("token")).get("status").getAsInt());
        assertEquals(rememberMe, PreferenceManager.getBooleanFromPreference("is_remember_password"));
        assertEquals("", PreferenceManager.getStringFromPreference("password")); // never stored
    }
}
