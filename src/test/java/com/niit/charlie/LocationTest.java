/*
 * A Robolectric test of the location tab's map. With no stored path the screen gets the map path
 * from the server and loads it in the web view after a document viewer prefix; with a stored path
 * it loads that one.
 */
package com.niit.charlie;

import android.webkit.WebView;

import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends TabsTestBase {

    /**
     * The map's address is appended unencoded after this prefix.
     */
    private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    private static String map(TabsActivity tabs) {
        return shadowOf((WebView) view(tabs, R.id.wvLocationView)).getLastLoadedUrl();
    }

    @Test
    public void theStoredMapLoadsThroughTheViewerElseTheServersMapIsFetched() throws Exception {
        final TabsActivity fetched = openTabs("asha", 5, 1);
        runUntil(() -> map(fetched) != null);
        assertEquals(VIEWER + "https://app-server.example/public/location/venue_map.pdf", map(fetched));

        // HomeActivity stores the server's map path; a stored one is loaded without asking.
        PreferenceManager.saveStringInPreference("location_path", "https://app-server.example/public/location/hall_b.pdf");
        TabsActivity stored = Robolectric.buildActivity(TabsActivity.class, fetched.getIntent()).setup().get();
        // This is checked without waiting, as the stored path is loaded during setup.
        assertEquals(VIEWER + "https://app-server.example/public/location/hall_b.pdf", map(stored));
    }
}
