/*
 * Robolectric tests of the event schedule tab against the stub server. They cover the list by day,
 * the empty-day message, a tapped event opening its details page in a web view, and a timeline
 * template. rows, visibility, page and timeline turn the screen into strings, so each check is one
 * comparison; timeline gives card sizes in hours.
 */
package com.niit.charlie;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.EventsFragmentTab_Templete1;
import com.niit.charlie.fragment.ScheduleDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends TabsTestBase {

    /** Each event row as "time: name / second part". */
    private static String rows(TabsActivity tabs) {
        RecyclerView list = laidOut((RecyclerView) view(tabs, R.id.recyclerView));
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView second = row.findViewById(R.id.tvDescription2);
            // A row with a hidden second line shows only "time: name"; every row, the last
            // included, ends with "; ".
            rows += ((TextView) row.findViewById(R.id.tvTime)).getText() + ": " + ((TextView) row.findViewById(R.id.tvDescription)).getText()
                    + (second.getVisibility() == View.VISIBLE ? " / " + second.getText() : "") + "; ";
        }
        return rows;
    }

    private static String visibility(TabsActivity tabs) {
        // Gives "schedule" when the list's scroll view shows and the empty-day text when that
        // shows. Both are joined if both show, and the result is an empty string if neither does.
        return (view(tabs, R.id.scrollView).getVisibility() == View.VISIBLE ? "schedule" : "")
                + (view(tabs, R.id.recordNotFoundTxt).getVisibility() == View.VISIBLE ? ((TextView) view(tabs, R.id.recordNotFoundTxt)).getText() : "");
    }

    private static String page(TabsActivity tabs) {
        return shadowOf((WebView) view(tabs, R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theScheduleByDayAnEmptyDayAndAnEventsPage() throws Exception {
        // These events are cancelled on the stub before the tabs open, so they are not among the
        // day lists checked below.
        server.cancelEvent("E6");
        server.cancelEvent("E7");
        final TabsActivity tabs = openTabs("asha", 3, 1);
        runUntil(() -> rows(tabs).equals("09:00 AM - 10:30 AM: Registration / Main lobby; 10:30 AM - 12:00 PM: Opening keynote / Auditorium; "
                + "01:30 PM - 03:00 PM: Icebreaker quiz; "));
        assertEquals("11\nJan 12\nJan 13\nJan", ((TextView) view(tabs, R.id.day1Btn)).getText() + " "
                + ((TextView) view(tabs, R.id.day2Btn)).getText() + " " + ((TextView) view(tabs, R.id.day3Btn)).getText());

        view(tabs, R.id.day3Btn).performClick();
        // The empty day swaps the schedule for its message; switching back to a day with events
        // shows the list again.
        assertEquals("No event found for this day.", visibility(tabs));
        view(tabs, R.id.day2Btn).performClick();
        assertEquals("schedule", visibility(tabs));
        assertEquals("09:00 AM - 01:30 PM: Prototype sprint / Lab 2; 03:00 PM - 05:00 PM: Design review / Board room; ", rows(tabs));

        laidOut((RecyclerView) view(tabs, R.id.recyclerView)).getChildAt(0).findViewById(R.id.parentLayout).performClick();
        runUntil(() -> shown(tabs) instanceof ScheduleDetailsFragment);
        // The first row of the second day is event E4; the page carries the token as exactly 32
        // lowercase hex digits.
        assertTrue(page(tabs), page(tabs).matches("https://app-server\\.example/event/view\\?event_id=E4&token_id=[0-9a-f]{32}"));
        assertEquals("09:00 AM - 01:30 PM", ((TextView) view(tabs, R.id.tvEventTime)).getText().toString());
    }

    @Test
    public void aDayTappedBeforeTheDaysArriveWaitsForThem() throws Exception {
        Intent intent = tabsIntent("asha", 3, 1, 0);
        // Without the day list extra the screen has no days yet, so both taps below land before
        // the days arrive.
        intent.removeExtra("day_list");
        final TabsActivity tabs;
        synchronized (server) { // the days are on their way
            tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
            view(tabs, R.id.day2Btn).performClick();
            // commitNow adds the timeline template at once, so the second tap reaches it while the
            // days are still held back.
            tabs(tabs).getChildFragmentManager().beginTransaction()
                    .add(R.id.frameContainer, EventsFragmentTab_Templete1.newInstance(), "Event Schedule").commitNow();
            view(tabs, R.id.day2Btn).performClick();
        }
        runUntil(() -> timeline(tabs).endsWith("| Icebreaker quiz 1.5/1.5"));
    }

    /** The hour slots, then each card as "text height/top margin" in hours. */
    private static String timeline(TabsActivity tabs) {
        // Card sizes are divided by this one-hour slot height, so 1.5 means one and a half hours.
        float hour = tabs.getResources().getDimension(R.dimen.event_time_height);
        ViewGroup slots = view(tabs, R.id.timingLinearLayout), cards = view(tabs, R.id.scheduleLinearLayout);
        String shown = "";
        for (int i = 0; i < slots.getChildCount(); i++) shown += ((TextView) slots.getChildAt(i).findViewById(R.id.duration)).getText() + ", ";
        for (int i = 0; i < cards.getChildCount(); i++) {
            LinearLayout.LayoutParams card = (LinearLayout.LayoutParams) cards.getChildAt(i).findViewById(R.id.elementCardView).getLayoutParams();
            shown += "| " + ((TextView) cards.getChildAt(i).findViewById(R.id.elementMessage)).getText().toString().replace('\n', '/')
                    + " " + card.height / hour + "/" + card.topMargin / hour + " ";
        }
        // trim removes the space after the last card; with no cards the string ends in a comma.
        return shown.trim();
    }

    @Test
    public void theTimelineTemplateInTheTabsShowsTheDaysHoursAndCards() throws Exception {
        final TabsActivity tabs = openTabs("asha", 3, 1);
        tabs(tabs).getChildFragmentManager().beginTransaction()
                .add(R.id.frameContainer, EventsFragmentTab_Templete1.newInstance(), "Event Schedule").commitNow();
        // Heights follow event lengths and top margins follow the gap since the previous card.
        // 09:00 to 10:30 AM is 1.5 tall; the keynote starts as Registration ends, so its margin is
        // 0. The quiz at 01:30 PM follows a noon end, so its margin is 1.5. Slots run hourly from
        // the first start up to the hour before the last end.
        runUntil(() -> timeline(tabs).equals("09:00 AM, 10:00 AM, 11:00 AM, 12:00 PM, 01:00 PM, 02:00 PM, "
                + "| Registration/Main lobby 1.5/0.0 | Opening keynote/Auditorium 1.5/0.0 | Icebreaker quiz 1.5/1.5"));

        view(tabs, R.id.day2Btn).performClick();
        // Day 2 ends at 05:00 PM, so the slots reach 04:00 PM; the review's 1.5 margin is the gap
        // from 01:30 to 03:00 PM.
        assertEquals("09:00 AM, 10:00 AM, 11:00 AM, 12:00 PM, 01:00 PM, 02:00 PM, 03:00 PM, 04:00 PM, "
                + "| Prototype sprint/Lab 2 4.5/0.0 | Design review/Board room 2.0/1.5", timeline(tabs));
        ((ViewGroup) view(tabs, R.id.scheduleLinearLayout)).getChildAt(0).findViewById(R.id.parentLyt).performClick();
        runUntil(() -> shown(tabs) instanceof ScheduleDetailsFragment);
        assertTrue(page(tabs), page(tabs).startsWith("https://app-server.example/event/view?event_id=E4&token_id="));
    }
}
