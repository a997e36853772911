/*
 * Robolectric tests of the task list in the tabs screen. rows reads each visible row's name,
 * status icon and countdown into one string, and tapRow clicks a row. The tests wait with runUntil
 * until the rows or the dialog text match. One test holds the stub server's lock while the screen
 * opens and the score tab is clicked, so the task reply lands after the list was left.
 */
package com.niit.charlie;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.TaskDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;

public class ActivitiesTest extends TabsTestBase {

    /** Each task row as "title status-icon", with "+ time left" when that line shows. */
    static String rows(TabsActivity tabs) {
        RecyclerView list = laidOut((RecyclerView) view(tabs, R.id.recyclerView));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView timeLeft = row.findViewById(R.id.timeLeft);
            // The countdown counts only when it is visible and its text is "Time left: " followed
            // by at least one character; separators go between rows, not after the last one.
            rows.append(((TextView) row.findViewById(R.id.tvTaskName)).getText()).append(' ').append(icon(row.findViewById(R.id.ivTaskStatus)))
                    .append(timeLeft.getVisibility() == View.VISIBLE && timeLeft.getText().toString().matches("Time left: .+") ? " + time left" : "")
                    .append(i < list.getChildCount() - 1 ? ", " : "");
        }
        return rows.toString();
    }

    static void tapRow(TabsActivity tabs, int row) {
        laidOut((RecyclerView) view(tabs, R.id.recyclerView)).getChildAt(row).performClick();
    }

    @Test
    public void anEmptyAnswerArrivingAfterTheListWasLeftIsStillHandled() throws Exception {
        Intent intent = tabsIntent("vikram", 0, 1, 0).putExtra("day_list", new long[]{1799649000L, 1799735400L, 1799821800L});
        final TextView empty;
        synchronized (server) { // vikram's tasks are on their way when he opens the scores
            TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
            empty = view(tabs, R.id.recordNotFoundTxt);
            tabs.findViewById(R.id.scoreTab).performClick();
            ShadowLooper.idleMainLooper();
        }
        // This is checked after the lock is released: the empty reply must still set the
        // no-activity text on the view taken before the list was left.
        runUntil(() -> empty.getText().toString().equals(empty.getContext().getString(R.string.no_activity_found)));
    }

    @Test
    public void theChosenDaysTasksAndWhatATapOnEachDoes() throws Exception {
        final TabsActivity tabs = openTabs("asha", 0, 2);
        runUntil(() -> rows(tabs).equals("Prototype sprint task_not_done + time left, Design review unlocked"));

        view(tabs, R.id.day3Btn).performClick();
        runUntil(() -> rows(tabs).equals("Final demo lock_icon, Retrospective lock_icon"));
        tapRow(tabs, 0);
        runUntil(() -> Dialogs.shown() != null);
        assertEquals("This activity is locked. It will open when the organisers release it.", Dialogs.shown());
        // Dialogs.shown looks only at dialogs still showing, so the locked dialog is dismissed
        // here; left open, the later waits would see its message instead.
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);

        view(tabs, R.id.day1Btn).performClick();
        runUntil(() -> rows(tabs).equals("Icebreaker quiz task_done, Problem statement pitch task_done, Mentor check-in close_icon"));
        tapRow(tabs, 2);
        runUntil(() -> Dialogs.shown() != null);
        assertEquals("This activity is closed.", Dialogs.shown());
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);

        // A done task opens its details instead of a dialog.
        tapRow(tabs, 0);
        runUntil(() -> shown(tabs) instanceof TaskDetailsFragment);
    }
}
