/*
 * Robolectric tests of the tabs screen. The first test signs in, waits for HomeActivity to load,
 * and taps the score item to start TabsActivity. It then taps each tab icon and checks four
 * things: the child fragment shown, the header title, which icon draws its active image, and
 * whether the header bar is visible. The other tests check that a notification count of 100 shows
 * as 99+, and that Back finishes the activity after it is recreated. runUntil keeps the main
 * looper running so that server replies reach the screens before each assertion.
 */
package com.niit.charlie;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.ActivityTabFragment;
import com.niit.charlie.fragment.EventsFragmentTab;
import com.niit.charlie.fragment.LocationFragmentTab;
import com.niit.charlie.fragment.NotificationFragmentTab;
import com.niit.charlie.fragment.ScoresFragmentTab;
import com.niit.charlie.fragment.TaskDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TabsTest extends TabsTestBase {

    /**
     * The order here sets the order of the words that icons() returns, and the loop in the first
     * test matches a tapped id to its slot by index in this array.
     */
    private static final int[] ICONS = {R.id.activityTab, R.id.scoreTab, R.id.eventTab, R.id.notificationTab, R.id.locationTab};

    private static String icons(TabsActivity tabs) {
        StringBuilder names = new StringBuilder();
        // icon() gives the drawable's resource entry name. Removing "tab_" and then everything
        // from the first remaining underscore leaves only the state word. For example, a name that
        // reads tab_inactive_x becomes inactive_x and then inactive.
        for (int id : ICONS) names.append(icon(tabs.findViewById(id)).replace("tab_", "").replaceAll("_.*", "")).append(' ');
        return names.toString().trim();
    }

    @Test
    public void homeOpensTheTabsAndEachIconShowsItsScreen() throws Exception {
        signIn("asha", "asha@123");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for both the first day and the unread count to arrive from the server, so that the
        // tabs open with a count of 2 already known.
        runUntil(() -> text(home, R.id.day1Tv).equals("11 Jan") && text(home, R.id.notificationCountTv).equals("2"));
        home.findViewById(R.id.scoreItemView).performClick();
        TabsActivity tabs = startedActivity(home, TabsActivity.class);
        assertTrue(shown(tabs) instanceof ScoresFragmentTab);
        assertEquals("Score", text(tabs, R.id.headerTitleTv));
        assertEquals("inactive active inactive inactive inactive", icons(tabs));
        assertEquals("2", text(tabs, R.id.notificationCountTv));

        // Each row holds the icon to tap, the fragment class expected, and the header title
        // expected. The activity tab comes last so that the Back checks after the loop run on the
        // activity list.
        Object[][] tabScreens = {{R.id.eventTab, EventsFragmentTab.class, "Event Schedule"},
                {R.id.notificationTab, NotificationFragmentTab.class, "Notification"},
                {R.id.locationTab, LocationFragmentTab.class, "Location Map"},
                {R.id.activityTab, ActivityTabFragment.class, "My Activities"}};
        for (Object[] tab : tabScreens) {
            tabs.findViewById((Integer) tab[0]).performClick();
            // A condition that is already true idles the main looper exactly once, which lets the
            // fragment transaction started by the click commit.
            runUntil(() -> true);
            assertEquals(tab[1], shown(tabs).getClass());
            // A single child fragment shows that switching tabs replaced the previous screen
            // rather than stacking a new one on top of it.
            assertEquals(1, tabs(tabs).getChildFragmentManager().getFragments().size());
            assertEquals(tab[2], text(tabs, R.id.headerTitleTv));
            String[] expected = {"inactive", "inactive", "inactive", "inactive", "inactive"};
            // Only the slot of the tapped icon becomes active; the other four stay inactive.
            for (int i = 0; i < ICONS.length; i++) if (ICONS[i] == (Integer) tab[0]) expected[i] = "active";
            assertEquals(String.join(" ", expected), icons(tabs));
            // The location map hides the header bar, while every other tab keeps it visible.
            assertEquals(tab[1] == LocationFragmentTab.class ? View.GONE : View.VISIBLE, tabs.findViewById(R.id.headerLyt).getVisibility());
        }

        // A details screen over the activity list: Back closes it, the next Back leaves the tabs.
        final TabsActivity activities = tabs;
        // laidOut forces a measure and layout pass so that the RecyclerView binds its rows.
        // Without it, getChildCount would stay at zero even after the list data has arrived.
        runUntil(() -> laidOut((RecyclerView) view(activities, R.id.recyclerView)).getChildCount() == 3);
        ((RecyclerView) view(tabs, R.id.recyclerView)).getChildAt(0).performClick();
        runUntil(() -> shown(activities) instanceof TaskDetailsFragment);
        // The first Back removes only the details screen, so the activity list returns and the
        // activity keeps running.
        tabs.onBackPressed();
        runUntil(() -> shown(activities) instanceof ActivityTabFragment);
        assertFalse(tabs.isFinishing());
        // With no details screen left, the second Back finishes TabsActivity.
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void badgeShowsNinetyNinePlusAboveNinetyNineThenTheServerCount() throws Exception {
        // The intent carries a count of 100, and a count above 99 is shown as 99+.
        final TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, tabsIntent("asha", 0, 1, 100)).setup().get();
        assertEquals("99+", text(tabs, R.id.notificationCountTv));
        // Opening the notification tab makes the badge switch to the server's unread count for
        // this user, which is 2.
        tabs.findViewById(R.id.notificationTab).performClick();
        runUntil(() -> text(tabs, R.id.notificationCountTv).equals("2"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.notificationCountTv).getVisibility());
    }

    @Test
    public void afterRotationBackStillLeavesTheTabs() throws Exception {
        // The test opens tab 1 on day 1 with a count of 0, recreates the activity as a
        // configuration change would, and checks that one Back still finishes the new instance.
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class, tabsIntent("asha", 1, 1, 0)).setup();
        controller.recreate();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
