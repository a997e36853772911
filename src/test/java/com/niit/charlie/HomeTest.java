/*
 * Robolectric tests of the home screen, its drawer, the about screen and the update prompt against
 * the stub server. home() builds the home screen and waits for the notification count to show,
 * which the tests take as the home data having loaded. The update test instead waits a second with
 * settledDialog before checking that no prompt appeared. Screens started by a click are checked
 * through the next started intent rather than run.
 */
package com.niit.charlie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;

import com.niit.charlie.activity.AboutUsActivity;
import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.ProfileActivity;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * These are the three day timestamps every tabs intent must carry as its day list; day()
     * formats them to compare with the home labels.
     */
    private static final long[] DAYS = {1799649000L, 1799735400L, 1799821800L};

    private HomeActivity home() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> home.findViewById(R.id.notificationCountTv).isShown());
        return home;
    }

    @Test
    public void homeShowsTheProgrammeAndOpensItsTabs() throws Exception {
        signIn("asha", "asha@123");
        final HomeActivity home = home();
        assertEquals("Asha Verma", text(home, R.id.profileNameTv));
        assertEquals("AV", text(home, R.id.tvUserInitials));
        assertEquals(day(Instant.now().getEpochSecond()), text(home, R.id.dayNumberTv));
        assertEquals(Arrays.asList(day(DAYS[0]), day(DAYS[1]), day(DAYS[2])),
                Arrays.asList(text(home, R.id.day1Tv), text(home, R.id.day2Tv), text(home, R.id.day3Tv)));
        assertEquals("2", text(home, R.id.notificationCountTv));
        assertEquals("https://app-server.example/public/location/venue_map.pdf", PreferenceManager.getStringFromPreference("location_path"));

        // view, tab, day
        int[][] taps = {{R.id.myActivityItemView, 0, 1}, {R.id.scoreItemView, 1, 1}, {R.id.eventItemView, 3, 1},
                {R.id.notificationItemView, 4, 1}, {R.id.locationItemView, 5, 1},
                {R.id.day1Tv, 0, 1}, {R.id.day2Tv, 0, 2}, {R.id.day3Tv, 0, 3}};
        // Each tap starts TabsActivity, and next() takes the intent it queued, so each pass checks
        // the intent of its own tap. The batch, day list and count are the same for every entry;
        // only the tab and day differ.
        for (int[] tap : taps) {
            home.findViewById(tap[0]).performClick();
            Intent tabs = next(home);
            assertEquals(TabsActivity.class.getName(), tabs.getComponent().getClassName());
            assertEquals(tap[1], tabs.getIntExtra("selectedTab", -1));
            assertEquals(tap[2], tabs.getIntExtra("selectedDay", -1));
            assertEquals("B1", tabs.getStringExtra("batch_id"));
            assertArrayEquals(DAYS, tabs.getLongArrayExtra("day_list"));
            assertEquals(2, tabs.getIntExtra("notification_count", -1));
        }

        // a notification read elsewhere: pulling down loads the home page again
        post("update_unread_notification", "notification_id=1&user_id=101&token=" + PreferenceManager.getStringFromPreference("token"));
        // The notification is read on the server, not in the app, so the count drops from 2 to 1
        // only after the refresh reloads the home data.
        pullDown(home.findViewById(R.id.mySwipeRefreshLayout));
        runUntil(() -> text(home, R.id.notificationCountTv).equals("1"));
    }

    @Test
    public void drawerOpensProfileHomeAndAbout() throws Exception {
        signIn("asha", "asha@123");
        final HomeActivity home = home();
        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.iv_nav_menu).performClick();
        // Each open or close is checked by drawing, because the drawer's slide advances while the
        // window draws.
        drawUntil(home, () -> drawer.isDrawerOpen(Gravity.END));
        home.findViewById(R.id.iv_nav_menu).performClick();
        drawUntil(home, () -> !drawer.isDrawerVisible(Gravity.END));

        home.findViewById(R.id.iv_nav_menu).performClick();
        drawUntil(home, () -> drawer.isDrawerOpen(Gravity.END));
        home.findViewById(R.id.rl_team_name).performClick();
        // Choosing an item closes the drawer before the profile screen is started.
        drawUntil(home, () -> !drawer.isDrawerVisible(Gravity.END));
        assertEquals(ProfileActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.rl_home).performClick();
        Intent again = next(home);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        // The home item starts the home screen again with isFromTabsActivity set.
        assertTrue(again.getBooleanExtra("isFromTabsActivity", false));
        home.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void aboutShowsItsTitleAndText() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About", text(about, R.id.headerTitleTv));
        assertEquals(about.getString(R.string.about_us_text), text(about, R.id.tvAboutUs));
        about.findViewById(R.id.backBtn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void onlyANewerServerVersionAsksToUpdate() throws Exception {
        server.setLatestVersion("1.9"); // lower: 1.9 came before 1.10
        final SplashActivity2 first = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        runUntil(() -> first.findViewById(R.id.loginLayout).isShown());
        // No prompt is expected here; the settled wait gives the version reply time to arrive
        // before null is accepted.
        assertNull(settledDialog());

        server.setLatestVersion("1.11");
        final SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        String prompt = splash.getString(R.string.new_update_available, "1.11");
        runUntil(() -> prompt.equals(Dialogs.shown()));
        Dialogs.press(BUTTON_POSITIVE);
        // Accepting the prompt finishes the splash screen and opens the app's store page with
        // ACTION_VIEW.
        assertTrue(splash.isFinishing());
        Intent store = next(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.niit.charlie", store.getDataString());

        signIn("asha", "asha@123");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> prompt.equals(Dialogs.shown()));
        // The home screen asks the same question; declining finishes it without starting anything.
        Dialogs.press(BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
        assertNull(next(home));

        // Neither version prompts: 1.9 ranks below 1.10 here, though it sorts above it as text.
        for (String version : new String[]{"1.10", "1.9"}) {
            server.setLatestVersion(version);
            home();
            assertNull(version, settledDialog());
        }

        // Once 1.11 is installed, the server's 1.11 is no longer news
        PackageInfo installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        // Changing the version name on Robolectric's package manager makes the app read 1.11 as
        // its own version.
        installed.versionName = "1.11";
        shadowOf(app().getPackageManager()).installPackage(installed);
        server.setLatestVersion("1.11");
        home();
        assertNull(settledDialog());
    }

    /** The dialog showing once the server's replies have had a second to arrive. */
    private static String settledDialog() throws InterruptedException {
        final long settled = System.currentTimeMillis() + 1000;
        // runUntil keeps the app running until one second of wall-clock time has passed; then the
        // last showing dialog's message, or null, is returned.
        runUntil(() -> System.currentTimeMillis() > settled);
        return Dialogs.shown();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String day(long epochSecond) {
        // A two-digit day and English short month in the JVM's default zone, matching the home
        // labels.
        return DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH).withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond(epochSecond));
    }

    /** Runs the app until the condition holds, drawing its window each turn as a screen does. */
    private static void drawUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // A fixed 320 by 480 bitmap is enough to draw into. The drawer's settle step runs from
        // computeScroll during draw, so without drawing it would never finish opening or closing.
        final Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        runUntil(() -> {
            activity.getWindow().getDecorView().draw(screen);
            ShadowLooper.idleMainLooper();
            return condition.getAsBoolean();
        });
    }

    /** The layout's pull-down gesture ends in its refresh listener; Robolectric does not animate its spinner. */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The gesture itself cannot be driven here, so the private mListener field is read by
        // reflection and its onRefresh is called directly. Renaming that field in the support
        // library would break this lookup.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
