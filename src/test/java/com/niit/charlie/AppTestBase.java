package com.niit.charlie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.niit.charlie.host.AppHost;
import com.niit.charlie.stub.ApiStubServer;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.Gson;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the app from the manifest (Robolectric) against a fresh stub API server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the user in on the stub server and stores the login as the login screens do. */
    protected void signIn(String userName, String password) throws Exception {
        JsonObject entity = post("login", "user_name=" + userName + "&password=" + password).getAsJsonObject("entity");
        PreferenceManager.saveBooleanInPreference("isUserLogin", true);
        PreferenceManager.saveStringInPreference("token", entity.get("token").getAsString());
        PreferenceManager.saveStringInPreference("user_name", entity.get("user_name").getAsString());
        PreferenceManager.saveStringInPreference("user_id", entity.get("user_id").getAsString());
    }

    /** Posts a form to a route of the stub server, as the app does, and returns the reply. */
    protected JsonObject post(String route, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "?_r=" + URLEncoder.encode(route, "UTF-8")).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** The activity that the given one started last, created and shown. */
    protected <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
