package com.niit.charlie;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.TabsFragment;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens TabsActivity with the extras HomeActivity.callTabsActivity gives it, for a signed-in user.
 * Runs in the server's time zone so that days and times read the same on every machine.
 */
public abstract class TabsTestBase extends AppTestBase {

    private final TimeZone machineZone = TimeZone.getDefault();
    protected long[] days;

    @Before
    public void serverTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void machineTimeZone() {
        TimeZone.setDefault(machineZone);
    }

    /** Signs the user in and opens the tabs on a tab and day, with the homepage's batch, days and count. */
    protected TabsActivity openTabs(String user, int tab, int day) throws Exception {
        return Robolectric.buildActivity(TabsActivity.class, tabsIntent(user, tab, day, -1)).setup().get();
    }

    protected Intent tabsIntent(String user, int tab, int day, int count) throws Exception {
        signIn(user, user + "@123");
        JsonObject home = post("homepage", "user_id=" + PreferenceManager.getStringFromPreference("user_id")
                + "&token=" + PreferenceManager.getStringFromPreference("token")).getAsJsonObject("entity");
        JsonArray noOfDays = home.getAsJsonArray("no_of_days");
        days = new long[noOfDays.size()];
        for (int i = 0; i < days.length; i++) days[i] = noOfDays.get(i).getAsLong();
        return new Intent(app(), TabsActivity.class).putExtra("selectedTab", tab).putExtra("selectedDay", day)
                .putExtra("date", 0L).putExtra("batch_id", home.get("batch_id").getAsString()).putExtra("day_list", days)
                .putExtra("notification_count", count < 0 ? home.get("notification_count").getAsInt() : count);
    }


    protected static TabsFragment tabs(TabsActivity activity) {
        return (TabsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The newest screen in the tabs' frameContainer. */
    protected static Fragment shown(TabsActivity activity) {
        List<Fragment> fragments = tabs(activity).getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    protected static <T extends View> T view(TabsActivity activity, int id) {
        return shown(activity).getView().findViewById(id);
    }

    /** The list laid out, so that its rows are bound. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected static String icon(View image) {
        return image.getResources().getResourceEntryName(shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }
}
