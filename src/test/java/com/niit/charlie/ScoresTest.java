/*
 * Tests the scores tab and the leaderboard: one task score at a time with left and right arrows,
 * the team's members, the no-score case, and leaderboard bars that open another team's scores.
 * taskScore returns a "task, date, score, ring %" string once the score text matches and the
 * progress ring has no animation attached, so ring values are read after they settle. arrows
 * encodes each arrow's alpha and clickability, so a half-updated arrow shows up as "?" and fails
 * the comparison. Two tests check the arrows while holding the server object's lock.
 */
package com.niit.charlie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.fragment.LeaderBoardDetailsFragment;
import com.niit.charlie.fragment.ScoresFragmentTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScoresTest extends TabsTestBase {

    private static String text(TabsActivity tabs, int id) {
        return ((TextView) view(tabs, id)).getText().toString();
    }

    /** "task, date, score, ring %" once the score and ring animations have run. */
    private static String taskScore(final TabsActivity tabs, final String score) throws Exception {
        // Both conditions are needed: the score text can match while the ring is still animating
        // toward its final progress.
        runUntil(() -> text(tabs, R.id.teamScoreTv).equals(score) && view(tabs, R.id.circularProgressbar).getAnimation() == null);
        return text(tabs, R.id.teamTaskTv) + ", " + text(tabs, R.id.teamTaskDateTv) + ", " + score + ", "
                + ((ProgressBar) view(tabs, R.id.circularProgressbar)).getProgress() + "%";
    }

    /** Each arrow as "bright" (alpha 255, tappable) or "dim" (alpha 127, not tappable). */
    private static String arrows(TabsActivity tabs) {
        String arrows = "";
        for (int id : new int[]{R.id.leftArrow, R.id.rightArrow}) {
            ImageView arrow = view(tabs, id);
            // Alpha 255 with clickable reads "bright", alpha 127 with not clickable reads "dim",
            // and any other mix, such as alpha 255 but not clickable, reads "?".
            arrows += (arrow.getImageAlpha() == 255 && arrow.isClickable() ? "bright" : arrow.getImageAlpha() == 127 && !arrow.isClickable() ? "dim" : "?") + " ";
        }
        // trim drops the trailing space, so two arrows read like "dim bright".
        return arrows.trim();
    }

    @Test
    public void theTeamsTaskScoresOneAtATimeAndItsMembers() throws Exception {
        Intent intent = tabsIntent("asha", 1, 1, -1);
        final TabsActivity tabs;
        synchronized (server) { // the scores are on their way: neither arrow can be tapped yet
            tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
            assertFalse(view(tabs, R.id.leftArrow).isClickable() || view(tabs, R.id.rightArrow).isClickable());
        }
        assertEquals("Icebreaker quiz, 11 Jan 2027, 880, 88%", taskScore(tabs, "880"));
        assertEquals("Aqua", text(tabs, R.id.tvTeamName));
        // At the first task the left arrow is dim and the right one bright; at the last task below
        // it is the reverse.
        assertEquals("dim bright", arrows(tabs));
        final ViewGroup members = view(tabs, R.id.teamNameLyt);
        // Exactly two member rows are expected, in this order.
        runUntil(() -> members.getChildCount() == 2);
        assertEquals("Asha Verma", ((TextView) members.getChildAt(0).findViewById(R.id.teamMemberNameTv)).getText().toString());
        assertEquals("Rahul Mehta", ((TextView) members.getChildAt(1).findViewById(R.id.teamMemberNameTv)).getText().toString());

        view(tabs, R.id.rightArrow).performClick();
        assertEquals("Problem statement pitch, 11 Jan 2027, 760, 50%", taskScore(tabs, "760"));
        assertEquals("bright dim", arrows(tabs));
        view(tabs, R.id.leftArrow).performClick();
        assertEquals("Icebreaker quiz, 11 Jan 2027, 880, 88%", taskScore(tabs, "880"));
        assertEquals("dim bright", arrows(tabs));
    }

    @Test
    public void aTaskWithoutATotalShowsNoneOfTheTaskBefore() throws Exception {
        final TabsActivity tabs = openTabs("meera", 1, 1);
        assertEquals("Icebreaker quiz, 11 Jan 2027, 420, 42%", taskScore(tabs, "420"));
        view(tabs, R.id.rightArrow).performClick();
        // For meera the second task has no total, so its ring reads 0% instead of keeping the 42%
        // of the task before.
        assertEquals("Problem statement pitch, 11 Jan 2027, 0, 0%", taskScore(tabs, "0"));
        // With nothing to review for that task, tapping the feedback text starts no activity.
        view(tabs, R.id.viewFeedBackTv).performClick();
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void withoutScoresTheNoScoreToastShowsAndBothArrowsAreDim() throws Exception {
        final TabsActivity tabs = openTabs("vikram", 1, 1);
        // A user without scores gets the no-score toast, and both arrows stay dim.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No score is available yet.", ShadowToast.getTextOfLatestToast());
        assertEquals("dim dim", arrows(tabs));
    }

    @Test
    public void leaderboardBarsByScoreInTeamColoursOpenTheTeamsScores() throws Exception {
        final TabsActivity tabs = openTabs("asha", 1, 1);
        taskScore(tabs, "880");
        view(tabs, R.id.leaderBoardBtn).performClick();
        final ViewGroup chart = view(tabs, R.id.leaderBoardChartLyt);
        runUntil(() -> chart.getChildCount() == 3);
        // Each bar's width is the screen width times the team score divided by the third column,
        // in integer math. On a 320 px screen, Aqua is 320*1640/2500 = 209 px. The last column is
        // the bar colour as ARGB hex, so it starts with ff.
        int screen = tabs.getResources().getDisplayMetrics().widthPixels;
        String[][] bars = {{"Aqua", "1640", "2500", "ff1e88e5"}, {"Canopy", "1510", "2500", "ff43a047"}, {"Blaze", "420", "1000", "ffe53935"}};
        for (int i = 0; i < 3; i++) {
            View bar = chart.getChildAt(i).findViewById(R.id.progressView);
            assertEquals(bars[i][0] + " " + bars[i][1] + " " + screen * Integer.parseInt(bars[i][1]) / Integer.parseInt(bars[i][2]) + "px " + bars[i][3],
                    ((TextView) chart.getChildAt(i).findViewById(R.id.label)).getText() + " " + ((TextView) chart.getChildAt(i).findViewById(R.id.value)).getText()
                            + " " + bar.getLayoutParams().width + "px " + Integer.toHexString(((ColorDrawable) bar.getBackground()).getColor()));
        }

        synchronized (server) { // the team's scores are on their way: neither arrow can be tapped yet
            // Tapping Canopy's bar (child 1) opens its details; idleMainLooper runs the main
            // looper's pending work while the lock is still held, so the arrows are checked after
            // the click is processed.
            chart.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(view(tabs, R.id.leftArrow).isClickable() || view(tabs, R.id.rightArrow).isClickable());
        }
        runUntil(() -> shown(tabs) instanceof LeaderBoardDetailsFragment);
        assertEquals("Problem statement pitch, 11 Jan 2027, 900, 60%", taskScore(tabs, "900"));
        assertEquals("Canopy 1510", text(tabs, R.id.teamNameTv) + " " + text(tabs, R.id.teamScoreTv1));
        // The team card's background takes the same colour as that team's bar.
        assertEquals(0xff43a047, ((GradientDrawable) view(tabs, R.id.llTeam).getBackground()).getColor().getDefaultColor());
        assertEquals("https://app-server.example/task/view?task_id=2&page=overview", shadowOf((WebView) view(tabs, R.id.teamDescWb)).getLastLoadedUrl());
        // Canopy's next task is its last, so the right arrow goes dim.
        view(tabs, R.id.rightArrow).performClick();
        assertEquals("Prototype sprint, 12 Jan 2027, 610, 61%", taskScore(tabs, "610"));
        assertEquals("bright dim", arrows(tabs));

        // Blaze's second task has no total: its ring shows nothing of the first
        tabs.onBackPressed();
        // Back returns to ScoresFragmentTab with the chart rebuilt to three bars; Blaze is child
        // 2.
        runUntil(() -> chart.getChildCount() == 3 && shown(tabs) instanceof ScoresFragmentTab);
        chart.getChildAt(2).performClick();
        runUntil(() -> shown(tabs) instanceof LeaderBoardDetailsFragment);
        assertEquals("Icebreaker quiz, 11 Jan 2027, 420, 42%", taskScore(tabs, "420"));
        view(tabs, R.id.rightArrow).performClick();
        assertEquals("Problem statement pitch, 11 Jan 2027, 0, 0%", taskScore(tabs, "0"));
    }
}
