/*
 * The start command (README): starts the app the way Android would, in its host here. It starts the
 * stub API server, creates CharlieApplication and the launcher activity from the manifest, runs the
 * main looper until the first screen settles and prints what that screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
package com.niit.charlie.host;

import android.app.Activity;
import android.content.Intent;

import com.niit.charlie.stub.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStubServer server = AppHost.startServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            final List<List<String>> last = new ArrayList<>();
            last.add(null);
            // Settled: what the screen shows stays the same over a second of the app's time.
            AppHost.runUntil(() -> {
                List<String> now = AppHost.visibleTexts(activity);
                boolean same = now.equals(last.get(0));
                last.set(0, now);
                return same && !now.isEmpty();
            });
            System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
            for (String text : last.get(0)) System.out.println("  " + text);
        } finally {
            server.stop();
        }
    }
}
