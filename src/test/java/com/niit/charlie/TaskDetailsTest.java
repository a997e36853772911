/*
 * Robolectric tests of the task details screen. Opened from day 2's activity list, the screen
 * loads its overview, instruction and document pages into a WebView, and each URL ends in a fresh
 * 32-character hex web token. Tapping Start shows a completion dialog, and pressing OK returns to
 * the list with the task marked done. After that, neither that task nor the unlocked one next to
 * it offers Start. When the screen is opened from a notification's extras instead, the task is
 * fetched by its id, and OK finishes the activity.
 */
package com.niit.charlie;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.ActivityTabFragment;
import com.niit.charlie.fragment.TaskDetailsFragment;
import com.niit.charlie.interfaces.ParentListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.niit.charlie.host.AppHost.runUntil;
import static com.niit.charlie.ActivitiesTest.rows;
import static com.niit.charlie.ActivitiesTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailsTest extends TabsTestBase {

    /**
     * The two %s fields take the task id and the page name. The web token is appended directly
     * after token_id=.
     */
    private static final String PAGE = "https://app-server.example/task/view?task_id=%s&page=%s&token_id=";

    private static String page(TabsActivity tabs) {
        return shadowOf((WebView) view(tabs, R.id.webview)).getLastLoadedUrl();
    }

    /** Waits for the page to load and gives its web token. */
    private static String token(final TabsActivity tabs, String taskId, String page) throws Exception {
        final String url = String.format(PAGE, taskId, page);
        // The loaded URL must be the formatted prefix followed by exactly 32 lowercase hex
        // characters. Pattern.quote makes the ? and . in the prefix match literally. For example,
        // task 4 with page overview must end with task_id=4&page=overview&token_id= plus 32 hex
        // characters.
        runUntil(() -> page(tabs) != null && page(tabs).matches(java.util.regex.Pattern.quote(url) + "[0-9a-f]{32}"));
        // Everything after the prefix is the token.
        return page(tabs).substring(url.length());
    }

    private static void pressOk() throws Exception {
        // Waits until a dialog message appears, checks that it is the completion text, and then
        // presses the positive button.
        runUntil(() -> Dialogs.shown() != null);
        assertEquals("The activity has been marked as completed.", Dialogs.shown());
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aReleasedTasksPagesAndStartThenNoStartOnceDone() throws Exception {
        // Opens tab 0 on day 2, which the row and date checks below show to be the activity list
        // for 12 Jan.
        final TabsActivity tabs = openTabs("asha", 0, 2);
        // rows gives each row as its title followed by its status word, with rows joined by ", ",
        // as the check after Start shows.
        runUntil(() -> rows(tabs).startsWith("Prototype sprint task_not_done"));
        tapRow(tabs, 0);
        String overview = token(tabs, "4", "overview");
        assertEquals("Prototype sprint", ((TextView) view(tabs, R.id.taskDetailsTv)).getText().toString());
        assertEquals("12 Jan", ((TextView) view(tabs, R.id.dayTv)).getText().toString());
        view(tabs, R.id.intructionsBtn).performClick();
        String instructions = token(tabs, "4", "instruction");
        view(tabs, R.id.documentationBtn).performClick();
        String documentation = token(tabs, "4", "document");
        // Each page load fetches a new web token, so the tokens of consecutive pages differ.
        assertNotEquals(overview, instructions);
        assertNotEquals(instructions, documentation);

        view(tabs, R.id.startBtn).performClick();
        pressOk();
        // After OK, the app returns to the list, which now shows the first task done and the
        // second unlocked.
        runUntil(() -> shown(tabs) instanceof ActivityTabFragment && rows(tabs).equals("Prototype sprint task_done, Design review unlocked"));

        // Completed now, like the Unlocked task beside it: neither offers Start.
        for (int row = 0; row < 2; row++) {
            tapRow(tabs, row);
            // Waiting for a loaded page makes sure the details have arrived before the Start
            // button's visibility is read.
            runUntil(() -> shown(tabs) instanceof TaskDetailsFragment && page(tabs) != null);
            assertEquals(View.GONE, view(tabs, R.id.startBtn).getVisibility());
            // Back pops the details screen so that the next row can be tapped on the list.
            tabs.onBackPressed();
            runUntil(() -> shown(tabs) instanceof ActivityTabFragment);
        }
    }

    @Test
    public void fromANotificationTheTaskIsFetchedByIdAndStartGoesBack() throws Exception {
        signIn("asha", "asha@123");
        // A process started by the notification has shown no activity list yet.
        ParentListener.getInstance().setListener(null);
        // The extras FcmListenerService puts on the notification's intent.
        Intent intent = new Intent(app(), TabsActivity.class).putExtra("selectedTab", 0).putExtra("action_type", "activity")
                .putExtra("batch_id", "B1").putExtra("date", 1799735400L).putExtra("task_id", "4").putExtra("from_notification", true);
        // There is no selectedDay or day_list here; the task id in the extras is the only way the
        // screen finds its task.
        final TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
        // The token itself is not needed; the call only waits until the overview page has loaded.
        token(tabs, "4", "overview");
        assertEquals("Prototype sprint", ((TextView) view(tabs, R.id.taskDetailsTv)).getText().toString());
        assertEquals("12 Jan", ((TextView) view(tabs, R.id.dayTv)).getText().toString());

        view(tabs, R.id.startBtn).performClick();
        pressOk();
        // Opened from a notification, confirming Start finishes the activity instead of returning
        // to a list.
        runUntil(tabs::isFinishing);
        assertTrue(tabs.isFinishing());
    }
}
